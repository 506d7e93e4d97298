/*
 * Resets a password by phone in two server requests run one after the other on the background
 * thread: the first verifies the number and returns a reset ID, the second sets the new password
 * using that ID. The first failure ends the task with its mapped error. onPostExecute then reports
 * that error and calls the caller's onError, or calls onComplete when both steps succeed.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ResetPasswordByMobileTask extends AsyncTask {

    final AccountApi owner;
    final String mobile;
    final String countryCode;
    final String newPassword;
    final MSmartCallback callback;

    ResetPasswordByMobileTask(AccountApi owner, String mobile, String countryCode, String newPassword, MSmartCallback callback) {
        this.owner = owner;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        HttpCall<ResetResponse> resp = owner.userApi.verifyMobileForReset(mobile, countryCode).execute(null);

        // If verification fails, the reset request is never sent.
        if (! resp.getResponse().isSuccess()) {

            Logger.warn("Request reset ID failed: " + resp.getResponse().toString());

            return ErrorMapper.toErrorMessage(resp.getResponse());

        } else {

            Logger.info("Request reset ID success!");

            // The reset ID from the first response's data is the only link between the two
            // requests; countryCode is not sent again.
            String resetID = ((ResetResponse) resp.getResponse().data).resetId;

            HttpCall<Void> mobileReset = owner.userApi.resetMobilePassword(mobile, resetID, newPassword).execute(null);

            if (! mobileReset.getResponse().isSuccess()) {
                Logger.info("Reset password with phone failed: " + mobileReset.getResponse().toString());

                return ErrorMapper.toErrorMessage(mobileReset.getResponse());
            }

            Logger.warn("Reset password with phone success!");
        }

        // Reached only when both requests succeeded.
        return null;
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
