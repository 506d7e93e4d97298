/*
 * Builds one Bundle for each user-device record of the current user, on a background thread, by
 * looking up the local Device with the same serial number. Records with no local device are logged
 * and skipped. The bundle keys and values match those of DeviceByIdTask. error is never set, so
 * onPostExecute always calls onComplete, with an empty list when nothing is found.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步任务获取用户设备列表
 */
final class UserDeviceListTask extends AsyncTask<Void, Void, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final MSmartDataCallback callback;
    List<Bundle> bundles = new ArrayList<>();

    UserDeviceListTask(UserDeviceManagerImpl manager, MSmartDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Void... voids) {
        MSmartErrorMessage error = null;
        // 查找当前用户所拥有的绑定设备
        UserDeviceDao store = manager.deviceUserStore;
        List<UserDevice> userDevices = store.queryUserDevicesByUserId(UserDeviceManagerImpl.getCurrentUserId());
        DeviceDao deviceDao = manager.deviceDao;
        Device device;
        for (UserDevice userDevice : userDevices) {
            device = deviceDao.findBySn(userDevice.deviceSn);
            if (device == null) {
                Logger.error("The user device no exist in local: " + userDevice.deviceSn);
                // Skipping instead of failing means one missing device does not hide the rest of
                // the list.
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("deviceSN", device.deviceSn);
            bundle.putString("deviceName", device.deviceName);
            bundle.putString("deviceID", device.deviceId);
            bundle.putString("deviceType", device.deviceType);
            bundle.putString("deviceSubType", device.deviceSubtype);
            bundle.putString("deviceSSID", device.deviceSsid);
            bundle.putString("deviceDes", device.deviceDescription);
            bundle.putBoolean("isAdded", true);
            bundle.putBoolean("isActivated", userDevice.isBind);
            bundle.putBoolean("isOnline", device.isLanOnline || device.isWanOnline);
            // Owner only when roleId equals the string "1003". A null roleId gives false.
            bundle.putBoolean("isDeviceOwner", "1003".equals(userDevice.roleId));
            bundles.add(bundle);
        }
        return error;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage result) {
        if (result == null) {
            this.callback.onComplete(bundles);
        } else {
            this.callback.onError(result);
        }
    }
}
