/*
 * Configuration task for a device on the local network, run as a sequence of steps through a
 * main-looper Handler whose messages go to LanConfigHandler. startConfig copies the parameters
 * into a new Device record, marks the task running and queues the router-discovery step; the
 * callback classes queue the later steps. onStepChanged, onConfigFailed and onConfigComplete
 * report progress, failure and success, queueing reports and posting notifiers to the main thread.
 * resendStep spends one retry to repeat a step. stopConfig and both final paths set the state to
 * stopped, which makes queued step messages and the callbacks that check the state do nothing.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

public final class LanDeviceConfigTask extends DeviceConfigTask {

    /**
     * 总共配网步骤数
     */
    volatile int totalSteps;
    /**
     * 配网参数
     */
    DeviceInfo params;
    /**
     * 发现的设备
     */
    DeviceScanResult foundDevice;
    /**
     * 当前配网步骤
     */
    volatile ConfigStepMessage currentStep;
    /**
     * 发送数据等待响应句柄
     */
    final TransportHelper sender;

    /**
     * 配网步骤消息处理
     */
    Handler stepHandler;
    /**
     * Device socket channel
     */
    DeviceChannel socket;
    /**
     * 要添加的设备
     */
    Device deviceInfo;

    /**
     * Mode is fixed to LAN and is read by the tracker and the reports; the handler and sender are
     * made once per object, so a task reused from the manager's cache keeps them across runs.
     */
    public LanDeviceConfigTask() {
        mode = DeviceConfigManager.ConfigType.TYPE_LAN;

        LanConfigHandler callback = new LanConfigHandler(this);
        stepHandler = new Handler(Looper.getMainLooper(), callback);

        sender = new TransportHelper(ExecutorHolder.getExecutor());
    }

    @Override
    protected final boolean startDefault() {
        // The manager calls this only for a waiting task, and this class sets no state but running
        // and stopped.
        throw new IllegalStateException("Not support method!");
    }

    @Override
    protected final boolean startConfig(ConfigParams config, MSmartStepDataCallback<Bundle> callback) {

        boolean result = true;
        // Refuses a second start while waiting or running; a stopped task or a new one (state 0)
        // may start.
        if (ConfigState.STATE_WAITING != state &&
                ConfigState.STATE_RUNNING != state) {

            Logger.info("Start ap configuration: " + config.toString());
            // The parameters must be a DeviceInfo; any other ConfigParams throws
            // ClassCastException.
            this.params = (DeviceInfo) config;
            this.stepCallback = callback;

            // 设置要创建的设备信息
            this.deviceInfo = new Device();
            // The starting SSID, ID and serial come from the parameters; RouterFindCallback
            // overwrites them with what the found device announces.
            this.deviceInfo.deviceSsid = params.subType;
            this.deviceInfo.deviceId = params.deviceId;
            this.deviceInfo.deviceSn = params.address;

            // Reported as the step total in progress and failure bundles; it does not limit the
            // step sequence.
            this.totalSteps = 5;
            this.state = ConfigState.STATE_RUNNING;

            // 开始寻找设备步骤
            currentStep = new ConfigStepMessage(1, 0, MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
            stepHandler.sendMessage(currentStep.toMessage());

            this.tracker.start();
        } else {

            Logger.warn("Device ap config is running,can not start again!");
            result = false;
        }

        return result;
    }

    @Override
    protected final void stopConfig() {

        Logger.info("Stop add lan device");
        // Setting the state first makes handler messages and callbacks already in flight ignore
        // themselves.
        state = ConfigState.STATE_STOPPED;

        // 关闭跟踪器
        tracker.stop();
        // Drops queued step messages (what 1) that have not yet run.
        stepHandler.removeMessages(1);
        if (socket != null) {

            socket.disconnect();
            socket = null;
        }

        currentStep = null;
        stepCallback = null;
    }

    /**
     * 配网失败：上报错误日志并通知回调
     */
    void onConfigFailed(MSmartErrorMessage error) {

        Logger.info("Add lan device configure failed: " + error);
        // Stopped before reporting so callbacks still in flight stop advancing the run.
        this.state = ConfigState.STATE_STOPPED;

        // 跟踪器 - 步骤终止
        this.tracker.onStepEnd(this.currentStep.stepType);

        String deviceType = this.deviceInfo == null ?
                "" : this.deviceInfo.deviceType;

        ErrorReport report = ReportFactory.getInstance()
                .createDeviceErrorReport(this.mode, deviceType, error);
        report.putParam("familyID", this.params.familyId);
        report.putParam("deviceSSID", this.params.subType);
        report.putParam("cfgStep", "" + this.currentStep.stepIndex);
        report.putParam("totalStep", "" + this.totalSteps);
        report.putParam("stepName", this.currentStep.stepType.name());
        // The log is null when the tracker was never started or is already stopped, and the report
        // then carries no extras.
        if (this.tracker.log != null) {

            report.setExtras(this.tracker.log.toString());
        }
        // 上传错误日志
        LogUploader.getInstance().enqueue(report);

        Bundle bundle = new Bundle();
        // The caller gets the failing step's index, the total, the ordinal of its step enum and
        // manualOperation=false, attached as the error's extras and delivered by ErrorNotifier2 on
        // the main looper.
        bundle.putInt("currentStep", this.currentStep.stepIndex);
        bundle.putInt("totalStep", this.totalSteps);
        bundle.putInt("stepName", this.currentStep.stepType.ordinal());
        bundle.putBoolean("manualOperation", false);
        bundle.putString("deviceSSID", this.params.subType);

        error.setExtras(bundle);
        if (this.socket != null) {

            this.socket.disconnect();
            this.socket = null;
        }
        this.handler.post(new ErrorNotifier2(this, error));
    }

    /**
     * 配网步骤改变：通知跟踪器和回调
     */
    void onStepChanged(ConfigStepMessage step) {

        Logger.info("Add lan device configure step update: " + step.toString());
        // 跟踪器 - 步骤开始
        this.tracker.onStepStart(step.stepType);
        // 通知状态改变
        if (this.stepCallback != null) {

            Bundle bundle = new Bundle();
            // Reads currentStep, which the handler has just set to step, so both describe the same
            // step.
            bundle.putInt("currentStep", this.currentStep.stepIndex);
            bundle.putInt("totalStep", this.totalSteps);
            bundle.putInt("stepName", this.currentStep.stepType.ordinal());

            this.handler.post(new StepChangedNotifier(this, step, bundle));
        }
    }

    /**
     * 重试次数未用完时重新发送该步骤
     */
    boolean resendStep(ConfigStepMessage step) {

        // Decrements first, so a step made with retryCount 2 is resent twice (2→1 and 1→0); the
        // next call takes it to -1 and returns false.
        boolean retried;
        if (--step.retryCount < 0) {

            retried = false;
        } else {

            this.stepHandler.sendMessage(step.toMessage());
            retried = true;
        }

        return retried;
    }

    /**
     * 配网完成：上报结果并回调设备信息
     */
    void onConfigComplete() {

        Logger.info("Add lan device configure complete");
        // Stop before reporting; tracker.stop() disables the tracker and gives the elapsed run
        // time in milliseconds for the report, or 0 if it was not running.
        this.state = ConfigState.STATE_STOPPED;

        String deviceType = this.deviceInfo == null ?
                "" : this.deviceInfo.deviceType;

        GenericReport report = ReportFactory.getInstance()
                .createConfigReport(this.mode, deviceType, this.tracker.stop());
        LogUploader.getInstance().enqueue(report);

        if (this.socket != null) {

            this.socket.disconnect();
            this.socket = null;
        }

        if (this.stepCallback != null) {

            Bundle bundle = new Bundle();
            if (this.deviceInfo != null) {

                bundle.putString("deviceName", this.deviceInfo.deviceName);
                bundle.putString("deviceID", this.deviceInfo.deviceId);
                bundle.putString("deviceType", this.deviceInfo.deviceType);
                bundle.putString("deviceSubType", this.deviceInfo.deviceSubtype);
                bundle.putString("deviceSSID", this.deviceInfo.deviceSsid);
                bundle.putBoolean("isAdded", true);
                bundle.putBoolean("isActivated", true);
                // Online if either the LAN or the WAN flag is set, while added and activated are
                // always reported true.
                bundle.putBoolean("isOnline", this.deviceInfo.isLanOnline || this.deviceInfo.isWanOnline);
                bundle.putString("deviceSN", this.deviceInfo.deviceSn);
            }

            this.handler.post(new CompleteNotifier(this, bundle));
        }
    }

    /**
     * One step of the run: its 1-based index, its type and the retries left, passed to the handler
     * as the message object.
     */
    final class ConfigStepMessage {

        final int stepIndex;
        final MSmartDeviceConfigStep stepType;

        int retryCount;

        public ConfigStepMessage(int stepIndex, int retryCount,
                                 MSmartDeviceConfigStep stepType) {

            this.stepIndex = stepIndex;
            this.retryCount = retryCount;
            this.stepType = stepType;
        }

        public final Message toMessage() {

            Message msg = new Message();
            // what 1 is the only code LanConfigHandler acts on and the one stopConfig removes;
            // arg1 and arg2 copy the index and retries at send time, but the handler reads obj.
            msg.what = 1;
            msg.arg1 = stepIndex;
            msg.arg2 = retryCount;
            msg.obj = this;

            return msg;
        }

        @Override
        public final boolean equals(Object o) {

            if (this == o) {
                return true;
            } else if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ConfigStepMessage message = (ConfigStepMessage) o;
            // retryCount is ignored, so two attempts at the same step compare equal.
            return stepIndex == message.stepIndex &&
                    stepType == message.stepType;
        }

        @Override
        public final String toString() {

            // The pattern is lower-cased before formatting, giving e.g. {step: 2, retry: 0,
            // stepname: CONNECT_DEVICE}; the step name keeps its case.
            return String.format(("{Step: %d, retry: %d,  stepName: %s}").toLowerCase(),
                    stepIndex, retryCount,
                    stepType.name());
        }
    }
}
