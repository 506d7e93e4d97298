/*
 * Asks the server, on a background thread, whether a Wi-Fi firmware update exists for one device,
 * and reports the answer on the main thread. doInBackground makes a synchronous checkWifiUpdate
 * call. On success it fills firmwareInfo with "firmware_url" and "firmware_info" and returns null;
 * on failure it returns the mapped error. onPostExecute treats null as success and hands the
 * bundle to onComplete, otherwise it calls onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class CheckOtaFirmwareTask extends AsyncTask {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final MSmartDataCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null when the check fails, and
     * in that case it is never passed on.
     */
    Bundle firmwareInfo;

    CheckOtaFirmwareTask(UserDeviceManagerImpl manager, String deviceId, MSmartDataCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiRequest<UpdateInfo> checkReq = this.manager.applianceApi.checkWifiUpdate(deviceId);
        HttpCall<UpdateInfo> check = checkReq.execute(null);
        HttpResponse<UpdateInfo> api = check.getResponse();
        MSmartErrorMessage error;
        if (api.isSuccess()) {
            Logger.info("Request check OTA firmware success");

            UpdateInfo info = api.data;
            firmwareInfo = new Bundle();
            firmwareInfo.putString("firmware_url", info.url);
            firmwareInfo.putString("firmware_info", info.wifiUpdateInfo);

            error = null;
        } else {
            Logger.info("Request check OTA firmware failed: " + check.getResponse());
            error = ErrorMapper.toErrorMessage(check.getResponse());
        }
        return error;
    }

    @Override
    protected final void onPostExecute(Object msmartErrorMessage) {
        MSmartErrorMessage result = (MSmartErrorMessage) msmartErrorMessage;
        if (result == null) {
            callback.onComplete(firmwareInfo);
        } else {
            callback.onError(result);
        }
    }
}
