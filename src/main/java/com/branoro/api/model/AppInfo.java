/*
 * Holds an app release's description as six strings, including versionCode, size and updateTime,
 * with plain getters and setters. No field is parsed or validated here, so a versionCode of "10"
 * compared as text sorts before "9"; anyone who needs numeric order must convert first.
 */
package com.branoro.api.model;

public class AppInfo {

    private String versionCode;
    private String versionName;
    private String updateTime;
    private String des;
    private String downloadURL;
    private String size;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
