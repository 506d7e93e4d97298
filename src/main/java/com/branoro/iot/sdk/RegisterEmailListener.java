/*
 * Passes the outcome of an email registration request to the caller. Success calls onComplete;
 * failure maps the HTTP response through ErrorMapper to an MSmartErrorMessage and passes it to
 * onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

/**
 * Email注册监听器
 */
final class RegisterEmailListener extends ResponseCallback2<Void> {

    final AccountApi accountManager;
    final MSmartCallback callback;

    RegisterEmailListener(AccountApi accountManager, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> httpResponse) {
        Logger.warn("Register with email success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> httpResponse) {
        Logger.warn("Register with email failed: " + httpResponse.toString());
        callback.onError(ErrorMapper.toErrorMessage(httpResponse));
    }
}
