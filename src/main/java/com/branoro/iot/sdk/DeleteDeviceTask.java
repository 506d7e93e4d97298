/*
 * Removes the current user's link to a device on the server in a background task, then clears the
 * local user-device row and the registry entry. The device is found by server id, and the current
 * user's role on it picks the path. Role "1003" unbinds the device; any other role reads the bound
 * user from bind info and cancels the share for that user's id. doInBackground returns null on
 * success or an error message, and onPostExecute maps that to onComplete or onError on the UI
 * thread.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeleteDeviceTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final MSmartCallback callback;

    DeleteDeviceTask(UserDeviceManagerImpl manager, String deviceId, MSmartCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        DeviceDao myDeviceDao = manager.deviceDao;
        Device device = myDeviceDao.findById(deviceId);
        // A missing device and a missing user-device row both fall through to the same local 4609
        // error at the end.
        if (null != device) {
            UserDevice userDevice = manager.deviceUserStore.queryUserDevice(device.deviceSn, UserDeviceManagerImpl.getCurrentUserId());
            if (null != userDevice) {

                // Case-insensitive match against "1003", the role ActivateDeviceTask writes for
                // the user who binds a device.
                if ("1003".equalsIgnoreCase(userDevice.roleId)) {
                    HttpCall<Void> eraseResponse = manager.applianceApi.unbindUser(deviceId).execute(null);
                    if (eraseResponse.getResponse().isSuccess()) {
                        Logger.info("MSmartUserDeviceManager", "Delete device success!");

                        // The local row and the registry entry are cleared only after the server
                        // confirms, so a failed request leaves local state as it was.
                        manager.deviceUserStore.deleteUserDevice(userDevice);

                        // remove device from register
                        DeviceRegistry.getInstance().removeDevice(device.deviceSn);

                        return null;
                    } else {
                        Logger.error("MSmartUserDeviceManager", "Delete device failed: " + eraseResponse.getResponse().toString());

                        return ErrorMapper.toErrorMessage(eraseResponse.getResponse());
                    }
                } else {
                    ApiRequest<ApplianceInfo2> infoCall = manager.applianceApi.getBindInfo(deviceId);
                    HttpCall<ApplianceInfo2> infoResponse = infoCall.execute(null);
                    if (infoResponse.getResponse().isSuccess()) {
                        // The user id taken from bind info, not the current user's id, is what
                        // cancelShare receives.
                        String userId = infoResponse.getResponse().data.userId;

                        HttpCall<Void> eraseResponse = manager.applianceApi.cancelShare(userId, deviceId).execute(null);
                        if (eraseResponse.getResponse().isSuccess()) {
                            Logger.info("MSmartUserDeviceManager", "Delete device success!");

                            manager.deviceUserStore.deleteUserDevice(userDevice);

                            // remove device from register
                            DeviceRegistry.getInstance().removeDevice(device.deviceSn);

                            return null;
                        } else {
                            Logger.error("MSmartUserDeviceManager", "Delete device failed: " + eraseResponse.getResponse().toString());

                            return ErrorMapper.toErrorMessage(eraseResponse.getResponse());
                        }
                    } else {
                        Logger.error("MSmartUserDeviceManager", "Delete device failed: " + infoResponse.getResponse().toString());

                        return ErrorMapper.toErrorMessage(infoResponse.getResponse());
                    }
                }
            }
        }

        // Reached only when no device with this id or no row for the current user exists locally;
        // no server request was sent.
        MSmartErrorMessage err = new MSmartErrorMessage(4609, "Device not exist in local", null);
        Logger.error("Delete device failed as device not exist in local: " + err.toString());
        return err;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage err) {
        if (null == err) {
            callback.onComplete();
        } else {
            callback.onError(err);
        }
    }
}
