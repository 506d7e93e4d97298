/*
 * Stand-in for the cloud calls that only XPGApplianceApi makes (update checks, its device list, ...),
 * beside the SDK's endpoints in CloudServer. Not part of the app.
 */
package standin;

import java.util.Map;

public class XpgService {

    /** The whole JSON reply to one XPGApplianceApi call on path (below /v1/), or null for a path it does not serve. */
    public synchronized String handle(String path, Map<String, String> params) {
        return null;
    }
}
