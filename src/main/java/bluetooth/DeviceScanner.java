/*
 * Finds nearby Bluetooth devices, looks on each one for a service with a single UUID, and opens
 * client connections to the services it finds, reporting progress to a btMIDlet. The constructor
 * starts an inquiry at once, and each device reported goes into the static devices and
 * deviceClasses vectors. When the inquiry completes, an InquiryRestartTask is scheduled on timer.
 * That task calls searchServices for every known device in turn, and each call blocks on lock
 * until serviceSearchCompleted wakes it. Accepted records are kept in serviceRecords and wrapped
 * as ConnectionInfo entries in the static serviceEntries, which the find methods search and
 * openConnection uses to open a connection on a background thread.
 */
package bluetooth;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

public final class DeviceScanner
{

    /**
     * Runs the InquiryRestartTask after an inquiry; a Timer runs its tasks one at a time on its
     * own thread, so restart tasks from this scanner never overlap.
     */
    Timer timer;
    private UUID uuid;
    private LocalDevice localDevice;
    private DiscoveryAgent discoveryAgent;
    /**
     * Passed both to setDiscoverable and to startInquiry, so the local device is made discoverable
     * with the same code it searches with.
     */
    public int inquiryAccessCode;
    /**
     * Holds only the UUID given to the constructor; searchServices asks each device for services
     * matching it.
     */
    public UUID serviceUuids[];
    /**
     * Per-instance list of accepted service records; each ConnectionInfo is given its record's
     * position in this list.
     */
    public Vector serviceRecords;
    /**
     * devices, deviceClasses and serviceEntries are static, so every scanner shares them; devices
     * and deviceClasses are always appended together, so deviceClasses.elementAt(i) belongs to
     * devices.elementAt(i).
     */
    public static Vector devices = new Vector();
    public static Vector deviceClasses = new Vector();
    public static Vector serviceEntries = new Vector();
    private btMIDlet midlet;
    /**
     * Monitor that searchServices waits on and serviceSearchCompleted signals, which makes each
     * service search synchronous for its caller.
     */
    Object lock;
    /**
     * Set under lock by serviceSearchCompleted, so a search that ends before its caller starts
     * waiting does not leave the caller waiting.
     */
    boolean searchCompleted;

    public DeviceScanner(UUID uuid, btMIDlet midlet) {
        
        timer = new Timer();
        lock = new Object();
        serviceRecords = new Vector();
        this.uuid = uuid;
        inquiryAccessCode = DiscoveryAgent.GIAC;
        serviceUuids = (new UUID[] {
            this.uuid
        });
        this.midlet = midlet;
        // Discovery callbacks may arrive as soon as this runs and they use midlet, so midlet must
        // already be assigned, as it is just above.
        startDiscovery();
    }

    /**
     * Linear scan over serviceEntries for an entry whose url field equals url; the == test also
     * matches a null url against a null field, which equals alone would not.
     */
    private static ConnectionInfo findEntryByName(String url)
    {
        for (int i = 0; i < serviceEntries.size(); i++)
        {
            ConnectionInfo entry = (ConnectionInfo)serviceEntries.elementAt(i);
            if (entry.url == url || (url != null && url.equals(entry.url)))
                return entry;
        }

        return null;
    }

    /**
     * Matches by reference identity, so only the very ServiceRecord object stored in the entry is
     * found, not an equal copy; returns null when none matches.
     */
    public static ConnectionInfo findEntryByRecord(ServiceRecord record)
    {
        for (int i = 0; i < serviceEntries.size(); i++)
        {
            ConnectionInfo entry = (ConnectionInfo)serviceEntries.elementAt(i);
            if (entry.serviceRecord == record)
                return entry;
        }

        return null;
    }

    /**
     * Returns the first entry whose port equals index, or null; servicesDiscovered passes each new
     * record's position in serviceRecords to the ConnectionInfo constructor.
     */
    public static ConnectionInfo findEntryByIndex(int index)
    {
        for (int i = 0; i < serviceEntries.size(); i++)
        {
            ConnectionInfo entry = (ConnectionInfo)serviceEntries.elementAt(i);
            if (entry.port == index)
                return entry;
        }

        return null;
    }

