/*
 * Lazily created singleton that holds the DeviceConfigBean being worked on; getInstance is
 * synchronized, so concurrent first calls still share one instance.
 */
package com.branoro.ai.aircondition.common;

public class DataBase {
    private static DataBase mDataBase;
    private DeviceConfigBean mDeviceConfigBean;

    public static synchronized DataBase getInstance() {
        if (mDataBase == null) {
            mDataBase = new DataBase();
        }
        return mDataBase;
    }

    public DeviceConfigBean getDeviceConfigBean() {
        return mDeviceConfigBean;
    }

    public void setDeviceConfigBean(DeviceConfigBean bean) {
        mDeviceConfigBean = bean;
    }
}
