/*
 * Runs the final bind step of the configuration flow, off the main thread on the single-thread
 * executor that StepHandlerCallback uses. It sends a bind event carrying the found device and
 * optional family ID to the registered handlers, and waits for their combined result. A null
 * result or error code 0 counts as success: the device ID may be updated, the scanner goes back to
 * its idle interval, the run is marked stopped, a config report is queued and the device summary
 * is posted to the step callback. Any other result goes through reportError.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class BindDeviceRunnable4 implements Runnable {
    final DeviceMlcConfigHelper helper;

    BindDeviceRunnable4(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // The run may have been stopped or failed while this task waited on the executor, so a
        // non-running state ends it here with no callback.
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
            // Dispatch the bind device event to the handlers
            MSmartEvent event = new MSmartEvent(16386, "Bind Device");
            Bundle eventData = new Bundle();
            eventData.putSerializable("device", helper.deviceInfo);
            if (!TextUtils.isEmpty(helper.params.familyId)) {
                eventData.putString("familyID", helper.params.familyId);
            }
            event.setExtraData(eventData);

            // dispatchToHandlers returns the handlers' result directly, so this thread blocks
            // until they finish, which is why the task does not run on the main looper.
            MSmartErrorMessage errMsg = EventDispatcher.getInstance().dispatchToHandlers(event);
            // The dispatch can take long enough for stopConfig to run in between, so the state is
            // read again before any result is acted on.
            if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
                // 配网已取消时不执行接下来的业务回调
                if (errMsg == null || errMsg.getErrorCode() == 0) {
                    // 更新绑定设备结果
                    if (errMsg != null && errMsg.getExtras() != null && errMsg.getExtras()
                            .containsKey("device")) {
                        // A handler can return the server-side device in the extras under
                        // "device", and only its deviceId is copied; a null device leaves the ID
                        // found in the LAN unchanged.
                        Device device =
                                (Device) errMsg.getExtras().getSerializable("device");
                        if (device != null) {
                            helper.deviceInfo.deviceId = device.deviceId;
                        }
                    }

                    // 运行UDP广播任务
                    DeviceScanner.getInstance().start();
                    // 更新UDP广播频率
                    DeviceScanner.getInstance().setBroadcastInterval(40000);

                    // 配置结束
                    helper.state = DeviceConfigTask.ConfigState.STATE_STOPPED;

                    // 上报绑定成功事件
                    long timeCost = helper.tracker.stop();
                    // Falls back to an empty type for the report when no device info is present.
                    String deviceType = helper.deviceInfo != null ? helper.deviceInfo.deviceType : "";
                    GenericReport event1 =
                            ReportFactory.getInstance().createConfigReport(helper.mode, deviceType, timeCost);
                    LogUploader.getInstance().enqueue(event1);

                    // The bundle is built only when a step callback is set, and its isAdded and
                    // isActivated flags are always true on this path. isOnline is true if the
                    // device is online on either LAN or WAN.
                    if (null != helper.stepCallback) {
                        Bundle deviceInfoBundle = new Bundle();
                        if (null != helper.deviceInfo) {
                            deviceInfoBundle.putString("deviceName", helper.deviceInfo.deviceName);
                            deviceInfoBundle.putString("deviceID", helper.deviceInfo.deviceId);
                            deviceInfoBundle.putString("deviceType", helper.deviceInfo.deviceType);
                            deviceInfoBundle.putString("deviceSubType", helper.deviceInfo.deviceSubtype);
                            deviceInfoBundle.putString("deviceSSID", helper.deviceInfo.deviceSsid);
                            deviceInfoBundle.putBoolean("isAdded", true);
                            deviceInfoBundle.putBoolean("isActivated", true);
                            deviceInfoBundle.putBoolean("isOnline",
                                    helper.deviceInfo.isLanOnline || helper.deviceInfo.isWanOnline);
                            deviceInfoBundle.putString("deviceSN", helper.deviceInfo.deviceSn);
                        }
                        // Delivered through the helper's handler; BundleCompleteRunnable checks
                        // the callback again when it runs, because stopConfig may clear it in
                        // between.
                        helper.handler.post(new BundleCompleteRunnable(helper, deviceInfoBundle));
                    }
                } else {
                    // 返回错误码
                    helper.reportError(errMsg);
                }
            }
        }
    }
}
