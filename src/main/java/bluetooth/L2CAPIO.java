package bluetooth;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

/**
 * Text over L2CAP: each text travels as one packet, encoded in UTF-8 both ways.
 */
public final class L2CAPIO {

    /**
     * sends the text as one packet; a failure is only printed, the reader notices a broken link
     */
    public static void send(L2CAPConnection connection, String text)
    {
        try
        {
            connection.send(text.getBytes("UTF-8"));
        }
        catch(IOException ioe)
        {
            System.out.println("L2CAP ERROR : send failed: " + ioe.getMessage());
        }
    }

    /**
     * blocks for one packet and returns its text; a broken link is thrown as a RuntimeException
     */
    public static String receive(L2CAPConnection connection, int channel)
    {
        try
        {
            byte[] buffer = new byte[connection.getReceiveMTU()];
            int length = connection.receive(buffer);
            return new String(buffer, 0, length, "UTF-8");
        }
        catch(IOException ioe)
        {
            throw new RuntimeException("L2CAP receive failed: " + ioe.getMessage());
        }
    }

    /**
     * a stream connection has the one channel, always ready: nothing to wait for
     */
    public static void waitForChannel(int channel)
    {
    }
}
