/*
 * Runs a Bluetooth server on its own thread: the constructor starts run, which makes the local
 * device discoverable, opens an L2CAP or RFCOMM notifier for the given UUID, and accepts
 * connections until stop is called. Each accepted connection passes through addClient, which
 * rejects one whose remote device already has a connection in clients, and otherwise stores it and
 * calls the midlet's onClientAdded. stop sets the flag, closes the notifier and joins the thread.
 * notifyStarted reports the clients to the midlet as a "server start" event.
 */
package bluetooth;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * ConnectionServer - bluetooth server that listens to connections.
 * Once client connects it's added to a vector.
 */
public final class ConnectionServer
    implements Runnable
{
    /** Server's UUID       */
    private UUID            uuid;
    /**
     * Written by stop on the caller's thread and read by the accept loop on the server thread, so
     * volatile makes the write visible there.
     */
    private volatile boolean stopped;
    /** Connection's parent. A l2cap or rfcomm */
    private Connection      notifier;
    private btMIDlet         midlet;
    private LocalDevice     localDevice;

    /** Connection collection   */
    public Vector       clients;

    private Thread      thread;
    /** protocol. Zero is L2CAP, Otherwise RFCOMM */
    protected int       protocol;

    /**
     * Constructs ConnectionServer and starts its listening thread
     */
    public ConnectionServer(UUID uuid, int protocol, btMIDlet midlet)
    {
        this.protocol   = protocol;
        this.uuid       = uuid;
        this.midlet = midlet;

        clients     = new Vector();

        // The thread starts inside the constructor, so protocol, uuid and midlet must be assigned
        // before this point because run reads them.
        thread      = new Thread(this);
        thread.start();
    }

    /**
     * Server's loop is waiting for client connections
     */
    public final void run()
    {
        boolean init = true;
        try
        {
            localDevice = LocalDevice.getLocalDevice();
            localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            StringBuffer sb;
            if(protocol == 0)
            {
                sb = new StringBuffer("btl2cap://");
            }
            else
            {
                sb = new StringBuffer("btspp://");
            }

            sb.append("localhost").append(':');
            sb.append(uuid.toString());

            sb.append(";name=bluetoothServer");
            sb.append(";authorize=false");
            // BlueCove's emulated stack cannot send on a server connection whose transmit MTU is unnamed
            if(protocol == 0) sb.append(";TransmitMTU=672");

            // The notifier's runtime type follows the URL scheme, and the loop below casts it
            // using the same protocol test.
            notifier = Connector.open(sb.toString());
        }
        catch(Exception e)
        {
            init = false;
            System.out.println("SERVER ERROR : Can't initialize bluetooth: " + e.getMessage());
        }

        // On a failed setup no connection is ever accepted and notifier may still be null, which
        // stop tolerates.
        if(!init) return;

        Connection conn;

        while(!stopped)
        {
            try
            {
                if(protocol == 0)
                        conn = ((L2CAPConnectionNotifier)notifier).acceptAndOpen();
                else
                        conn = ((StreamConnectionNotifier)notifier).acceptAndOpen();
            }
            catch(IOException ioe)
            {
                // Once stop closes the notifier, the pending accept ends up here, and the loop
                // rechecks stopped before accepting again.
                System.out.println("SERVER DEBUG : Waiting interrupted: " + ioe.getMessage());
                continue;
            }

            if(conn != null)
            {
                addClient(conn);
            }
            else
            {
                System.out.println("SERVER DERBUG : Exit with null connection!");
            }
        }//end of while

        System.out.println("SERVER DERBUG : Closed: exit from waiting!");
    }

    private void addClient(Connection client)
    {
        Connection conn;
        RemoteDevice rd = null;
        RemoteDevice crd = null;

        // Skips a connection object that is already stored, before the slower per-device check.
        if(!(clients.contains(client)))
        {
            try
            {
                rd = RemoteDevice.getRemoteDevice(client);
                // Linear scan: a second connection from a phone that already has one is closed and
                // never stored.
                for(int i = 0; i < clients.size(); ++i)
                {
                   conn = (Connection)clients.elementAt(i);
                   crd = RemoteDevice.getRemoteDevice(conn);
                   if( rd.equals(crd) )
                   {
                        System.out.println("SEVER DEBUG : Connection to a device already connected: skipping the connection.");
                        client.close();
                        return;
                   }
                }
                System.out.println("SERVER DEBUG : Add new connection!");
                clients.addElement(client);
                midlet.onClientAdded();
            }
            catch(IOException ioe)
            {
                // If the remote device cannot be resolved, the connection is dropped; errors while
                // closing are ignored.
                try { client.close(); } catch(IOException e){}
            }

        }
    }

    /**
     * stop listening to new connections
     */
    public final void stop()
    {
        // Set before closing the notifier so the loop exits when the blocked accept fails.
        stopped = true;
        if ( notifier != null )
        {
            try
            {

                notifier.close();
                notifier = null;
            }
            catch(IOException ioe){}
        }

        try
        {
            thread.join();
        }
        catch(InterruptedException ie){}
    }

    public final void notifyStarted()
    {
        Vector clients_;

        // in state 2 only the first client is reported
        if(midlet.getState() == 2)
        {
            clients_ = new Vector();
            // Requires at least one stored client; with an empty vector elementAt(0) throws.
            clients_.addElement(clients.elementAt(0));
            midlet.notifyEvent("server start", clients_);
        }
        else
        {
            // Hands over the live vector itself, so connections added later are visible to the
            // midlet.
            midlet.notifyEvent("server start", clients);
        }
    }
}
