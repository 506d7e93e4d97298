/*
 * Changes the user's mobile number on the server in the background and, on success, writes the new
 * number into the local user row. doInBackground returns null or a mapped error. onPostExecute
 * reports a failure to LogUploader before calling the caller's onError, or calls onComplete.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ModifyUserMobileTask extends AsyncTask {

    final String userId;
    final String mobile;
    final String verifyCode;
    final AccountApi owner;
    final MSmartCallback callback;

    ModifyUserMobileTask(AccountApi owner, String userId, String mobile, String verifyCode, MSmartCallback callback) {
        this.owner = owner;
        this.userId = userId;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // The local row below is found by the session token, not by the userId sent to the server.
        HttpCall<Void> resp = owner.userApi.modifyMobile(userId, mobile, verifyCode).execute(null);

        // Starts as null so the success path needs no assignment; only the failure branch sets it.
        MSmartErrorMessage error = null;

        if (resp.getResponse().isSuccess()) {

            Logger.info("Modify user mobile phone success!");

            User2 user = owner.userStore.queryUserById(SdkConfig.getInstance().sessionToken);

            if (null != user) {
                user.userMobile = mobile;
                owner.userStore.updateUser(user);
            }
        } else {

            Logger.info("Modify user mobile phone failed: " + resp.getResponse().toString());

            error = ErrorMapper.toErrorMessage(resp.getResponse());
        }

        return error;
    }

    @Override
    protected final void onPostExecute(Object o) {

        MSmartErrorMessage error = (MSmartErrorMessage) o;

        if (null == error) {
            callback.onComplete();
        } else {
            ErrorReport errorEvent =
                    ReportFactory.getInstance().createSceneErrorReport(4, error);
            LogUploader.getInstance().enqueue(errorEvent);

            callback.onError(error);
        }
    }

}