    /**
     * Returns at once; the connection is opened on a new thread and reported through
     * notifyServiceReady only on success, with no callback when all attempts fail.
     */
    public final void openConnection(ConnectionInfo entry)
    {
        // Copied into a final local so the anonymous Runnable can capture it.
        final ServiceRecord sRecord = entry.serviceRecord;
        Thread thread = new Thread(new Runnable()
        {
            public ServiceRecord serviceRecord = sRecord;

            // Tries to open the connection up to three times
            public final void run()
            {
                try
                {
                    // Each attempt asks the record for its URL again with the same arguments,
                    // opens it, then looks the entry up by record identity and stores the
                    // connection on it before notifying the midlet.
                    String url = serviceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                    System.out.println("#CLIENT DEBUG : BlueConnectionOpener: url = " + url);
                    Connection connection = Connector.open(url);
                    ConnectionInfo entry = findEntryByRecord(serviceRecord);
                    entry.connection = connection;
                    notifyServiceReady(entry);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    System.out.println("#CLIENT DEBUG : " + ex.getClass().getName() + " " + ex.getMessage());
                    try
                    {
                        // Second attempt after a 100 ms pause; any exception in the first try,
                        // including one thrown by the lookup or the notification, leads here.
                        String url = serviceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                        System.out.println("#CLIENT DEBUG : Retry 2");
                        Thread.sleep(100L);
                        System.out.println("#CLIENT DEBUG : BlueConnectionOpener: url = " + url);
                        Connection connection = Connector.open(url);
                        ConnectionInfo entry = findEntryByRecord(serviceRecord);
                        entry.connection = connection;
                        notifyServiceReady(entry);
                    }
                    catch (Exception ex2)
                    {
                        ex2.printStackTrace();
                        System.out.println("#CLIENT DEBUG : " + ex2.getClass().getName() + " " + ex2.getMessage());
                        try
                        {
                            // Third and last attempt; a failure here is only printed and the
                            // thread ends.
                            String url = serviceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                            System.out.println("#CLIENT DEBUG : Retry 3");
                            Thread.sleep(100L);

                            System.out.println("#CLIENT DEBUG : BlueConnectionOpener: url = " + url);
                            Connection connection = Connector.open(url);
                            ConnectionInfo entry = findEntryByRecord(serviceRecord);
                            entry.connection = connection;
                            notifyServiceReady(entry);
                        }
                        catch (Exception ex3)
                        {
                            ex3.printStackTrace();
                            System.out.println("#CLIENT DEBUG : " + ex3.getClass().getName() + " " + ex3.getMessage());
                        }
                    }
                }
    
            }
        });
        thread.start();
    }

    /**
     * Runs on the opener thread, not on the caller of openConnection, so onConnection is called
     * from a background thread.
     */
    public final void notifyServiceReady(ConnectionInfo info)
    {
        midlet.onConnection(info);
    }

