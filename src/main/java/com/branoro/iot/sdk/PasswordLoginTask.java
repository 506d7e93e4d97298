/*
 * Logs a user in with an account and password in a single HTTP request on a background thread,
 * then reports the result on the main thread. On success it writes the session fields, the
 * AES-decrypted device key and cloudEnabled to the shared SdkConfig singleton, and sends a
 * login-success event to the registered handlers; a handler error rolls the session fields back.
 * onPostExecute queues an app-info or error report and calls onComplete or onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

/**
 * 帐号密码登录任务
 */
final class PasswordLoginTask extends AsyncTask {

    final AccountApi accountManager;
    final String account;
    final String password;
    final MSmartCallback callback;
    /**
     * Start time in milliseconds until the success branch replaces it with the elapsed time; e.g.
     * 2000 to 2600 gives 600. Only the success report reads it.
     */
    private long duration = 0L;

    PasswordLoginTask(AccountApi accountManager, String account, String password, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        duration = System.currentTimeMillis();
        // Cleared first so that a rejected login leaves the cloud disabled and no session key or
        // token in place.
        SdkConfig.getInstance().cloudEnabled = false;
        SdkConfig.getInstance().sessionToken = null;
        SdkConfig.getInstance().sessionKey = null;

        MSmartErrorMessage error;
        // 使用登录帐号密码登录
        HttpResponse<LoginResult> loginResult = accountManager.userApi.loginMidea(account, password).execute(null).getResponse();
        if (loginResult.isSuccess()) {
            SdkConfig.getInstance().sessionKey = loginResult.data.sessionId;
            SdkConfig.getInstance().sessionToken = loginResult.data.userId;
            String deviceKey = CryptoUtils.aesDecrypt(loginResult.data.accessToken, SdkConfig.getInstance().appKey);
            SdkConfig.getInstance().deviceKey = deviceKey;
            SdkConfig.getInstance().cloudEnabled = true;

            //step-03: 分发登录成功事件到上层应用
            Bundle bundle = new Bundle();
            bundle.putString("userAccount", account);
            bundle.putString("userID", loginResult.data.userId);
            MSmartEvent event = new MSmartEvent(4097, "Login success", bundle);
            error = EventDispatcher.getInstance().dispatchToHandlers(event);
            // Null and code 0 from the handlers both count as success and become null, the only
            // value onPostExecute treats as success.
            if (error == null || error.getErrorCode() == 0) {
                error = null;
                Logger.info("SLK initialization success");
                duration = System.currentTimeMillis() - duration;
            } else {
                Logger.error("SLK initialization failure: " + error.toString());
                SdkConfig.getInstance().cloudEnabled = false;
                SdkConfig.getInstance().sessionToken = null;
                SdkConfig.getInstance().sessionKey = null;
            }
        } else {
            Logger.error("Login failed: " + loginResult.toString());
            error = ErrorMapper.toErrorMessage(loginResult);
        }
        return error;
    }

    @Override
    protected final void onPostExecute(Object object) {
        MSmartErrorMessage error = (MSmartErrorMessage) object;
        if (error == null) {
            ReportFactory factory = ReportFactory.getInstance();
            AppInfoReport report = factory.createAppInfoReport(account, duration);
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
