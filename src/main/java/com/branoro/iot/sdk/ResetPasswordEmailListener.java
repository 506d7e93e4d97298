/*
 * Passes the outcome of an email password-reset request to the caller, calling onComplete on
 * success or onError on failure.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 邮箱重置密码监听器
 */
final class ResetPasswordEmailListener extends ResponseCallback2<Void> {

    final AccountApi accountManager;
    final MSmartCallback callback;

    ResetPasswordEmailListener(AccountApi accountManager, MSmartCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> httpResponse) {
        Logger.info("Reset password with email success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> httpResponse) {
        Logger.warn("Reset password with email failed: " + httpResponse.toString());
        // The mapped error is queued for upload as a scene error report with scene value 4 and is
        // also passed to onError, so the report and the callback carry the same object.
        MSmartErrorMessage error = ErrorMapper.toErrorMessage(httpResponse);
        ReportFactory factory = ReportFactory.getInstance();
        ErrorReport report = factory.createSceneErrorReport(4, error);
        LogUploader.getInstance().enqueue(report);
        callback.onError(error);
    }
}
