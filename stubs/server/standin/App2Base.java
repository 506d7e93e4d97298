/*
 * Stand-in for the cloud's app2base services (appointments, sleep curves, energy figures, energy
 * limits, self-check) that BusinessApi reaches through app2base/data/transmit. Not part of the app.
 * Replies are the inner JSON {"errCode":…,"errMsg":…,"result":…}, computed from the state kept here.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class App2Base {

    /** Appointments by id: {id, applianceid, switcher, time, week, repeat, status}. */
    private final Map<Long, JSONObject> appointments = new LinkedHashMap<Long, JSONObject>();
    private long nextId = 1;
    /** Sleep curves by applianceId and type: {status (1 stopped, 2 running), type, mode, value0..9}. */
    private final Map<String, JSONObject> curves = new LinkedHashMap<String, JSONObject>();
    /** Energy figures by applianceId/type/date: {totalValue, totalHour, elecDetails}. */
    private final Map<String, JSONObject> energy = new LinkedHashMap<String, JSONObject>();
    /** Energy limits by applianceId: {status, limitValue, time}. */
    private final Map<String, JSONObject> limits = new LinkedHashMap<String, JSONObject>();
    /** Self-check items: {parameterName, realValue, minValue, maxValue}. */
    public final List<JSONObject> checkItems = new ArrayList<JSONObject>();

    public App2Base() {
        addCheckItem("indoor temperature", 25, 16, 32);
        addCheckItem("outdoor temperature", 30, -15, 50);
    }

    public synchronized void addCheckItem(String name, int real, int min, int max) {
        try {
            checkItems.add(new JSONObject().put("parameterName", name).put("realValue", real)
                    .put("minValue", min).put("maxValue", max));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts in an appliance's energy figures: type 2 the days of the month of date ("yyyy-MM-01"),
     * type 3 the months of its year; values[i] is the figure of day or month i + 1.
     */
    public synchronized void putEnergy(String applianceId, int type, String date, double hours, double... values) {
        try {
            JSONArray details = new JSONArray();
            double total = 0;
            for (int i = 0; i < values.length; i++) {
                details.put(new JSONObject().put(String.valueOf(i + 1), String.valueOf(values[i])));
                total += values[i];
            }
            energy.put(applianceId + "/" + type + "/" + date,
                    new JSONObject().put("totalValue", total).put("totalHour", hours).put("elecDetails", details));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inner JSON reply ({"errCode":…,"errMsg":…,"result":…}) to one service call. */
    public synchronized String handle(String serviceUrl, String dataJson) {
        try {
            JSONObject d = new JSONObject(dataJson == null || dataJson.isEmpty() ? "{}" : dataJson);
            String appliance = d.optString("applianceId");
            Object result;
            switch (serviceUrl) {
                case "/applianceappoint/addApplianceAppoint": {
                    long id = nextId++;
                    JSONObject a = new JSONObject().put("id", id).put("applianceid", appliance);
                    copy(d, a, "switcher", "time", "week", "repeat", "status");
                    a.put("status", d.optBoolean("isStart") ? 2 : d.optInt("status", 1));
                    appointments.put(id, a);
                    result = new JSONObject().put("applianceAppointId", String.valueOf(id));
                    break;
                }
                case "/applianceappoint/updateApplianceAppoint": {
                    JSONObject a = appointments.get(d.getLong("applianceAppointId"));
                    if (a == null) return reply(1, "no such appointment", null);
                    copy(d, a, "switcher", "time", "week", "repeat");
                    if (d.optBoolean("isStart")) a.put("status", 2);
                    result = new JSONObject();
                    break;
                }
                case "/applianceappoint/getApplianceAppointList": {
                    JSONArray list = new JSONArray();
                    for (JSONObject a : appointments.values()) {
                        if (a.getString("applianceid").equals(appliance)) list.put(a);
                    }
                    result = list;
                    break;
                }
                case "/applianceappoint/startApplianceAppoint":
                case "/applianceappoint/closeApplianceAppoint": {
                    JSONObject a = appointments.get(d.getLong("applianceAppointId"));
                    if (a == null) return reply(1, "no such appointment", null);
                    a.put("status", serviceUrl.endsWith("startApplianceAppoint") ? 2 : 1);
                    result = new JSONObject();
                    break;
                }
                case "/sleepcurve/getSleepCurveStatus": {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, JSONObject> e : curves.entrySet()) {
                        if (e.getKey().startsWith(appliance + "/")) list.put(e.getValue());
                    }
                    result = list;
                    break;
                }
                case "/sleepcurve/updateSleepCurve":
                case "/sleepcurve/startSleepCurve": {
                    String key = appliance + "/" + d.optInt("type");
                    JSONObject c = curves.containsKey(key) ? curves.get(key) : new JSONObject().put("status", 1);
                    copy(d, c, "type", "mode", "value0", "value1", "value2", "value3", "value4", "value5",
                            "value6", "value7", "value8", "value9");
                    if (serviceUrl.endsWith("startSleepCurve")) {
                        for (Map.Entry<String, JSONObject> e : curves.entrySet()) {
                            if (e.getKey().startsWith(appliance + "/")) e.getValue().put("status", 1);
                        }
                        c.put("status", 2);
                    }
                    curves.put(key, c);
                    result = new JSONObject();
                    break;
                }
                case "/sleepcurve/closeSleepCurve":
                    for (Map.Entry<String, JSONObject> e : curves.entrySet()) {
                        if (e.getKey().startsWith(appliance + "/")) e.getValue().put("status", 1);
                    }
                    result = new JSONObject();
                    break;
                case "/electricity/queryElec": {
                    JSONObject e = energy.get(appliance + "/" + d.optInt("type") + "/" + d.optString("date"));
                    result = e != null ? e : new JSONObject().put("totalValue", 0).put("totalHour", 0)
                            .put("elecDetails", new JSONArray());
                    break;
                }
                case "/electricityLimit/startLimit":
                    limits.put(appliance, new JSONObject().put("status", 1).put("limitValue", d.getDouble("limitValue"))
                            .put("time", d.getInt("time")));
                    result = new JSONObject();
                    break;
                case "/electricityLimit/stopLimit":
                    limits.put(appliance, new JSONObject().put("status", 0));
                    result = new JSONObject();
                    break;
                case "/electricityLimit/queryLimit":
                    result = limits.containsKey(appliance) ? limits.get(appliance) : new JSONObject().put("status", 0);
                    break;
                case "/electricityLimit/queryRatio":
                    result = new JSONObject().put("minValue", 0.5).put("maxValue", 5.0);
                    break;
                case "/acCheck/startACCheck": {
                    int normal = 0;
                    for (JSONObject item : checkItems) {
                        if (status(item) == 1) normal++;
                    }
                    int faults = checkItems.size() - normal;
                    result = new JSONObject().put("checkNum", checkItems.size()).put("normNum", normal)
                            .put("seriousFault", 0).put("generalFailure", faults).put("minorFault", 0)
                            .put("proposeDes", faults == 0 ? "All items are normal" : faults + " items out of range")
                            .put("proposeAction", faults == 0 ? 0 : 1);
                    break;
                }
                case "/acCheck/acCheckDetails": {
                    JSONArray list = new JSONArray();
                    for (JSONObject item : checkItems) {
                        list.put(new JSONObject(item.toString()).put("status", status(item)));
                    }
                    result = list;
                    break;
                }
                default:
                    return reply(1, "unknown service " + serviceUrl, null);
            }
            return reply(0, "succeed", result);
        } catch (JSONException e) {
            return reply(1, "bad request: " + e.getMessage(), null);
        }
    }

    /** An item's status as the app reads it (DetailAdatperOfExpandablelistview): 1 normal, 0 abnormal. */
    private static int status(JSONObject item) throws JSONException {
        int v = item.getInt("realValue");
        return v >= item.getInt("minValue") && v <= item.getInt("maxValue") ? 1 : 0;
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) {
            if (from.has(k)) to.put(k, from.get(k));
        }
    }

    private static String reply(int code, String msg, Object result) {
        try {
            JSONObject r = new JSONObject().put("errCode", code).put("errMsg", msg);
            if (result != null) r.put("result", result);
            return r.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
