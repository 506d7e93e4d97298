/*
 * Logs a user in with a third-party user ID, token and login type in one HTTP request on a
 * background thread, then reports the outcome on the main thread. On success it writes the session
 * fields, the AES-decrypted device key and cloudEnabled into the shared SdkConfig singleton. It
 * then sends a login-success event whose userAccount is the email returned by the server; a
 * handler error clears the session fields again. onPostExecute queues an app-info or error report
 * and calls onComplete or onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

/**
 * 第三方账户登录任务
 */
final class ThirdUserLoginTask extends AsyncTask {

    final AccountApi accountManager;
    final String thirdUserId;
    final String thirdUserToken;
    final int loginType;
    final Bundle extras;
    final MSmartCallback callback;
    /**
     * Start time in milliseconds, replaced by the elapsed time only on full success; e.g. 5000 to
     * 5400 gives 400.
     */
    private long duration = 0L;
    /**
     * Stays empty unless the whole login succeeds. It is the account the success report is filed
     * under; the third-party ID is not used there.
     */
    private String email = "";

    ThirdUserLoginTask(AccountApi accountManager, String thirdUserId, String thirdUserToken, int loginType, Bundle extras, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.thirdUserId = thirdUserId;
        this.thirdUserToken = thirdUserToken;
        this.loginType = loginType;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        duration = System.currentTimeMillis();
        SdkConfig.getInstance().cloudEnabled = false;
        SdkConfig.getInstance().sessionToken = null;
        SdkConfig.getInstance().sessionKey = null;

        MSmartErrorMessage error;
        // step-02: 使用三方登录ID、Token登录
        HttpResponse<LoginResult> loginCallResponse = accountManager.userApi.loginThird(
                thirdUserId, thirdUserToken, loginType + "", extras).execute(null).getResponse();
        if (loginCallResponse.isSuccess()) {
            SdkConfig.getInstance().sessionKey = loginCallResponse.data.sessionId;
            SdkConfig.getInstance().sessionToken = loginCallResponse.data.userId;
            String deviceKey = CryptoUtils.aesDecrypt(loginCallResponse.data.accessToken, SdkConfig.getInstance().appKey);
            SdkConfig.getInstance().deviceKey = deviceKey;
            SdkConfig.getInstance().cloudEnabled = true;
            //step-03: 分发登录成功事件到上层应用
            Bundle bundle = new Bundle();
            bundle.putString("userAccount", loginCallResponse.data.email);
            bundle.putString("userID", loginCallResponse.data.userId);
            MSmartEvent event = new MSmartEvent(4097, "Login success", bundle);
            error = EventDispatcher.getInstance().dispatchToHandlers(event);
            // Null and code 0 from the handlers both mean success and are normalised to null for
            // onPostExecute.
            if (error == null || error.getErrorCode() == 0) {
                error = null;
                Logger.info("SLK initialization success");
                duration = System.currentTimeMillis() - duration;
                email = loginCallResponse.data.email;
            } else {
                Logger.error("SLK initialization failure after third user logged in: " + error.toString());
                SdkConfig.getInstance().cloudEnabled = false;
                SdkConfig.getInstance().sessionToken = null;
                SdkConfig.getInstance().sessionKey = null;
            }
        } else {
            Logger.error("Request login id failed: " + loginCallResponse.toString());
            error = ErrorMapper.toErrorMessage(loginCallResponse);
        }

        return error;
    }

    @Override
    protected final void onPostExecute(Object object) {
        MSmartErrorMessage error = (MSmartErrorMessage) object;
        if (error == null) {
            ReportFactory factory = ReportFactory.getInstance();
            AppInfoReport report = factory.createAppInfoReport(email, duration);
            LogUploader.getInstance().enqueue(report);
            callback.onComplete();
        } else {
            ReportFactory factory = ReportFactory.getInstance();
            ErrorReport report = factory.createErrorReport(error);
            LogUploader.getInstance().enqueue(report);
            callback.onError(error);
        }
    }
}
