/*
 * Handles the result of looking for the configured device on the router or wide-area network. Both
 * outcomes first cancel the running scans. On success while running, it merges the found device's
 * fields into the controller's deviceInfo and builds a display name. It then saves the router SSID
 * and password through DeviceManager and queues ACTIVE_DEVICE with the next step index. On failure
 * it refreshes the device registry, then either retries the current step or ends the config with
 * error 15104.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 寻找局域网设备成功后,激活设备
 */
final class FindDeviceInRouterCallback implements MSmartDataCallback {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ FindDeviceInRouterCallback(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Object extra) {
        // The extra is cast to Device without a check, so the caller must pass a Device here.
        Device device = (Device) extra;
        DeviceScanner.getInstance().cancelScans();
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Find device in router or wan success");
            // An empty or "0" deviceId counts as absent, so an ID written earlier, for example by
            // the device-ID step, is kept.
            if (!TextUtils.isEmpty(device.deviceId) && !device.deviceId.equals("0")) {
                owner.controller.deviceInfo.deviceId = device.deviceId;
            }
            owner.controller.deviceInfo.deviceSn = device.deviceSn;
            // Type and subtype are filled only when still empty, and the placeholders "0x00" (any
            // case) and "0" are skipped, so values decoded from the device earlier win.
            if (TextUtils.isEmpty(owner.controller.deviceInfo.deviceType) && !TextUtils.isEmpty(device.deviceType) && !"0x00".equalsIgnoreCase(device.deviceType)) {
                owner.controller.deviceInfo.setDeviceType(device.deviceType);
            }
            if (TextUtils.isEmpty(owner.controller.deviceInfo.deviceSubtype) && !TextUtils.isEmpty(device.deviceSubtype) && !"0".equals(device.deviceSubtype)) {
                owner.controller.deviceInfo.deviceSubtype = device.deviceSubtype;
            }
            owner.controller.deviceInfo.deviceProtocolVersion = device.deviceProtocolVersion;
            owner.controller.deviceInfo.deviceSsid = device.deviceSsid;
            // When no type name is found, an empty string is passed as the name part.
            DeviceTypeName tag = DeviceTypeDao.findByType(device.deviceType);
            String deviceName = SsidUtil.buildDeviceName(tag != null ? tag.deviceTypeName : "", device.deviceSn, device.deviceSsid);
            owner.controller.deviceInfo.deviceName = deviceName;
            owner.controller.deviceInfo.deviceDescription = "";
            DeviceManager.getInstance().saveDeviceInfo(owner.controller.configParams.routerSsid, owner.controller.configParams.routerPassword);
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.ACTIVE_DEVICE);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage message) {
        DeviceScanner.getInstance().cancelScans();
        // The refresh runs before the state check, so it also happens when the config is no longer
        // running.
        DeviceRegistry2.getInstance().getRegistry().refresh();
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            if (ApConfigController.retryStep(owner.controller, owner.controller.currentStep)) {
                Logger.warn("Find device in router failed,retry it!");
            } else {
                Logger.info(DeviceRegistry2.getInstance().getRegistry().getDevices().size() + "----------");
                MSmartErrorMessage error = ApConfigController.createError(15104, "Find device in router timeout!");
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
