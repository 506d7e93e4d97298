/*
 * Passes the outcome of a platform account registration request to the caller. Success calls
 * onComplete; failure logs the response and passes the MSmartErrorMessage that ErrorMapper builds
 * from it to onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

/**
 * 平台账户注册监听器
 */
final class RegisterPlatformAccountListener extends ResponseCallback2<Void> {

    final AccountApi accountManager;
    final MSmartCallback callback;

    RegisterPlatformAccountListener(AccountApi accountManager, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> httpResponse) {
        Logger.warn("Register with acme account success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> httpResponse) {
        Logger.warn("Register with acme account failed: " + httpResponse.toString());
        callback.onError(ErrorMapper.toErrorMessage(httpResponse));
    }
}
