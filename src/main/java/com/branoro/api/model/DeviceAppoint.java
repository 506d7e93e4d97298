/*
 * Serializable holder for one DeviceAppoint entry: its own id, the appliance id, time and week as
 * strings, and four boolean flags. Booleans default to false and strings to null until set, and
 * nothing here checks the format of time or week.
 */
package com.branoro.api.model;

import java.io.Serializable;

public class DeviceAppoint implements Serializable {

    private String applianceAppointId;
    private String applianceId;
    private String time;
    private String week;
    /**
     * The boolean getters use the is prefix (isSwitcher, isRepeat, isStatus, isStart), which
     * bean-style mappers read as the properties switcher, repeat, status and start.
     */
    private boolean switcher;
    private boolean repeat;
    private boolean status;
    private boolean start;

    public String getApplianceAppointId() {
        return applianceAppointId;
    }

    public void setApplianceAppointId(String applianceAppointId) {
        this.applianceAppointId = applianceAppointId;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSwitcher() {
        return switcher;
    }

    public void setSwitcher(boolean switcher) {
        this.switcher = switcher;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
