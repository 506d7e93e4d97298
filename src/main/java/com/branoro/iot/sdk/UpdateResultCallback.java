/*
 * Handles the update request for a DeviceConfigurator by turning the response's result code into
 * the next step. Code TYPE_0 leads to a reboot request or to direct success. The known failure
 * codes become SDK error messages passed to onFailure.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class UpdateResultCallback extends DeviceTask<ByteCodeResponse> {
    final DeviceConfigurator owner;

    UpdateResultCallback(DeviceConfigurator deviceConfigurator) {
        this.owner = deviceConfigurator;
    }

    @Override
    protected final void onSuccess(Response<ByteCodeResponse> response) {
        MSmartErrorMessage errorMessage = null;
        Logger.debug(DeviceConfigurator.TAG, "startUpdate getResult:" + response.getResult().code + "    reboot: " + this.owner.reboot);
        if (ByteCodeResponse.TYPE_0 == response.getResult().code) {
            // When the configurator asks for a reboot, success is left to the reboot step instead
            // of being reported here.
            if (this.owner.reboot) {
                this.owner.rebootDevice(true);
            } else {
                this.owner.onSuccess(null);
            }
        } else {
            // TYPE_100 to TYPE_108 map in order onto errors 8704 to 8712, so TYPE_103 gives 8707.
            // Any other code reaches onFailure with a null message.
            if (ByteCodeResponse.TYPE_100 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8704);
            } else if (ByteCodeResponse.TYPE_101 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8705);
            } else if (ByteCodeResponse.TYPE_102 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8706);
            } else if (ByteCodeResponse.TYPE_103 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8707);
            } else if (ByteCodeResponse.TYPE_104 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8708);
            } else if (ByteCodeResponse.TYPE_105 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8709);
            } else if (ByteCodeResponse.TYPE_106 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8710);
            } else if (ByteCodeResponse.TYPE_107 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8711);
            } else if (ByteCodeResponse.TYPE_108 == response.getResult().code) {
                errorMessage = new MSmartErrorMessage(8712);
            }
            this.owner.onFailure(errorMessage);
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        Logger.debug(DeviceConfigurator.TAG, "startUpdate onResponseFailure errCode:" + errorCode + " errMessage:" + errorMessage);
        // A request failure keeps its original code and text, and no reboot is attempted here.
        this.owner.onFailure(new MSmartErrorMessage(errorCode, errorMessage, null));
    }
}
