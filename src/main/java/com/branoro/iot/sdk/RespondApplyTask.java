/*
 * Answers another user's application to use a device, in the background, and on acceptance records
 * that user locally with role "1004". Only the server call decides the result: refusals skip local
 * writes, and a device missing locally is only logged. Failures queue a scene error report before
 * onError runs on the UI thread.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RespondApplyTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final String userId;
    final boolean accept;
    final MSmartCallback callback;

    RespondApplyTask(UserDeviceManagerImpl manager, String deviceId, String userId, boolean accept, MSmartCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.userId = userId;
        this.accept = accept;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        // The same respondShare endpoint is used here, with the device id in the invitation
        // id slot.
        ApiRequest<Void> applyCall = manager.applianceApi.respondShare(deviceId, userId, accept);
        HttpCall<Void> applyResponse = applyCall.execute(null);
        if (applyResponse.getResponse().isSuccess()) {
            Logger.info("MSmartUserDeviceManager", "Response device apply success!");

            // Local writes happen only when the server call succeeded and the application was
            // accepted.
            if (accept) {
                Device device = manager.deviceDao.findById(deviceId);
                if (null != device) {
                    // The row is keyed by the device serial and the applicant's user id, not the
                    // current user's id.
                    UserDevice userDevice = manager.deviceUserStore.queryUserDevice(device.deviceSn, userId);
                    // Upsert: an existing row keeps its serial and user id, and only its name,
                    // bound flag and role are overwritten.
                    if (null == userDevice) {
                        userDevice = new UserDevice();
                        userDevice.deviceSn = device.deviceSn;
                        userDevice.userId = userId;
                        userDevice.deviceName = device.deviceName;
                        userDevice.isBind = true;
                        userDevice.roleId = "1004";

                        manager.deviceUserStore.insertUserDevice(userDevice);
                    } else {
                        userDevice.deviceName = device.deviceName;
                        userDevice.isBind = true;
                        userDevice.roleId = "1004";

                        manager.deviceUserStore.updateUserDevice(userDevice);
                    }
                } else {
                    Logger.warn("MSmartUserDeviceManager", "Response user device application while device not exist in local");
                }
            } else {
                Logger.info("MSmartUserDeviceManager", "Refuse user device application!");
            }

            // null is returned for acceptance, refusal and a missing local device alike.
            return null;
        } else {
            Logger.error("MSmartUserDeviceManager", "Response device apply failed: " + applyResponse.getResponse().toString());

            return ErrorMapper.toErrorMessage(applyResponse.getResponse());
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
