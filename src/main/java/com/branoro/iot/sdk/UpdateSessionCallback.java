/*
 * Finishes a session refresh request: success calls onComplete, and a failure is logged, mapped,
 * queued on LogUploader as a kind 4 scene error report and then passed to onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class UpdateSessionCallback extends ResponseCallback2<Void> {

    final AccountApi owner;

    final MSmartCallback callback;

    UpdateSessionCallback(AccountApi owner, MSmartCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.info("Update user session success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {
        Logger.info("Update user session failed: " + response.toString());

        // The same mapped message goes into the report and to the caller.
        MSmartErrorMessage error = ErrorMapper.toErrorMessage(response);
        ErrorReport errorEvent =
                ReportFactory.getInstance().createSceneErrorReport(4, error);
        LogUploader.getInstance().enqueue(errorEvent);

        callback.onError(error);
    }

}
