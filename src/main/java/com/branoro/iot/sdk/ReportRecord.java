/*
 * Base for report records: every field is a string entry in one insertion-ordered map, and
 * getParams returns that map itself for the uploader to build JSON from. putParam writes any key,
 * including scene, timestamp and extras, and overwrites an earlier value.
 */
package com.branoro.iot.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ReportRecord {
    protected final Map<String, String> params = new LinkedHashMap<>();

    public final void setScene(int i) {
        params.put("scene", String.valueOf(i));
    }

    public final void setTimestamp(String str) {
        params.put("timestamp", str);
    }

    public final String getExtras() {
        return params.get("extras");
    }

    public final void setExtras(String str) {
        params.put("extras", str);
    }

    public final void putParam(String str, String str2) {
        params.put(str, str2);
    }

    public final Map<String, String> getParams() {
        return params;
    }

}
