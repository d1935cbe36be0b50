/*
 * Timer task that runs a blocking service search on the given scanner for each device in
 * DeviceScanner.devices, one device after another, on the timer thread.
 */
package bluetooth;

import java.util.TimerTask;

import javax.bluetooth.RemoteDevice;

final class InquiryRestartTask extends TimerTask
{

    InquiryRestartTask(DeviceScanner outer)
    {
        super();
        scanner = outer;
    }

    public final void run()
    {
        for (int i = 0; i < DeviceScanner.devices.size(); i++)
        {
            RemoteDevice dev = (RemoteDevice)DeviceScanner.devices.elementAt(i);
            scanner.searchServices(dev);
        }

    }

    private final DeviceScanner scanner;
}
