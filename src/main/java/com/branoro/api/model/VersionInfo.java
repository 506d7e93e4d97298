/*
 * Holds a version code and an app type, both kept as unparsed strings with plain accessors.
 */
package com.branoro.api.model;

public class VersionInfo {

    private String versionCode;
    private String appType;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
