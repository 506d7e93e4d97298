/*
 * Looks up a locally stored device by id on a background thread, checks that the current user has
 * a local user-device record for that device's serial number, and copies the fields of both into
 * deviceBundle. doInBackground fills deviceBundle and returns null on success, or an error message
 * if either lookup finds nothing. onPostExecute then runs on the UI thread and passes the bundle
 * to onComplete or the error to onError. Both missing cases share code 4609 and differ only in
 * their text.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 异步根据设备ID查询设备
 */
final class DeviceByIdTask extends AsyncTask<Void, Bundle, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final MSmartDataCallback callback;
    /**
     * Stays null unless both lookups succeed, and onComplete only receives it in that case.
     */
    Bundle deviceBundle;

    DeviceByIdTask(UserDeviceManagerImpl manager, String deviceId, MSmartDataCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Void... voids) {
        // 根据设备ID查找设备
        Device device = manager.deviceDao.findById(deviceId);
        MSmartErrorMessage error;
        if (device != null) {
            UserDeviceDao store = manager.deviceUserStore;
            // The user record is matched by the device's serial number, not its id, together with
            // the current user id.
            UserDevice userDevice = store.queryUserDevice(device.deviceSn, UserDeviceManagerImpl.getCurrentUserId());
            if (userDevice != null) {
                deviceBundle = new Bundle();
                deviceBundle.putString("deviceSN", device.deviceSn);
                deviceBundle.putString("deviceName", device.deviceName);
                deviceBundle.putString("deviceID", device.deviceId);
                deviceBundle.putString("deviceType", device.deviceType);
                deviceBundle.putString("deviceSubType", device.deviceSubtype);
                deviceBundle.putString("deviceSSID", device.deviceSsid);
                deviceBundle.putString("deviceDes", device.deviceDescription);
                // Always true here, because reaching this branch means a user-device record
                // exists.
                deviceBundle.putBoolean("isAdded", true);
                deviceBundle.putBoolean("isActivated", userDevice.isBind);
                // Counts as online when either the LAN flag or the WAN flag is set.
                deviceBundle.putBoolean("isOnline", device.isLanOnline || device.isWanOnline);
                // Calling equals on the literal gives false for a null roleId instead of throwing.
                deviceBundle.putBoolean("isDeviceOwner", "1003".equals(userDevice.roleId));
                error = null;
            } else {
                error = new MSmartErrorMessage(4609, "User device not exist in local", null);
                Logger.error("Get device by ID failed: " + error.toString());
            }
        } else {
            error = new MSmartErrorMessage(4609, "Device not exist in local", null);
            Logger.error("Get device by ID failed: " + error.toString());
        }
        return error;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage result) {
        if (result == null) {
            this.callback.onComplete(deviceBundle);
        } else {
            this.callback.onError(result);
        }
    }
}
