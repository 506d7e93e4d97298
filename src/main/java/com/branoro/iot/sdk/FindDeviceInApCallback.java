/*
 * Handles the result of scanning for the device while the phone is on its AP, and both outcomes
 * first cancel all scans. When a device is found, its identity and protocol version are copied
 * into the controller. A delegate handler is then chosen by that version, and the connect-device
 * step is posted. On a scan error the step is retried if retryStep allows it; otherwise
 * configuration ends with a fatal 13312 error.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 查找设备步骤回调实现
 */
final class FindDeviceInApCallback implements MSmartDataCallback {
    final ApConfigController.StateCallback owner;

    FindDeviceInApCallback(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Object data) {
        DeviceScanResult device = (DeviceScanResult) data;

        // 停止设备扫描
        DeviceScanner.getInstance().cancelScans();

        // Scans are cancelled before the state check, so they stop even when the controller is no
        // longer running.
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // 记录设备
            owner.controller.deviceAddress = device;
            owner.controller.deviceInfo.deviceSn = device.deviceSN;
            owner.controller.deviceInfo.deviceId = device.deviceID;
            owner.controller.deviceInfo.deviceSsid = device.deviceSSID;
            // Type bytes are stored as hex text, and the short subtype as its decimal string; for
            // example, subtype 5 becomes "5".
            owner.controller.deviceInfo.setDeviceType(ByteUtils3.bytesToHex(device.deviceType));
            owner.controller.deviceInfo.deviceSubtype = Short.toString(device.deviceSubType);

            // 记录配置方式
            owner.controller.apConfigVersion = device.udpVersion;

            // 根据配置方式选择配置代理
            if (2 == owner.controller.apConfigVersion) {
                Logger.info("Device ap configuration type is third generation!");

                // A udpVersion of 2 selects ActionHandler, and the delegate is set before the step
                // message is posted, so it is in place when that step is handled.
                owner.delegate = owner.controller.new ActionHandler();
                // 发现设备，开始连接设备
                // 发送更新配网步骤的消息
                ApConfigController.ConfigStep configStep = owner.controller.new ConfigStep(
                        owner.controller.currentStep.stepIndex + 1,
                        2,
                        MSmartDeviceConfigStep.CONNECT_DEVICE
                );
                owner.controller.handler2.sendMessage(configStep.toMessage());

                // Both branches post the same connect step; the only difference is which delegate
                // is set.
            } else {
                Logger.info("Device ap configuration type is normal!");

                // Any udpVersion other than 2, including unknown values, selects
                // StepMessageHandler.
                owner.delegate = owner.controller.new StepMessageHandler();
                // 发现设备，开始连接设备
                // 发送更新配网步骤的消息
                ApConfigController.ConfigStep configStep = owner.controller.new ConfigStep(
                        owner.controller.currentStep.stepIndex + 1,
                        2,
                        MSmartDeviceConfigStep.CONNECT_DEVICE
                );
                owner.controller.handler2.sendMessage(configStep.toMessage());

            }


        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        DeviceScanner.getInstance().cancelScans();

        // When retryStep returns true, this code only logs, so rerunning the step is left to
        // retryStep itself.
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // 查找设备超时，可重试时重试，否则通知错误
            if (ApConfigController.retryStep(owner.controller, owner.controller.currentStep)) {
                Logger.debug("Find device in AP timeout,retry it!");
            } else {
                MSmartErrorMessage result = ApConfigController.createError(
                        13312,
                        "Find device in AP timeout!"
                );
                // Unlike the connection callbacks, no check task is passed here.
                ApConfigController.notifyFatalError(owner.controller, result);
            }
        }
    }
}
