/*
 * Completes a push-token update from the server response. Failures are mapped by ErrorMapper, sent
 * to LogUploader as a scene error report of kind 4, and then given to the caller's onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class UpdatePushTokenCallback extends ResponseCallback2<Void> {

    final AccountApi owner;

    final MSmartCallback callback;

    UpdatePushTokenCallback(AccountApi owner, MSmartCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.info("Update user push token success!");
        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {

        Logger.info("Update user push token failed: " + response.toString());

        MSmartErrorMessage error = ErrorMapper.toErrorMessage(response);
        ErrorReport errorEvent =
                ReportFactory.getInstance().createSceneErrorReport(4, error);
        // Queued before onError, so the report stands even if the caller's callback throws.
        LogUploader.getInstance().enqueue(errorEvent);

        callback.onError(error);
    }

}
