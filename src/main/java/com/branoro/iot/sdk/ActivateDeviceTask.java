/*
 * Binds a locally stored device to the current user on the server in the background, then copies
 * the result into local storage and the in-memory registry and reports back on the UI thread.
 * doInBackground looks the device up by serial and calls bindUser. It then fetches bind info for
 * the online state and name, upserts the current user's user-device row, saves the server-issued
 * id on the device row and registers the device. It returns null on success or an error message,
 * and onPostExecute turns that into onComplete, or into a queued scene error report followed by
 * onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ActivateDeviceTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final MSmartCallback callback;

    ActivateDeviceTask(UserDeviceManagerImpl manager, String deviceId, MSmartCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        // null is the success marker; onPostExecute treats any non-null value as a failure.
        MSmartErrorMessage err = null;

        // The stored id is looked up as a serial number here; the device's server id only arrives
        // later, from the bindUser response.
        Device device = manager.deviceDao.findBySn(deviceId);
        if (null != device) {
            HttpCall<ApplianceModel> activateResponse = manager.applianceApi.bindUser(device.deviceSn,
                    device.deviceName, device.deviceType, device.deviceSubtype, device.deviceDescription).execute(null);
            if (activateResponse.getResponse().isSuccess()) {
                Logger.info("MSmartUserDeviceManager", "Active device success!");

                String applianceId = activateResponse.getResponse().data.id;

                // query appliance info
                HttpCall<ApplianceInfo2> bindInfoResponse = manager.applianceApi.getBindInfo(applianceId).execute(null);
                // Starts from the stored WAN flag, so a failed bind-info request keeps the
                // previous online state instead of failing the whole activation.
                boolean online = device.isWanOnline;
                if (bindInfoResponse.getResponse().isSuccess()) {
                    ApplianceInfo2 bindInfo = bindInfoResponse.getResponse().data;
                    // Only the exact string "1" counts as online; null or any other value sets the
                    // device offline.
                    online = "1".equals(bindInfo.onlineStatus);

                    device.deviceName = bindInfo.name;
                } else {
                    Logger.error("Active device success,while request device bind info failed: " + bindInfoResponse.getResponse().toString());
                }

                // Upsert keyed by serial and current user: an existing row is updated in place,
                // otherwise a new row is inserted, and both paths set the same name, bound flag
                // and role "1003".
                UserDevice userDevice = manager.deviceUserStore.queryUserDevice(deviceId, UserDeviceManagerImpl.getCurrentUserId());
                if (null == userDevice) {
                    userDevice = new UserDevice();
                    userDevice.deviceSn = deviceId;
                    userDevice.userId = UserDeviceManagerImpl.getCurrentUserId();
                    userDevice.deviceName = device.deviceName;
                    userDevice.isBind = true;
                    userDevice.roleId = "1003";

                    manager.deviceUserStore.insertUserDevice(userDevice);
                } else {
                    userDevice.userId = UserDeviceManagerImpl.getCurrentUserId();
                    userDevice.deviceName = device.deviceName;
                    userDevice.isBind = true;
                    userDevice.roleId = "1003";

                    manager.deviceUserStore.updateUserDevice(userDevice);
                }

                // update device
                device.deviceId = applianceId;
                device.isWanOnline = online;
                // Saved after the user-device write, so the stored row now carries the server id,
                // the refreshed online flag and, if bind info succeeded, the server-side name.
                manager.deviceDao.update(device);

                // register device
                Device otherDevice = DeviceRegistry.getInstance().getInfoBySn(deviceId);
                // If the registry has no entry for this serial, the whole device object is added;
                // otherwise only the id of the existing entry is replaced.
                if (null == otherDevice) {
                    DeviceRegistry.getInstance().addDevice(device);
                } else {
                    DeviceRegistry.getInstance().setDeviceId(device.deviceSn, applianceId);
                }
            } else {
                Logger.error("MSmartUserDeviceManager", "Active device failed: " + activateResponse.getResponse().toString());

                err = ErrorMapper.toErrorMessage(activateResponse.getResponse());
            }
        } else {
            // The device was never found locally, so no server call was made and code 4609 is
            // returned.
            err = new MSmartErrorMessage(4609, "Device not exist in local", null);
            Logger.error("Active device failed as device not exist in local: " + err.toString());
        }

        return err;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage err) {
        if (null == err) {
            callback.onComplete();
        } else {
            ReportFactory reportFactory = ReportFactory.getInstance();
            // Failures are queued for upload as a scene error report with scene code 4 before the
            // caller is told.
            ErrorReport errorReport = reportFactory.createSceneErrorReport(4, err);
            LogUploader.getInstance().enqueue(errorReport);

            callback.onError(err);
        }
    }
}
