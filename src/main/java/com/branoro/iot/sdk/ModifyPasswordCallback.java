/*
 * Finishes a modifyPassword request. Success just completes the caller's callback, while a failure
 * is mapped by ErrorMapper, queued on LogUploader as a scene error report of kind 4, and then
 * passed to the caller.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ModifyPasswordCallback extends ResponseCallback2<Void> {

    final AccountApi owner;

    final MSmartCallback callback;

    ModifyPasswordCallback(AccountApi owner, MSmartCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.info("Modify password success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {

        Logger.warn("Modify password failed: " + response.toString());
        // The report is enqueued before the caller hears of the error, and the same mapped message
        // goes to both.
        MSmartErrorMessage error = ErrorMapper.toErrorMessage(response);
        ErrorReport errorEvent =
                ReportFactory.getInstance().createSceneErrorReport(4, error);
        LogUploader.getInstance().enqueue(errorEvent);

        callback.onError(error);
    }

}
