/*
 * Uploads a profile photo in the background, stores the returned picture URL in the local user
 * row, and hands that URL to the caller in a Bundle under "profilePicUrl". The result Bundle is
 * kept in a field between doInBackground and onPostExecute, while the return value carries only
 * the error or null.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class UploadProfilePhotoTask extends AsyncTask {

    final AccountApi owner;
    final String filePath;
    final MSmartDataCallback callback;
    /**
     * Written only on success in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards; on failure it stays null and is never passed on.
     */
    private Bundle resultBundle;

    UploadProfilePhotoTask(AccountApi owner, String filePath, MSmartDataCallback callback) {
        this.owner = owner;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        HttpCall<ProfilePicResponse> resp = owner.userApi.uploadProfilePic(filePath).execute(null);

        MSmartErrorMessage error;

        if (resp.getResponse().isSuccess()) {

            Logger.info("Request upload user profile photo success!");

            // Without a matching local row, only the Bundle carries the new URL.
            User2 user = owner.userStore.queryUserById(SdkConfig.getInstance().sessionToken);

            if (null != user) {
                user.userPicUrl = ((ProfilePicResponse) resp.getResponse().data).profilePicUrl;
                owner.userStore.updateUser(user);
            }

            resultBundle = new Bundle();
            resultBundle.putString("profilePicUrl", ((ProfilePicResponse) resp.getResponse().data).profilePicUrl);

            error = null;

        } else {
            Logger.info("Request upload user profile photo failed: " + resp.getResponse().toString());

            error = ErrorMapper.toErrorMessage(resp.getResponse());
        }

        return error;
    }

    @Override
    protected final void onPostExecute(Object o) {

        MSmartErrorMessage error = (MSmartErrorMessage) o;

        if (null == error) {
            callback.onComplete(resultBundle);
        } else {
            ErrorReport errorEvent =
                    ReportFactory.getInstance().createSceneErrorReport(4, error);
            LogUploader.getInstance().enqueue(errorEvent);

            callback.onError(error);
        }

    }

}
