/*
 * Data holder that adds device identity and address fields to ConfigParams; it has no behaviour of
 * its own.
 */
package com.branoro.iot.sdk;

public final class DeviceInfo extends ConfigParams {
    public String address;

    String deviceId;

    public String familyId;

    String subType;
}