    /**
     * Called only from the constructor; it resets devices and deviceClasses but keeps
     * serviceRecords and serviceEntries, and a BluetoothStateException from any step is printed
     * and leaves discovery unstarted.
     */
    private void startDiscovery()
    {
        try
        {
            devices.removeAllElements();
            deviceClasses.removeAllElements();
            localDevice = LocalDevice.getLocalDevice();
            localDevice.setDiscoverable(inquiryAccessCode);
            discoveryAgent = localDevice.getDiscoveryAgent();
            discoveryAgent.startInquiry(inquiryAccessCode, new DiscoveryListener()
            {

                public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass)
                {
                    // Starts empty so a device whose name cannot be read is still logged and
                    // recorded, with an empty name in the messages.
                    String fName = "";
                    try
                    {
                        fName = device.getFriendlyName(false);
                    }
                    catch (IOException ex)
                    {
                        System.out.println("#CLIENT ERROR : Error in deviceDiscovered: " + ex.getMessage());
                    }
                    System.out.println("#CLIENT DEBUG : deviceDiscovered: " + fName);

                    DiscoveryLog.logDevice(device, deviceClass);

                    // indexOf uses RemoteDevice.equals, so a device reported twice is stored once;
                    // the class is added only together with a new device to keep both vectors
                    // aligned.
                    if (devices.indexOf(device) == -1)
                    {
                        devices.addElement(device);
                        deviceClasses.addElement(deviceClass);
                    } else System.out.println("#CLIENT DEBUG : Device " + fName + " already found! Skipped!");
                }

                public final void inquiryCompleted(int discType)
                {
                    System.out.println("#CLIENT DEBUG : inquiryCompleted with result: " + DiscoveryLog.inquiryResultText(discType));
                    System.out.println("#CLIENT DEBUG : " + devices.size() + " devices discovered");
                    // Service searches start 100 ms later on the timer thread instead of inside
                    // this callback; the midlet is then told the inquiry is over.
                    timer.schedule(new InquiryRestartTask(DeviceScanner.this), 100L);
                    getMidlet(DeviceScanner.this).onServerStopped();
                }

                public final void servicesDiscovered(int transId, ServiceRecord records[])
                {
                    String fName;
                    System.out.println("#CLIENT DEBUG : servicesDiscovered: transId = " + transId);
                    int i;
                    // Declared outside the loop because it is read afterwards: it ends equal to
                    // records.length, so the warning below fires when one callback delivers two or
                    // more records.
                    for (i = 0; i < records.length; i++)
                    {
                        ServiceRecord record = records[i];
                        DiscoveryLog.logServiceRecord(record);

                        RemoteDevice device = record.getHostDevice();
                        try
                        {
                            fName = device.getFriendlyName(false);
                            // A record is accepted only when no existing entry's url equals the
                            // host's friendly name; a record whose host name cannot be read is
                            // dropped.
                            ConnectionInfo conn = findEntryByName(DeviceScanner.this, fName);
                            if (conn == null)
                            {
                                System.out.println("#CLIENT DEBUG : Add to services");
                                serviceRecords.addElement(record);
                                // The third argument is the record's index in serviceRecords, e.g.
                                // 0 for the first record this scanner accepts.
                                ConnectionInfo info = new ConnectionInfo(transId, record, serviceRecords.size() - 1, device, fName);
                                serviceEntries.addElement(info);
                            }
                            else
                            {
                                System.out.println("#CLIENT DEBUG : Found the same service another time on device " + fName + ". Skipped.");
                            }
                        }
                        catch (IOException ex)
                        {
                            System.out.println("#CLIENT DEBUG : servicesDiscovered: getFriendlyName: " + ex.getMessage());
                        }
                    }

                    if (i > 1)
                        System.out.println("#CLIENT ERROR : Warn, servicesDiscovered found more than one ServiceRecord!");
                }

                public final void serviceSearchCompleted(int transId, int responseCode)
                {
                    getMidlet(DeviceScanner.this).onServerStarted();
                    System.out.println("#CLIENT DEBUG : " + serviceRecords.size() + " services discovered");
                    // Wakes the thread blocked in searchServices so InquiryRestartTask can move on
                    // to the next device.
                    synchronized (lock)
                    {
                        lock.notifyAll();
                    }
                }
            });
        }
        catch (BluetoothStateException ex)
        {
            ex.printStackTrace();
        }
    }

    public final void searchServices(RemoteDevice device)
    {
        try
        {
            // getFriendlyName(false) may query the remote device; if it throws IOException no
            // search is started and the handler below logs it.
            System.out.println("#CLIENT DEBUG : searchServices on " + device.getFriendlyName(false));

            searchCompleted = false;
            // A null attribute set requests the default attributes; a service search reports only
            // through servicesDiscovered and serviceSearchCompleted, so the inquiry callbacks in
            // this listener are not reached by it.
            discoveryAgent.searchServices(null, serviceUuids, device, new DiscoveryListener()
            {

                public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass)
                {
                    String fName = "";
                    try
                    {
                        fName = device.getFriendlyName(false);
                    }
                    catch (IOException ex)
                    {
                        System.out.println("#CLIENT ERROR : Error in deviceDiscovered: " + ex.getMessage());
                    }
                    System.out.println("#CLIENT DEBUG : deviceDiscovered: " + fName);

                    DiscoveryLog.logDevice(device, deviceClass);

                    if (devices.indexOf(device) == -1)
                    {
                        devices.addElement(device);
                        deviceClasses.addElement(deviceClass);
                    } else System.out.println("#CLIENT DEBUG : Device " + fName + " already found! Skipped!");
                }

                public final void inquiryCompleted(int discType)
                {
                    System.out.println("#CLIENT DEBUG : inquiryCompleted with result: " + DiscoveryLog.inquiryResultText(discType));
                    System.out.println("#CLIENT DEBUG : " + devices.size() + " devices discovered");
                    timer.schedule(new InquiryRestartTask(DeviceScanner.this), 100L);
                    getMidlet(DeviceScanner.this).onServerStopped();
                }

                public final void servicesDiscovered(int transId, ServiceRecord records[])
                {
                    String fName;
                    System.out.println("#CLIENT DEBUG : servicesDiscovered: transId = " + transId);
                    int i;
                    for (i = 0; i < records.length; i++)
                    {
                        ServiceRecord record = records[i];
                        DiscoveryLog.logServiceRecord(record);

                        RemoteDevice device = record.getHostDevice();
                        try
                        {
                            fName = device.getFriendlyName(false);
                            ConnectionInfo conn = findEntryByName(DeviceScanner.this, fName);
                            if (conn == null)
                            {
                                System.out.println("#CLIENT DEBUG : Add to services");
                                serviceRecords.addElement(record);
                                ConnectionInfo info = new ConnectionInfo(transId, record, serviceRecords.size() - 1, device, fName);
                                serviceEntries.addElement(info);
                            }
                            else
                            {
                                System.out.println("#CLIENT DEBUG : Found the same service another time on device " + fName + ". Skipped.");
                            }
                        }
                        catch (IOException ex)
                        {
                            System.out.println("#CLIENT DEBUG : servicesDiscovered: getFriendlyName: " + ex.getMessage());
                        }
                    }

                    if (i > 1)
                        System.out.println("#CLIENT ERROR : Warn, servicesDiscovered found more than one ServiceRecord!");
                }

                public final void serviceSearchCompleted(int transId, int responseCode)
                {
                    getMidlet(DeviceScanner.this).onServerStarted();
                    System.out.println("#CLIENT DEBUG : " + serviceRecords.size() + " services discovered");
                    synchronized (lock)
                    {
                        searchCompleted = true;
                        lock.notifyAll();
                    }
                }
            });
            // Blocks the caller until serviceSearchCompleted has run; an interrupt ends the wait
            // early and the method simply returns.
            synchronized (lock)
            {
                try
                {
                    while (!searchCompleted)
                        lock.wait();
                }
                catch (InterruptedException ignored) { }
            }
        }
        catch (BluetoothStateException ex)
        {
            System.out.println("#CLIENT ERROR : BluetoothStateException in searchServices: " + ex.getMessage());
        }
        catch (IOException ex2)
        {
            System.out.println("#CLIENT ERROR : IOException in searchServices: " + ex2.getMessage());
        }
    }

    /**
     * Empties all shared and per-instance lists and drops the Bluetooth handles; since
     * startDiscovery runs only from the constructor, searchServices needs a new DeviceScanner
     * afterwards.
     */
    public final void clear()
    {
        devices.removeAllElements();
        deviceClasses.removeAllElements();
        serviceRecords.removeAllElements();
        serviceEntries.removeAllElements();
        localDevice = null;
        discoveryAgent = null;
    }

    /**
     * Static accessor the anonymous listeners use to reach this scanner's midlet.
     */
    static btMIDlet getMidlet(DeviceScanner deviceScanner)
    {
        return deviceScanner.midlet;
    }

    /**
     * The scanner argument is ignored; the lookup always runs over the shared serviceEntries.
     */
    static ConnectionInfo findEntryByName(DeviceScanner deviceScanner, String url)
    {
        return findEntryByName(url);
    }
}
