/*
 * Stand-in for the cloud calls that only XPGApplianceApi makes (update checks, e-mail checks), beside
 * the SDK's endpoints in CloudServer. Not part of the app.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XpgService {

    /** The latest app version the server offers. */
    public int versionCode = 1;
    public String versionName = "1.0";
    /** Where the latest version is downloaded from. */
    public String url = "https://download.example/residential.apk";
    /** updateVersionInfo's answer: 0 none, 1/2 optional update, 3 update or exit. */
    public int forceUpdate;

    /** The whole JSON reply to one XPGApplianceApi call on path (below /v1/), or null for a path it does not serve. */
    public synchronized String handle(String path) {
        try {
            switch (path.startsWith("/") ? path.substring(1) : path) {
                case "app/version/list/get":
                    return ok(new JSONObject().put("list", new JSONArray().put(
                            new JSONObject().put("appType", "16").put("versionCode", String.valueOf(versionCode)))));
                case "app/version/latest/get":
                    return ok(new JSONObject().put("versionCode", String.valueOf(versionCode)).put("appType", "16")
                            .put("versionName", versionName).put("des", "Version " + versionName)
                            .put("packageSize", "0").put("uploadTime", "").put("url", url));
                case "app/version/update":
                    return new JSONObject().put("errCode", 0).put("errMsg", "succeed")
                            .put("result", new JSONObject().put("forceUpdate", forceUpdate).put("url", url)).toString();
                case "user/email/check":
                case "user/email/active/send":
                    return ok(new JSONObject());
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(JSONObject result) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("msg", "").put("result", result).toString();
    }
}
