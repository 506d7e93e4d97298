/*
 * Listens to the device channel opened in the CONNECT_DEVICE step of a LAN configuration. On
 * success it stores the channel as the task's socket and queues WRITE_DEVICE_ID with two retries.
 * On error it resends the connect step if retries remain, and otherwise fails the run with code
 * 13568. Each handler does nothing unless the task is still running, and removes itself from the
 * channel so each attempt is reported once.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeviceConnectCallback implements DeviceChannel.StateListener {

    final LanConfigHandler owner;

    DeviceConnectCallback(LanConfigHandler owner) {

        this.owner = owner;
    }

    @Override
    public final void onConnected(DeviceChannel channel) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.owner.owner.state) {

            Logger.info("Connect device success!");
            this.owner.owner.socket = channel;
            this.owner.owner.socket.removeStateListener(this);

            LanDeviceConfigTask.ConfigStepMessage nextStep =
                    this.owner.owner.new ConfigStepMessage(this.owner.owner.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.WRITE_DEVICE_ID);

            this.owner.owner.stepHandler.sendMessage(nextStep.toMessage());
        }
    }

    @Override
    public final void onDisconnected(DeviceChannel channel) {

    }

    @Override
    public final void onError(DeviceChannel channel, int state) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.owner.owner.state) {

            // 移除监听器
            channel.removeStateListener(this);

            // CONNECT_DEVICE is queued with retryCount 0, so resendStep returns false at once and
            // the failure branch runs; a state of -2 gets sub code 13569, any other state reuses
            // 13568.
            if (this.owner.owner.resendStep(this.owner.owner.currentStep)) {

                Logger.debug("Connect device failed,retry it!");
            } else if (-2 == state) {

                Logger.warn("Connect device exception!");
                MSmartErrorMessage error = LanDeviceConfigTask.createError(13568,
                        13569, "Device connect exception!");

                this.owner.owner.onConfigFailed(error);
            } else {

                Logger.warn("Connect device failed!");
                MSmartErrorMessage error =
                        LanDeviceConfigTask.createError(13568,
                                "Device connect failed!");

                this.owner.owner.onConfigFailed(error);
            }
        }
    }
}
