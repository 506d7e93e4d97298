/*
 * Handles the reboot request for a DeviceConfigurator. A response with success set finishes the
 * configurator, and one without it fails with 8713. A request failure either retries the reboot or
 * fails with the given code and text.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RebootResultCallback extends DeviceTask<SuccessResponse> {
    final boolean retry;
    final DeviceConfigurator owner;

    RebootResultCallback(DeviceConfigurator deviceConfigurator, boolean rebootWhenFailed) {
        this.owner = deviceConfigurator;
        this.retry = rebootWhenFailed;
    }

    @Override
    protected final void onSuccess(Response<SuccessResponse> response) {
        if (response.getResult().success) {
            this.owner.onSuccess(null);
        } else {
            this.owner.onFailure(new MSmartErrorMessage(8713));
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        Logger.error(DeviceConfigurator.TAG, "rebootDevice onResponseFailure retry:" + this.retry + "errCode:" + errorCode + " errMessage:" + errorMessage);
        // -104 triggers a retry only when this callback was built with retry true. -102 triggers a
        // retry regardless of retry.
        if (this.retry && -104 == errorCode) {
            this.owner.rebootDevice();
        } else if (-102 == errorCode) {
            this.owner.rebootDevice();
        } else {
            this.owner.onFailure(new MSmartErrorMessage(errorCode, errorMessage, null));
        }
    }
}
