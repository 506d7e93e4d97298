/*
 * Drives device network configuration as a chain of steps, each posted as a Message to handler4 on
 * the main looper and run by StepHandlerCallback. startConfig refuses to start while a run is
 * active, stores the params and callback, fills the BSSID from the current Wi-Fi when it is empty,
 * derives the random code, marks the run RUNNING and posts step 1, SEND_MSC_BROADCAST. Each step's
 * callback then posts the next step with index plus one: MulticastCallback posts
 * FIND_DEVICE_IN_ROUTER, FindDeviceCallback2 posts ACTIVE_DEVICE and BindDeviceRunnable4 finishes
 * the run. The callbacks read the shared state, currentStep, params and deviceInfo, and mostly
 * ignore results once the state is no longer RUNNING. reportError and stopConfig both end the run
 * in STATE_STOPPED.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

/**
 * Device MLC configure helper
 * <p>
 * Steps: connect router, send MSC broadcast packet, find device in router, bind device
 */
public final class DeviceMlcConfigHelper extends DeviceConfigTask implements SdkErrorCode {

    /**
     * Multicast sender
     */
    MulticastSender mscSender = new MulticastSender();

    /**
     * Configure parameters
     */
    DeviceMlConfigParams params;

    /**
     * Current configure step
     */
    ConfigStep currentStep;

    /**
     * Scan task for finding device
     */
    LanSearchTask lanSearchTask;

    /**
     * Every step message is handled on the main thread by StepHandlerCallback, and all of them use
     * what = 1, which lets stopConfig drop queued steps, including a delayed one, with a single
     * removeMessages(1).
     */
    Handler handler4 = new Handler(Looper.getMainLooper(), new StepHandlerCallback(this));

    /**
     * Stays null until FindDeviceCallback2 builds it from the found device, so code that runs
     * earlier must handle null, as reportError does for the device type.
     */
    Device deviceInfo;

    public DeviceMlcConfigHelper() {
        // Mode 2 is passed into the error and success reports created by ReportFactory.
        super.mode = 2;
    }

    /**
     * <p>
     * Filter device by SSID and random code
     */
    DeviceScanner2.ScanFilter scanListener = new ScanDeviceFilter(this);

    /**
     * Config listener handed to the LAN search task
     */
    ConfigExecutor.ConfigListener configListener = new ConfigStepListener(this);

    /**
     * Returns false without changing anything while a run is RUNNING or WAITING, and true
     * otherwise. The params must be a DeviceMlConfigParams, or the cast throws ClassCastException.
     */
    @Override
    protected final boolean startConfig(final ConfigParams configParams,
            final MSmartStepDataCallback<Bundle> stepDataCallback) {
        if (ConfigState.STATE_RUNNING == state || ConfigState.STATE_WAITING == state) {
            Logger.warn("Device MLC configuration is running,can not start again!");
            return false;
        } else {
            Logger.debug("DeviceMLCConfigHelper", "Start MLC configuration: " + configParams.toString());
            params = (DeviceMlConfigParams) configParams;
            this.stepCallback = stepDataCallback;

            // 启动扫描任务
            DeviceScanner.getInstance().start();
            // 修改UDP广播频率
            DeviceScanner.getInstance().setBroadcastInterval(2000);

            // The BSSID has to be known before the random code is generated from it together with
            // the router password.
            if (TextUtils.isEmpty(params.routerBssid)) {
                params.routerBssid =
                        DeviceRegistry2.getInstance().getWifiController().getConnectionInfo().getBSSID();
            }

            // 生成随机码
            params.setRandomCode(RandomMappingCode.getInstance()
                    .generateRandomArray(params.routerBssid, params.routerPassword));

            // 从发送MSC广播开始配置联网
            state = ConfigState.STATE_RUNNING;
            // The step numbers go 1 SEND_MSC_BROADCAST, then 2 FIND_DEVICE_IN_ROUTER, then 3
            // ACTIVE_DEVICE, because each callback posts its current index plus one.
            currentStep = new ConfigStep(1, MSmartDeviceConfigStep.SEND_MSC_BROADCAST);
            handler4.sendMessage(currentStep.toMessage());

            // 启动事件跟踪器
            tracker.start();
        }

        return true;
    }

    @Override
    protected final boolean startDefault() {
        // This helper only starts through startConfig with params; calling startDefault always
        // throws.
        throw new java.lang.IllegalStateException("Not support method");
    }

