package bluetooth;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connection;

/**
 * A wrapper for l2cap or rfcomm connections
 */
public final class ConnectionInfo {

    /** wrapped connection. Actual type is (L2CAPConnection | StreamConnection)*/
    public Connection connection;
    int port;
    ServiceRecord serviceRecord ;

    String url;

    public ConnectionInfo(int l, ServiceRecord serviceRecord2, int port2, RemoteDevice newRemoteDevice, String url2) {
        port        = port2;
        serviceRecord   = serviceRecord2;
        url         = url2;
    }
}
