/*
 * Builds, at class load, the service UUID that btMIDlet adopts as its serviceUuid.
 */
package bluetooth;

import javax.bluetooth.UUID;

public final class ServiceUuids
{
    public static final UUID serviceUuid;
    static
    {
        new UUID("d132b2a33ae72ef9b45c85b853144334", false);
        serviceUuid = new UUID("04e976267b9b6df4853decb9d94553b4", false);
    }
}
