/*
 * Turns a found user's profile into a Bundle for the caller. On failure it maps, reports and
 * forwards the error, as ModifyPasswordCallback does.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class SearchUserCallback extends ResponseCallback2<UserProfile> {

    final AccountApi owner;

    final MSmartDataCallback callback;

    SearchUserCallback(AccountApi owner, MSmartDataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<UserProfile> response) {
        Logger.info("Request search user success!");

        UserProfile profile = response.data;

        // These key names are what callers read, and some differ from the field names: id becomes
        // "userID" and phone becomes "userPhone", while mobile has its own "userMobile" key.
        Bundle bundle = new Bundle();
        bundle.putString("userID", profile.id);
        bundle.putString("userNickName", profile.nickname);
        bundle.putString("userMobile", profile.mobile);
        bundle.putString("userEmail", profile.email);
        bundle.putString("userSex", profile.sex);
        bundle.putString("userAge", profile.age);
        bundle.putString("userAddress", profile.address);
        bundle.putString("userPhone", profile.phone);
        bundle.putString("userRegisterTime", profile.registerTime);
        bundle.putString("profilePicUrl", profile.profilePicUrl);
        bundle.putString("userSignature", profile.signature);

        // The callback is a raw MSmartDataCallback, so the Bundle is passed without a generic type
        // check.
        callback.onComplete(bundle);
    }

    @Override
    protected final void onFailure(HttpResponse<UserProfile> response) {
        Logger.info("Request search user failed: " + response.toString());

        MSmartErrorMessage error = ErrorMapper.toErrorMessage(response);
        ErrorReport errorEvent =
                ReportFactory.getInstance().createSceneErrorReport(4, error);
        LogUploader.getInstance().enqueue(errorEvent);

        callback.onError(error);
    }

}
