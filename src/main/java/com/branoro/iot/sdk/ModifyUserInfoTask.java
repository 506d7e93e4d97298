/*
 * Sends a user-info change to the server on the AsyncTask background thread and, when it succeeds,
 * copies the same values into the local user row found by the session token. doInBackground
 * returns null for success or the mapped error. onPostExecute turns that into onComplete, or into
 * an error report plus onError on the caller's callback.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ModifyUserInfoTask extends AsyncTask {

    final String nickname;
    final boolean male;
    final String age;
    final String address;
    final String telephone;
    final String name;
    final AccountApi owner;
    final MSmartCallback callback;

    ModifyUserInfoTask(AccountApi owner, String nickname, boolean male, String age,
                       String address, String telephone, String name, MSmartCallback callback) {
        this.owner = owner;
        this.nickname = nickname;
        this.male = male;
        this.age = age;
        this.address = address;
        this.telephone = telephone;
        this.name = name;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // The response is read right after through getResponse, so the request has finished by the
        // next line; no response callback is used.
        HttpCall<Void> resp = owner.userApi
                .modifyUserInfo(nickname, male, age, address, telephone, name)
                .execute(null);

        MSmartErrorMessage error;

        if (resp.getResponse().isSuccess()) {
            Logger.info("Modify user information success!");

            // If no local row matches the session token, the server change still counts as success
            // and nothing is stored locally.
            User2 user = owner.userStore.queryUserById(SdkConfig.getInstance().sessionToken);

            if (null != user) {
                user.userNickName = nickname;
                // Sex is stored as a code: true gives "1", false gives "2".
                user.userSex = male ? "1" : "2";
                user.userAge = age;
                user.userAddress = address;
                user.userTelephone = telephone;
                user.userName = name;

                owner.userStore.updateUser(user);
            }

            error = null;
        } else {
            Logger.info("Modify user information failed: " + resp.getResponse().toString());

            error = ErrorMapper.toErrorMessage(resp.getResponse());
        }

        // Null is the success signal that onPostExecute checks for.
        return error;
    }

    @Override
    protected final void onPostExecute(Object o) {

        // AsyncTask runs onPostExecute on the main thread, so the caller's callback is invoked
        // there.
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
