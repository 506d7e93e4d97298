/*
 * Receives the outcome of joining an access point for a DeviceConfigurator: success posts message
 * 3 to the configurator's handler, so the next step runs on that handler's thread, and failure
 * passes the error straight to onFailure.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ApConnectCallback implements MSmartCallback {

    final DeviceConfigurator owner;

    ApConnectCallback(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final void onComplete() {
        Logger.debug(DeviceConfigurator.TAG, "Connect ap success");
        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        Logger.debug(DeviceConfigurator.TAG, "Connect ap failed");
        owner.onFailure(errorMessage);
    }

}
