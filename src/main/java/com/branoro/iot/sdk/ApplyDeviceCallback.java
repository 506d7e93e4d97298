/*
 * Adapts the HTTP response of a device application request to the caller's callback: a successful
 * response completes it, and a failed one is mapped through ErrorMapper and passed to onError,
 * with both paths logging the response as a warning.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

final class ApplyDeviceCallback extends ResponseCallback2<Void> {
    final UserDeviceManagerImpl manager;
    final MSmartCallback callback;

    ApplyDeviceCallback(UserDeviceManagerImpl manager, MSmartCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.warn("Apply device failed: " + response.toString());

        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {
        Logger.warn("Apply device failed: " + response.toString());

        callback.onError(ErrorMapper.toErrorMessage(response));
    }
}
