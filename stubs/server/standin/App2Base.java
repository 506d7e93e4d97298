/*
 * Stand-in for the cloud's app2base services (appointments, sleep curves, energy figures, self-check)
 * that BusinessApi reaches through app2base/data/transmit. Not part of the app.
 */
package standin;

public class App2Base {

    /** The inner JSON reply ({"errCode":…,"errMsg":…,"result":…}) to one service call. */
    public synchronized String handle(String serviceUrl, String dataJson) {
        return null;
    }
}
