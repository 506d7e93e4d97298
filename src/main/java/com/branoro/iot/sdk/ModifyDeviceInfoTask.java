/*
 * Renames a device on the server from a background AsyncTask, then mirrors the change locally.
 * After a successful modifyAppliance call, the local Device row gets the new name and description,
 * and the current user's UserDevice row gets the new name. The result goes to the callback in
 * onPostExecute, where a null value means success and anything else is passed to onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ModifyDeviceInfoTask extends AsyncTask {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final String name;
    final String description;
    final MSmartCallback callback;

    ModifyDeviceInfoTask(UserDeviceManagerImpl manager, String deviceId, String name, String description, MSmartCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.name = name;
        this.description = description;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        MSmartErrorMessage error = null;
        ApiRequest<Void> request = this.manager.applianceApi.modifyAppliance(deviceId, name, description);
        HttpCall<Void> modify = request.execute(null);

        if (modify.getResponse().isSuccess()) {
            Logger.info("Request modify device info success");

            // Local rows are touched only after the server accepted the change, so a server
            // failure leaves the database as it was.
            Device device = DeviceDao.findById(deviceId);
            if (device != null) {
                // 同时修改本地设备信息
                device.deviceName = name;
                device.deviceDescription = description;
                DeviceDao.update(device);

                // 同时修改本地用户设备关系
                UserDeviceDao userDeviceDao = manager.deviceUserStore;
                // The relation row is found by the device's serial number and the current user id;
                // only its name field is changed.
                UserDevice userDevice = UserDeviceDao.queryUserDevice(device.deviceSn, UserDeviceManagerImpl.getCurrentUserId());
                if (userDevice != null) {
                    userDevice.deviceName = name;
                    userDeviceDao = manager.deviceUserStore;
                    UserDeviceDao.updateUserDevice(userDevice);
                }

            } else {
                // When the device has no local row, the server has already applied the change, yet
                // the callback still receives error 4609.
                Logger.verbose("MSmartUserDeviceManager", "Modify device info,while device not exist in local");
                int deviceNotExistError = 4609;
                String notExistMessage = "Device not exist in local!";
                error = new MSmartErrorMessage(deviceNotExistError, notExistMessage, null);
            }

        } else {
            Logger.error("MSmartUserDeviceManager", "Request modify device info failed: " + modify.getResponse().toString());
            // Any server failure is mapped through ErrorMapper, and the local rows are left
            // unchanged.
            error = ErrorMapper.toErrorMessage(modify.getResponse());
        }
        return error;
    }

    @Override
    protected final void onPostExecute(Object msmartErrorMessage) {
        MSmartErrorMessage result = (MSmartErrorMessage) msmartErrorMessage;
        if (result == null) {
            callback.onComplete();
        } else {
            callback.onError(result);
        }
    }
}
