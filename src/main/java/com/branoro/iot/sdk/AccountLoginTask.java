/*
 * Logs a user in on a background thread in two HTTP steps and reports the outcome on the main
 * thread. login() first asks the server for a login ID for the account, then sends the account,
 * password, that ID and the extras. On success it stores the session fields, a decrypted device
 * key and cloudEnabled in the shared SdkConfig singleton, then dispatches a login-success event to
 * the registered handlers. The task result is either null or an MSmartErrorMessage, and
 * onPostExecute turns it into an upload report and one callback.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号密码登录任务
 */
final class AccountLoginTask extends AsyncTask {

    final AccountApi accountManager;
    final String loginId;
    final String password;
    final Bundle extras;
    final MSmartCallback callback;
    /**
     * Holds the start time in milliseconds until login() fully succeeds, then the elapsed time;
     * e.g. a start of 1000 and a finish of 1850 leave 850. Only the success report reads it.
     */
    private long duration = 0L;
    AccountLoginTask(AccountApi accountManager, String loginId, String password, Bundle extras, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.loginId = loginId;
        this.password = password;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return login();
    }

    @Override
    protected final void onPostExecute(Object object) {
        // Runs on the main thread after doInBackground. A null result means every step succeeded,
        // so the account and elapsed time are queued as an app-info report before onComplete;
        // otherwise the error is queued as an error report before onError.
        MSmartErrorMessage error = (MSmartErrorMessage) object;
        if (error == null) {
            ReportFactory factory = ReportFactory.getInstance();
            AppInfoReport report = factory.createAppInfoReport(loginId, duration);
            LogUploader.getInstance().enqueue(report);
            callback.onComplete();
        } else {
            ReportFactory factory = ReportFactory.getInstance();
            ErrorReport report = factory.createErrorReport(error);
            LogUploader.getInstance().enqueue(report);
            callback.onError(error);
        }
    }

    private MSmartErrorMessage login() {
        duration = System.currentTimeMillis();
        // Session state is cleared before any request, so a failure at any step leaves
        // cloudEnabled false and no session key or token behind.
        SdkConfig.getInstance().cloudEnabled = false;
        SdkConfig.getInstance().sessionToken = null;
        SdkConfig.getInstance().sessionKey = null;

        // step-01: 请求用户的登录ID
        MSmartErrorMessage error = null;
        HttpCall<LoginIdResponse> loginIdCall = accountManager.userApi.getLoginId(
                loginId).execute(null);
        if (loginIdCall.getResponse().isSuccess()) {
            // This local loginId is the server-issued ID and shadows the field, which is why the
            // account name is passed as this.loginId in the next call.
            String loginId = loginIdCall.getResponse().data.loginId;
            //step-02: 使用登录ID登录
            HttpResponse<LoginResult> loginCallResponse = accountManager.userApi.login(
                    this.loginId, password, loginId, extras).execute(null).getResponse();
            if (loginCallResponse.isSuccess()) {
                SdkConfig.getInstance().sessionKey = loginCallResponse.data.sessionId;
                SdkConfig.getInstance().sessionToken = loginCallResponse.data.userId;
                // The response's access token is AES-decrypted with the app key to give the device
                // key.
                String deviceKey = CryptoUtils.aesDecrypt(loginCallResponse.data.accessToken, SdkConfig.getInstance().appKey);
                SdkConfig.getInstance().deviceKey = deviceKey;
                SdkConfig.getInstance().cloudEnabled = true;
                //step-03: 分发登录成功事件到上层应用
                Bundle bundle = new Bundle();
                bundle.putString("userAccount", this.loginId);
                bundle.putString("userID", loginCallResponse.data.userId);
                MSmartEvent event = new MSmartEvent(4097, "Login success", bundle);
                error = EventDispatcher.getInstance().dispatchToHandlers(event);
                // A handler result that is null or carries code 0 counts as success and is
                // normalised to null, because onPostExecute treats only null as success. Any other
                // code undoes the session fields set above.
                if (error == null || error.getErrorCode() == 0) {
                    Logger.info("SLK initialization success");
                    duration = System.currentTimeMillis() - duration;
                    error = null;
                } else {
                    Logger.error("SLK initialization failure: " + error.toString());
                    SdkConfig.getInstance().cloudEnabled = false;
                    SdkConfig.getInstance().sessionToken = null;
                    SdkConfig.getInstance().sessionKey = null;
                }
            } else {
                Logger.error("Login failed: " + loginCallResponse.toString());
                error = ErrorMapper.toErrorMessage(loginCallResponse);
                // For serverCode 3101, fields from the JSON "result" object are copied into the error
                // extras as strings, so callers can read them.
                if (loginCallResponse.serverCode == 3101 && null != loginCallResponse.rawData && loginCallResponse.rawData.contains("result")) {
                    JSONObject resultObject = null;
                    try {
                        JSONObject jsonObject = new JSONObject(loginCallResponse.rawData);
                        if (jsonObject.has("result")) {
                            resultObject = jsonObject.getJSONObject("result");
                        }

                        if (null != resultObject) {
                            Map<String, Object> map = ByteUtils3.jsonToMap(resultObject);
                            if (map.size() > 0) {
                                Bundle bundle = new Bundle();
                                Iterator<String> iterator = map.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Each value is stored as its string form through
                                    // concatenation; e.g. a number 5 becomes "5".
                                    bundle.putString(key, map.get(key) + "");
                                    error.setExtras(bundle);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body only prints the stack trace, and the mapped error is
                        // still returned, without extras.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.error("Request login id failed: " + loginIdCall.getResponse().toString());
            error = ErrorMapper.toErrorMessage(loginIdCall.getResponse());
        }

        return error;
    }
}
