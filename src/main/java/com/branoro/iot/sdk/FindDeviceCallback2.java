/*
 * Receives the result of the LAN search that the FIND_DEVICE_IN_ROUTER step starts. On success it
 * stops scanning and multicast sending, builds a new Device from the scan result with a generated
 * name and an empty description, saves the router SSID and password, and posts the ACTIVE_DEVICE
 * step. On failure it stops the same work and ends the run with error 15104. Both paths ignore
 * results that arrive once the run is no longer RUNNING.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class FindDeviceCallback2 implements MSmartDataCallback {
    final DeviceMlcConfigHelper helper;

    FindDeviceCallback2(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onComplete(Object msg) {
        // Cast before the state check, so any non-Device payload throws even for a stopped run.
        Device deviceObj = (Device) msg;
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
            // 取消搜索任务
            DeviceScanner.getInstance().cancelScans();

            // 停止广播发送任务
            helper.mscSender.stopSend();
            Logger.info("Find device in router or wan success");

            // 组装设备实体
            helper.deviceInfo = new Device();
            // An empty ID from the scan leaves the new Device's default in place, and
            // BindDeviceRunnable4 may later replace it with the ID returned by the handlers.
            if (!TextUtils.isEmpty(deviceObj.deviceId)) {
                helper.deviceInfo.deviceId = deviceObj.deviceId;
            }
            helper.deviceInfo.deviceSn = deviceObj.deviceSn;
            helper.deviceInfo.setDeviceType(deviceObj.deviceType);
            helper.deviceInfo.deviceSubtype = deviceObj.deviceSubtype;
            helper.deviceInfo.deviceProtocolVersion = deviceObj.deviceProtocolVersion;
            helper.deviceInfo.deviceSsid = deviceObj.deviceSsid;
            // 设备名称全部重置为产品名称
            DeviceTypeName namePojo = DeviceTypeDao.findByType(deviceObj.deviceType);
            // The name always comes from the product type name, or an empty string when the type
            // is not in the DAO, combined with the SN and SSID, so no name from the scan result is
            // kept.
            String deviceName = SsidUtil
                    .buildDeviceName(namePojo != null ? namePojo.deviceTypeName : "", deviceObj.deviceSn,
                            deviceObj.deviceSsid);
            helper.deviceInfo.deviceName = deviceName;
            // 设备描述默认为空
            helper.deviceInfo.deviceDescription = "";

            // 保存路由器SSID及密码
            DeviceManager.getInstance().saveDeviceInfo(helper.params.routerSsid, helper.params.routerPassword);

            // Index plus one: a search that ran as step 2 posts ACTIVE_DEVICE as step 3.
            DeviceMlcConfigHelper.ConfigStep nextStep4 = helper.new ConfigStep(helper.currentStep.stepIndex + 1,
                    MSmartDeviceConfigStep.ACTIVE_DEVICE);
            helper.handler4.sendMessage(nextStep4.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage msg) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
            // 取消搜索任务
            DeviceScanner.getInstance().cancelScans();

            // 停止广播发送任务
            helper.mscSender.stopSend();
            // 配置失败
            MSmartErrorMessage errMsg =
                    DeviceMlcConfigHelper.createError(15104, "Find device in router timeout!");
            // The search's own error message is discarded and replaced by this fixed error.
            helper.reportError(errMsg);
        }
    }
}
