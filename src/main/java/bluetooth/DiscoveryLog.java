/*
 * Formats Bluetooth discovery events as debug lines on standard output. Found devices show their
 * address and class fields in hex, service records show their host and connection URL, and inquiry
 * end codes are named. The methods are static and keep no state, so a listener may call them in
 * any order.
 */
package bluetooth;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * Debug lines for the device and service discovery of DeviceScanner
 */
final class DiscoveryLog {

    static void logDevice(RemoteDevice device, DeviceClass deviceClass)
    {
        System.out.println("#CLIENT DEBUG : device " + device.getBluetoothAddress()
            + " major 0x" + Integer.toHexString(deviceClass.getMajorDeviceClass())
            + " minor 0x" + Integer.toHexString(deviceClass.getMinorDeviceClass())
            + " services 0x" + Integer.toHexString(deviceClass.getServiceClasses()));
    }

    static void logServiceRecord(ServiceRecord record)
    {
        // The URL asks for no authentication or encryption, and false does not require this side
        // to be master.
        System.out.println("#CLIENT DEBUG : service on " + record.getHostDevice().getBluetoothAddress()
            + " url = " + record.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
    }

    static String inquiryResultText(int discType)
    {
        switch(discType)
        {
            case DiscoveryListener.INQUIRY_COMPLETED: return "INQUIRY_COMPLETED";
            case DiscoveryListener.INQUIRY_TERMINATED: return "INQUIRY_TERMINATED";
            case DiscoveryListener.INQUIRY_ERROR: return "INQUIRY_ERROR";
            // A code other than the three listener constants keeps its raw number in the text.
            default: return "unknown result " + discType;
        }
    }
}