    /**
     * Sets the scanner back to its idle interval of 40000, the same value the success and error
     * paths use. The state is set to STOPPED before teardown so that callbacks arriving meanwhile
     * see a stopped run and drop their results.
     */
    @Override
    protected final void stopConfig() {
        DeviceScanner.getInstance().setBroadcastInterval(40000);
        state = ConfigState.STATE_STOPPED;

        if (mscSender != null) {
            mscSender.stopSend();
        }

        if (lanSearchTask != null) {
            lanSearchTask.stop();
            lanSearchTask = null;
        }

        state = ConfigState.STATE_STOPPED;
        // Drops any step message still queued, such as the FIND_DEVICE_IN_ROUTER step that
        // MulticastCallback posts with a delay.
        handler4.removeMessages(1);
        currentStep = null;
        // Clearing the callback makes any Complete, Error or StepChanged runnable that is already
        // posted do nothing when it runs.
        stepCallback = null;

        tracker.stop();
    }

    /**
     * A non-static inner class, so the callbacks create it as helper.new ConfigStep. Each instance
     * is one message's payload.
     */
    final class ConfigStep {
        final int stepIndex; // 表示第几个阶段

        final MSmartDeviceConfigStep step;

        int retryCount; // 表示尝试了几次

        public ConfigStep(final int stepIndex, final MSmartDeviceConfigStep step) {
            this.stepIndex = stepIndex;
            this.retryCount = 0;
            this.step = step;
        }

        /**
         * what = 1 is the only value that StepHandlerCallback dispatches on, and obj carries this
         * step back to the handler, which casts it.
         */
        public final Message toMessage() {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = stepIndex;
            msg.arg2 = retryCount;
            msg.obj = this;
            return msg;
        }

        @Override
        public final String toString() {
            // Only the format pattern is lowercased and the arguments are not, so step 2 prints as
            // "{step: 2, retry: 0,  stepname: FIND_DEVICE_IN_ROUTER}".
            return String.format("{Step: %d, retry: %d,  stepName: %s}".toLowerCase(),
                    stepIndex, retryCount, step.name());
        }
    }

    /**
     * Ends the run with an error. It builds an error report from the params, with the password
     * masked, the current step's index and name, and a fixed total of 4, and queues it for upload.
     * It then replaces the message's extras with a step bundle, marks the run stopped and posts
     * the error to the step callback. currentStep and params must be non-null, so calling it after
     * stopConfig has cleared currentStep throws NullPointerException.
     */
    final void reportError(final MSmartErrorMessage message) {
        tracker.onStepStart(currentStep.step);

        // 生成事件上报
        String deviceType = deviceInfo != null ? deviceInfo.deviceType : "";
        ErrorReport event = ReportFactory.getInstance()
                .createDeviceErrorReport(mode, deviceType, message);
        event.putParam("familyID", params.familyId);
        event.putParam("deviceSSID", params.deviceSsid);
        event.putParam("routerSSID", params.routerSsid);
        event.putParam("routerPassword", "******");
        event.putParam("routerSecurityParams", params.routerSecurityParams);
        event.putParam("randomCodeStr", params.randomCodeStr);
        event.putParam("routerBSSID", params.routerBssid);
        event.putParam("cfgStep", currentStep.stepIndex + "");
        event.putParam("totalStep", "4");
        event.putParam("stepName", currentStep.step.name());

        // 附加可能存在的local error
        if (tracker.log != null) {
            // Attaches any local error log the tracker has collected during the run.
            event.setExtras(tracker.log.toString());
        }

        // 事件通知
        LogUploader.getInstance().enqueue(event);

        DeviceScanner.getInstance().setBroadcastInterval(40000);
        Bundle bundle = new Bundle();
        bundle.putInt("currentStep", currentStep.stepIndex);
        bundle.putInt("totalStep", 4);
        // The report above carries the step's name, while this bundle carries its enum ordinal.
        bundle.putInt("stepName", currentStep.step.ordinal());
        bundle.putBoolean("manualOperation", false);
        message.setExtras(bundle);
        state = ConfigState.STATE_STOPPED;
        // The state is already STOPPED when the callback runs, so a new startConfig from inside
        // onError is accepted.
        handler.post(new ErrorRunnable(this, message));
    }
}
