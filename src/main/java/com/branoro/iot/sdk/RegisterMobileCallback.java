/*
 * Completes a mobile registration from the server response. Unlike ModifyPasswordCallback, a
 * failure is only mapped and passed to onError, with no error report sent to LogUploader.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

final class RegisterMobileCallback extends ResponseCallback2<Void> {

    final AccountApi owner;

    final MSmartCallback callback;

    RegisterMobileCallback(AccountApi owner, MSmartCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.warn("Register with mobile success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {
        Logger.warn("Register with mobile failed: " + response.toString());

        callback.onError(ErrorMapper.toErrorMessage(response));
    }

}
