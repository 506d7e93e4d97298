package com.branoro.api.model;

/**
 * Plain data holder for one appliance; field names keep their capitalised form, so any name-based
 * serialisation depends on that spelling.
 */
public class ApplianceInfo {


    private String ApplianceId;

    private String ApplianceSN;

    /**
     * Defaults to false until set, so an appliance with unset status reads as offline.
     */
    private boolean OnlineStatus;

    private String ApplianceType;

    /**
     * 名称
     *
     */
    private String Name;

    private String Des;

    /**
     * Defaults to false until set, so an unset appliance reads as inactive.
     */
    private boolean ActiveStatus;

    /**
     * Includes every field, with null strings printed as "null", which makes it suitable for
     * logging but not for parsing back.
     */
    @Override
    public String toString() {
        return "ApplianceInfo [ApplianceId=" + ApplianceId + ", ApplianceSN=" + ApplianceSN + ", OnlineStatus="
                + OnlineStatus + ", ApplianceType=" + ApplianceType + ", Name=" + Name + ", Des=" + Des + ", ActiveStatus="
                + ActiveStatus + "]";
    }

    /**
     * @return the applianceId
     */
    public String getApplianceId() {
        return ApplianceId;
    }

    /**
     * @param applianceId the applianceId to set
     */
    public void setApplianceId(String applianceId) {
        ApplianceId = applianceId;
    }

    /**
     * @return the applianceSN
     */
    public String getApplianceSN() {
        return ApplianceSN;
    }

    /**
     * @param applianceSN the applianceSN to set
     */
    public void setApplianceSN(String applianceSN) {
        ApplianceSN = applianceSN;
    }

    /**
     * @return the onlineStatus
     */
    public boolean isOnlineStatus() {
        return OnlineStatus;
    }

    /**
     * @param onlineStatus the onlineStatus to set
     */
    public void setOnlineStatus(boolean onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    /**
     * @return the applianceType
     */
    public String getApplianceType() {
        return ApplianceType;
    }

    /**
     * @param applianceType the applianceType to set
     */
    public void setApplianceType(String applianceType) {
        ApplianceType = applianceType;
    }

    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * @return the des
     */
    public String getDes() {
        return Des;
    }

    /**
     * @param des the des to set
     */
    public void setDes(String des) {
        Des = des;
    }

    /**
     * @return the activeStatus
     */
    public boolean isActiveStatus() {
        return ActiveStatus;
    }

    /**
     * @param activeStatus the activeStatus to set
     */
    public void setActiveStatus(boolean activeStatus) {
        ActiveStatus = activeStatus;
    }

}
