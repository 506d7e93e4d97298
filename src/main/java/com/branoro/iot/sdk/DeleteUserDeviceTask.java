/*
 * Cancels one user's share of a device on the server in the background, then removes that user's
 * local user-device row if the device and the row both exist locally. Only the server call decides
 * the result: missing local data is logged and the caller still gets onComplete. On failure,
 * onPostExecute queues a scene error report before calling onError on the UI thread.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeleteUserDeviceTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String userId;
    final String deviceId;
    final MSmartCallback callback;

    DeleteUserDeviceTask(UserDeviceManagerImpl manager, String userId, String deviceId, MSmartCallback callback) {
        this.manager = manager;
        this.userId = userId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        ApiRequest<Void> deleteCall = manager.applianceApi.cancelShare(userId, deviceId);
        HttpCall<Void> deleteResponse = deleteCall.execute(null);
        if (deleteResponse.getResponse().isSuccess()) {
            Logger.info("MSmartUserDeviceManager", "Delete device user success!");

            // The device is looked up by server id only to get the serial that, with the user id,
            // keys the user-device rows.
            Device device = manager.deviceDao.findById(deviceId);
            if (null != device) {
                UserDevice userDevice = manager.deviceUserStore.queryUserDevice(device.deviceSn, userId);
                if (null != userDevice) {
                    // The queried row is replaced by a fresh object with only the serial and user
                    // id set, and that object is what gets passed to the delete.
                    userDevice = new UserDevice();
                    userDevice.deviceSn = device.deviceSn;
                    userDevice.userId = userId;

                    manager.deviceUserStore.deleteUserDevice(userDevice);

                    Logger.info("Delete user device success");
                } else {
                    Logger.error("Delete user device success,but user device not exist in local!");
                }
            } else {
                Logger.error("Delete user device success,but device not exist in local!");
            }

            // Returns null, meaning success, even when nothing local was deleted.
            return null;
        } else {
            Logger.error("MSmartUserDeviceManager", "Delete device user failed: " + deleteResponse.getResponse().toString());

            return ErrorMapper.toErrorMessage(deleteResponse.getResponse());
        }
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage err) {
        if (null == err) {
            callback.onComplete();
        } else {
            ReportFactory reportFactory = ReportFactory.getInstance();
            ErrorReport errorReport = reportFactory.createSceneErrorReport(4, err);
            LogUploader.getInstance().enqueue(errorReport);

            callback.onError(err);
        }
    }
}
