/*
 * Receives the result of searching for the configured device after it joined the router or cloud.
 * Both outcomes first cancel DeviceScanner scans, then act only while the controller is still
 * running. A found device is merged into the controller's deviceInfo, the router SSID and password
 * are saved through DeviceManager, and an ACTIVE_DEVICE step is posted to handler2. A failure asks
 * the controller to retry the current step and otherwise ends configuration with error 15104.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class FindDeviceCallback implements MSmartDataCallback<Device> {

    final ApConfigController.ActionHandler session;

    FindDeviceCallback(ApConfigController.ActionHandler session) {
        this.session = session;
    }

    @Override
    public final void onComplete(Device device) {
        // Scans are cancelled before the state check, so they stop even when configuration is no
        // longer running.
        DeviceScanner.getInstance().cancelScans();

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {
            Logger.info("Find device in router or wan success");

            // An empty deviceId from the search keeps the one already known.
            if (! TextUtils.isEmpty(device.deviceId)) {
                session.controller.deviceInfo.deviceId = device.deviceId;
            }

            // The serial number is copied as found, even when empty.
            session.controller.deviceInfo.deviceSn = device.deviceSn;

            // Type is filled only if still unknown; an empty value or "0x00" (compared ignoring
            // case) counts as no type.
            if (TextUtils.isEmpty(session.controller.deviceInfo.deviceType)) {
                if (! TextUtils.isEmpty(device.deviceType)
                        && ! device.deviceType.equalsIgnoreCase("0x00")) {
                    session.controller.deviceInfo.setDeviceType(device.deviceType);
                }
            }
            // Subtype follows the same rule, with "0" as the no-value marker, compared exactly.
            if (TextUtils.isEmpty(session.controller.deviceInfo.deviceSubtype)) {
                if (! TextUtils.isEmpty(device.deviceSubtype)
                        && ! device.deviceSubtype.equals("0")) {
                    session.controller.deviceInfo.deviceSubtype = device.deviceSubtype;
                }
            }

            session.controller.deviceInfo.deviceProtocolVersion = device.deviceProtocolVersion;
            session.controller.deviceInfo.deviceSsid = device.deviceSsid;
            // The name is built from the type name looked up by the search result's deviceType, or
            // an empty string when none is found, together with its serial number and SSID.
            DeviceTypeName type = DeviceTypeDao.findByType(device.deviceType);
            String name = SsidUtil.buildDeviceName(type != null ? type.deviceTypeName : "", device.deviceSn, device.deviceSsid);
            session.controller.deviceInfo.deviceName = name;
            session.controller.deviceInfo.deviceDescription = "";

            DeviceManager.getInstance().saveDeviceInfo(
                    session.controller.configParams.routerSsid,
                    session.controller.configParams.routerPassword);

            // The step index advances by one from the current step; for example, from step 3 the
            // posted step is 4, with ACTIVE_DEVICE.
            ApConfigController.ConfigStep message = session.controller.new ConfigStep(
                    session.controller.currentStep.stepIndex + 1,
                    0,
                    MSmartDeviceConfigStep.ACTIVE_DEVICE);
            session.controller.handler2.sendMessage(message.toMessage());

        }

    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        DeviceScanner.getInstance().cancelScans();

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {

            // When retryStep returns true the current step is repeated and nothing else is
            // reported here.
            if (ApConfigController.retryStep(session.controller, session.controller.currentStep)) {
                Logger.debug("Find device in router failed,retry it!");
            } else {
                MSmartErrorMessage message = ApConfigController.createError(
                        15104,
                        "Find device in router timeout!");
                ApConfigController.notifyFatalError(session.controller, message);
            }

        }

    }

}
