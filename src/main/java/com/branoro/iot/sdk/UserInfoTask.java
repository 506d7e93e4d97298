/*
 * Reads the logged-in user's record from the local user store on a background thread, copies its
 * fields into a Bundle and hands that Bundle to the data callback on the main thread.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 获取登录的用户信息任务
 */
final class UserInfoTask extends AsyncTask {

    final AccountApi accountManager;
    final MSmartDataCallback callback;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after it, so the
     * hand-over between the two threads happens in order.
     */
    private Bundle extras;

    UserInfoTask(AccountApi accountManager, MSmartDataCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        User2 user;
        UserDao dao = accountManager.userStore;
        user = dao.queryUserById(accountManager.getUserID());
        // Bundle keys do not all match the field names: userPhone comes from userTelephone,
        // profilePicUrl from userPicUrl and userSignature from userName.
        extras = new Bundle();
        extras.putString("userID", user.userId);
        extras.putString("userNickName", user.userNickName);
        extras.putString("userMobile", user.userMobile);
        extras.putString("userEmail", user.userEmail);
        extras.putString("userSex", user.userSex);
        extras.putString("userAge", user.userAge);
        extras.putString("userAddress", user.userAddress);
        extras.putString("userPhone", user.userTelephone);
        extras.putString("profilePicUrl", user.userPicUrl);
        extras.putString("userSignature", user.userName);
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        MSmartErrorMessage error = (MSmartErrorMessage) object;
        if (error == null) {
            callback.onComplete(extras);
        } else {
            ReportFactory factory = ReportFactory.getInstance();
            ErrorReport report = factory.createSceneErrorReport(4, error);
            LogUploader.getInstance().enqueue(report);
            callback.onError(error);
        }
    }
}
