/*
 * Main-looper message handler that drives the LAN configuration steps of a LanDeviceConfigTask.
 * Each message with what 1 carries a ConfigStepMessage; the handler makes it the task's current
 * step, reports the change, then starts that step's work. The work is a broadcast search for the
 * device, a channel connection, a bind, a write of the device ID or a read of basic device
 * information. Callback objects finish the work and queue the next step through the task's
 * stepHandler, so the steps pass through this handler one after another.
 */
package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class LanConfigHandler implements Handler.Callback {

    final LanDeviceConfigTask owner;

    LanConfigHandler(LanDeviceConfigTask owner) {

        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean result = true;

        // Keeps messages that arrive late, e.g. a step queued before stopConfig or onConfigFailed,
        // from restarting work.
        if (DeviceConfigTask.ConfigState.STATE_RUNNING != this.owner.state) {

            return result;
        }

        switch (msg.what) {

            case 1:

                // currentStep is set before any work starts because the callbacks read it to
                // number the next step and to retry.
                this.owner.currentStep = (LanDeviceConfigTask.ConfigStepMessage) msg.obj;
                // 通知步骤改变
                this.owner.onStepChanged(this.owner.currentStep);
                switch (this.owner.currentStep.stepType) {

                    // 寻找目标设备
                    case FIND_DEVICE_IN_ROUTER:

                        // Runs the broadcast search on a pool thread, with BroadcastDeviceMatcher
                        // choosing the device and the value 5000 passed to the scanner;
                        // RouterFindCallback receives the match or the error.
                        final DeviceScanner2 finder = new DeviceScanner2(new BroadcastDeviceMatcher(this), 5000);
                        finder.callback = new RouterFindCallback(this);
                        ExecutorHolder.getExecutor().execute(finder);
                        break;
                    // 连接目标设备
                    case CONNECT_DEVICE:

                        // A new channel is opened for each attempt; DeviceConnectCallback stores
                        // it as the task's socket only once it connects.
                        DeviceChannel channel = new DeviceChannel(this.owner.deviceInfo.deviceSn,
                                this.owner.deviceInfo.deviceId);
                        channel.addStateListener(new DeviceConnectCallback(this));

                        channel.connect(this.owner.foundDevice.deviceIP,
                                this.owner.foundDevice.devicePort);
                        break;
                    case ACTIVE_DEVICE:

                        ExecutorHolder.getSingleThreadExecutor().execute(new BindDeviceRunnable2(this));
                        break;
                    // 写入设备标识
                    case WRITE_DEVICE_ID:

                        // The ID built from two null arguments is compared with the current device
                        // ID. A match, or an ID of "0", leads to writing a new ID, while any other
                        // ID skips straight to GET_DEVICE_BASIC_INFO.
                        String deviceId = SsidUtil.buildDeviceId(null, null);
                        if (deviceId.equals(this.owner.deviceInfo.deviceId) ||
                                this.owner.deviceInfo.deviceId.equals("0")) {

                            // Writing needs a connected channel. If it is gone and retries remain,
                            // one retry is spent and retryStep reconnects before resending;
                            // otherwise the run fails with 13824/13828.
                            if (this.owner.socket != null &&
                                    this.owner.socket.isConnected()) {

                                // 生成写入设备标识发送帧
                                DeviceIdentityMessage data =
                                        new DeviceIdentityMessage(this.owner.deviceInfo.deviceSn,
                                                SsidUtil.buildDeviceId(this.owner.deviceInfo.deviceSn,
                                                        this.owner.deviceInfo.deviceType));

                                // Built from the channel token, the two short values shown, a
                                // fresh sequence number and the identity payload, then encrypted
                                // before sending; WriteDeviceIdCallback handles the parsed reply.
                                DeviceRequest request = new DeviceRequest(this.owner.socket.token,
                                        (short) 67, (short) -32701,
                                        Packet.nextSequence(), data.toBytes());
                                request.encrypt();

                                // 发送写入设备标识帧
                                this.owner.sender.send(this.owner.socket, request, new
                                        ReflectiveParser<>(WriteDeviceIdResponse.class), new WriteDeviceIdCallback(this));
                            } else if (this.owner.currentStep.retryCount > 0) {

                                --this.owner.currentStep.retryCount;
                                retryStep(this.owner.currentStep);

                                Logger.warn("Write device id failed as socket disconnect,retry connect it!");
                            } else {

                                Logger.warn("Write device id failed as socket disconnected!");
                                MSmartErrorMessage error =
                                        LanDeviceConfigTask.createError(13824, 13828,
                                                "Device disconnected");

                                this.owner.onConfigFailed(error);
                            }
                        } else {

                            Logger.info("No need to write device: " + this.owner.deviceInfo.deviceId);
                            // A skipped write still counts as a step, so the next index is one
                            // higher, and the next step gets two retries.
                            LanDeviceConfigTask.ConfigStepMessage nextStep =
                                    this.owner.new ConfigStepMessage(this.owner.currentStep.stepIndex + 1,
                                            2, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO);

                            this.owner.stepHandler.sendMessage(nextStep.toMessage());
                        }

                        break;
                    // 获取设备详细信息
                    case GET_DEVICE_BASIC_INFO:

                        if (this.owner.socket != null &&
                                this.owner.socket.isConnected()) {

                            // 生成发送帧
                            Command command = new Command(this.owner.foundDevice.deviceType,
                                    ByteUtils3.randomByte(), new byte[19]);

                            DeviceRequest request = new DeviceRequest(this.owner.socket.token,
                                    (short) 32, (short) -32736,
                                    Packet.nextSequence(), command.toBytes());
                            request.encrypt();

                            // 发送获取设备信息帧
                            this.owner.sender.send(this.owner.socket, request, new
                                    ReflectiveParser<>(ModelResult.class), new GetDeviceInfoCallback(this));
                        } else if (this.owner.currentStep.retryCount > 0) {

                            // Same rule as the write step: each retry costs one count, and with
                            // none left the run fails with 14080/14084.
                            --this.owner.currentStep.retryCount;
                            retryStep(this.owner.currentStep);

                            Logger.debug("Get device a0 info failed as socket disconnected,retry it!");
                        } else {

                            Logger.warn("Get device a0 info failed as socket disconnected!");
                            MSmartErrorMessage error =
                                    LanDeviceConfigTask.createError(14080, 14084,
                                            "Device disconnected");

                            this.owner.onConfigFailed(error);
                        }
                        break;
                }
                break;
            default:

                break;
        }

        return result;
    }

    /**
     * Resends the step at once while the channel is still connected; otherwise it attaches an
     * ActiveDeviceListener holding the step and reconnects the same channel to the found device's
     * address and port.
     */
    final void retryStep(LanDeviceConfigTask.ConfigStepMessage step) {

        if (this.owner.socket != null && this.owner.socket.isConnected()) {

            this.owner.stepHandler.sendMessage(step.toMessage());
        } else {

            ActiveDeviceListener deviceListener = new ActiveDeviceListener(this, step);
            this.owner.socket.addStateListener(deviceListener);
            this.owner.socket.connect(this.owner.foundDevice.deviceIP,
                    this.owner.foundDevice.devicePort);
        }
    }
}
