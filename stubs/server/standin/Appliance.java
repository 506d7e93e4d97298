/*
 * Stand-in appliance (a device, not rebuilt): keeps an air conditioner's, a dehumidifier's or a
 * humidifier's state and answers the 0xAA frames the app sends, through the cloud's transparent path
 * and on the LAN. Not part of the app.
 */
package standin;

public class Appliance {

    /** The 0xAA frame that answers the given 0xAA frame, or null when the appliance gives none. */
    public synchronized byte[] answer(byte[] frame) {
        return null;
    }
}
