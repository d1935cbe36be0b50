package bluetooth;

import java.util.Vector;

import javax.bluetooth.UUID;
import javax.microedition.midlet.MIDlet;

/**
 * This class establishes frame works for creating midlet
 * that uses bluetooth connections a midlet should extend it
 */
public abstract  class btMIDlet extends MIDlet {

    /** UUID representing the server    */
    protected UUID serviceUuid;
    /** Protocol Service Multiplexer used in l2cap connections   */
    protected int psm;
    /** Current state of the midlet     */
    protected int state = 0;
    /** Mode of the midlet              */
    protected int mode;

    /**
     * constructor to instantiate fields
     */
    protected btMIDlet()
    {
        initState();
    }

    private synchronized void initState()
    {
        Vector emptyVector = new Vector();

        mode = 0;

          serviceUuid = ServiceUuids.serviceUuid;
    }

    protected abstract  void startApp();


    /**
     * pause the midlet
     */
    protected abstract void pauseApp();

    /**
     * destroy the midlet
     * @param unconditional
     */
    protected abstract void destroyApp(boolean unconditional);

    /**
     * passing an event to the midlet
     * @param command   event name
     * @param params    event parameters
     */
    protected abstract void notifyEvent(String command, Object params);

    /**
     * alert midlet that a client has been added
     */
    protected abstract void onClientAdded();

    /**
     * alert the midlet that server has been started
     */
    protected abstract void onServerStarted();

    /**
     * alert the midlet that client connection has been established
     * @param conn new connection
     */
    protected abstract void onConnection(ConnectionInfo conn);

    /**
     * alert the midlet that server has been stopped
     */
    protected abstract void onServerStopped();

    /**
     * set state
     * @param state midlet state
     */
    public final void setState(int state) {this.state = state;}

    /**
     * getState
     */
    public final int getState(){return this.state;}

    /**
     * get ServiceUuid used to identify the midlet
     */
    public final UUID getServiceUuid() {return serviceUuid;}

    public final int getPsm(){ return psm; }

    /**
     * set mode
     * @param mode originzation mode
     */
    public final void setMode(int mode){this.mode = mode;};

    /**
     * get mode
     */
    public final int getMode(){return this.mode;}
}
