/*
 * Serializable link between one user and one device, keyed by user id and device SN, with the
 * device name, role id and bound flag; UserDeviceDao persists it.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

/**
 * 用户的一个设备
 */
public final class UserDevice implements Serializable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 设备名字
     */
    public String deviceName;

    /**
     * 设备sn
     */
    public String deviceSn;

    /**
     * 角色ID
     */
    public String roleId;

    /**
     * 是否绑定设备
     */
    public boolean isBind;

    @Override
    public final String toString() {
        return "UserDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", userID='" + userId + '\'' +
                ", deviceSN='" + deviceSn + '\'' +
                ", roleID='" + roleId + '\'' +
                ", isBind=" + isBind +
                '}';
    }

}
