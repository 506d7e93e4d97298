/*
 * Completes an SMS verification-code request. Success calls onComplete; a failure is logged,
 * mapped by ErrorMapper and passed to onError, with no error report sent to LogUploader.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

final class VerifyCodeCallback extends ResponseCallback2<Void> {

    final AccountApi owner;

    final MSmartCallback callback;

    VerifyCodeCallback(AccountApi owner, MSmartCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.info("Request get SMS verify code success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {
        Logger.warn("Request get SMS verify code failed: " + response.toString());
        callback.onError(ErrorMapper.toErrorMessage(response));
    }

}
