/*
 * Adapts the HTTP response of a device-user invitation to the caller's callback: success logs and
 * completes, and failure logs a warning, maps the response through ErrorMapper and passes the
 * result to onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

final class InviteDeviceUserCallback extends ResponseCallback2<Void> {
    final UserDeviceManagerImpl manager;
    final MSmartCallback callback;

    InviteDeviceUserCallback(UserDeviceManagerImpl manager, MSmartCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(HttpResponse<Void> response) {
        Logger.info("MSmartUserDeviceManager", "Invite device user success!");

        callback.onComplete();
    }

    @Override
    protected final void onFailure(HttpResponse<Void> response) {
        Logger.warn("Invite device user failed: " + response.toString());

        callback.onError(ErrorMapper.toErrorMessage(response));
    }
}
