/*
 * AsyncTask that sends data through applianceApi.transmitData off the main thread and reports back
 * on it. doInBackground returns null on success, leaving the decrypted reply in result, or the
 * mapped error otherwise. onPostExecute then uses that value to choose between callback.onComplete
 * and callback.onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class SendDataTask extends AsyncTask {
    SendDataTask(BaseDeviceController controller, String path, String data, String deviceId, MSmartDataCallback callback) {
        this.controller = controller;
        this.path = path;
        this.data = data;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    private Bundle result;
    final MSmartDataCallback callback;
    final BaseDeviceController controller;
    final String data;
    final String path;
    final String deviceId;
    @Override
    protected final Object doInBackground(Object[] params) {
        HttpCall httpCall =
                controller.applianceApi.transmitData(path, data, deviceId).execute(null);

        MSmartErrorMessage msmartError = null;
        if (httpCall.getResponse().isSuccess()) {
            Logger.info("Send data to base server success!");

            String returnDataInBase64 = ((ReturnDataResponse) httpCall.getResponse().data).returnData;

            result = new Bundle();
            // The reply's returnData is decrypted with SdkConfig's deviceKey, and the output goes
            // into the Bundle under "data".
            String json = CryptoUtils.aesDecryptRaw(returnDataInBase64, SdkConfig.getInstance().deviceKey);
            result.putString("data", json);
        } else {
            String errorMsg = (String) httpCall.getResponse().toString();
            Logger.info("Send data to base server failed: " + errorMsg);
            msmartError = ErrorMapper.toErrorMessage(httpCall.getResponse());
        }

        return msmartError;
    }

    @Override
    protected final void onPostExecute(Object msmartError) {
        MSmartErrorMessage errorMessage = (MSmartErrorMessage) msmartError;
        if (errorMessage == null) {
            callback.onComplete(result);
        } else {
            // Before onError runs, a scene error report with scene 4 is queued on LogUploader.
            ReportFactory.getInstance();
            ErrorReport reportEvent = ReportFactory.createSceneErrorReport(4, errorMessage);

            LogUploader.getInstance().enqueue(reportEvent);
            callback.onError(errorMessage);
        }
    }
}
