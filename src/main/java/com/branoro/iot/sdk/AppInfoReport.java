/*
 * Collects app, SDK, account, timing and device fields for an app-info report as string entries in
 * the inherited params map, ready to be turned into JSON when the record is uploaded.
 */
package com.branoro.iot.sdk;

public final class AppInfoReport extends GenericReport {
    public final void setAppId(String str) {
        params.put("appID", str);
    }

    public final void setAppPackage(String str) {
        params.put("appPackage", str);
    }

    public final void setAppVersion(String str) {
        params.put("appVersion", str);
    }

    public final void setAppName(String str) {
        params.put("appName", str);
    }

    /**
     * Takes no argument because the SDK type is fixed; setSdkVersion and setOsType likewise write
     * fixed values.
     */
    public final void setSdkType() {
        params.put("sdkType", "1");
    }

    public final void setSdkVersion() {
        params.put("sdkVersion", "313");
    }

    public final void setSdkVersionName(String str) {
        params.put("sdkVersionName", str);
    }

    public final void setUserAccount(String str) {
        params.put("userAccount", str);
    }

    /**
     * Stored as its decimal text, so 1500 becomes "1500"; setOsVersion converts its int the same
     * way.
     */
    public final void setCoastTime(long l) {
        params.put("coastTime", String.valueOf(l));
    }

    public final void setTerminalType(String str) {
        params.put("terminalType", str);
    }

    public final void setTerminalBrand(String str) {
        params.put("terminalBrand", str);
    }

    public final void setOsType() {
        params.put("osType", "2");
    }

    public final void setOsVersion(int i) {
        params.put("osVersion", String.valueOf(i));
    }
}
