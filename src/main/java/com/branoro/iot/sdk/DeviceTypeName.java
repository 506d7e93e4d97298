/*
 * Serializable pair of a device type string and its display name, with a toString that prints both
 * quoted.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

/**
 * 设备类型及名称
 */

public final class DeviceTypeName implements Serializable {

    /**
     * 设备类型
     */
    public String deviceType;

    /**
     * 设备类型名称
     */
    public String deviceTypeName;

    @Override
    public final String toString() {
        return "DeviceTypeName{" +
                "deviceType='" + deviceType + '\'' +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                '}';
    }
}
