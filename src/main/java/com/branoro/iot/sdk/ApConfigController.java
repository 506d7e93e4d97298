/*
 * Provisions an appliance over Wi-Fi by having the phone join the appliance's own hotspot, then
 * runs a numbered chain of steps on the ApConfigThread handler. startConfig queues step 1
 * (ENABLE_WIFI) on handler2. StateCallback acts only while state is RUNNING: it takes each
 * ConfigStep from its message as currentStep, reports progress and starts that step's task, whose
 * callback objects receive the result. Failures pass through notifyError, which either ends the
 * run and releases socket and context, or parks it in WAITING with a ConfigCheck that startDefault
 * needs before it resumes. completeConfig reports success and releases the same resources, and
 * caller callbacks are posted to the inherited handler rather than run on ApConfigThread.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

/**
 * 基于WIFI AP模式的设备配网。
 */
public final class ApConfigController extends DeviceConfigTask implements SdkErrorCode {

    // 配网步骤状态更新消息
    private static final int MSG_STATE_CHANGE = 1;
    /**
     * Makes StateCallback run ProcessPollRunnable on the shared executor; startDefault sends it
     * when resuming a step that waited for user action. Like MSG_STATE_CHANGE, it is ignored
     * unless state is RUNNING.
     */
    private static final int MSG_PROCESS_POLL = 2;

    /**
     * Used by the step handlers to send each DeviceRequest over deviceSocket together with a
     * response parser and a step-specific callback object; built on the executor from
     * ExecutorHolder.
     */
    private final TransportHelper socketSender;

    /**
     * Application context taken in startConfig and handed to the Wi-Fi tasks; set to null whenever
     * a run ends, whether by stopConfig, completeConfig or an unrecoverable notifyError.
     */
    Context context;

    // 配置状态管理
    volatile ConfigStep currentStep;
    /**
     * Check saved by notifyError for a recoverable failure; startDefault resumes only if its step
     * equals currentStep.
     */
    ConfigCheck checkTask;
    /**
     * Step count reported to the caller in every progress and error bundle; startConfig and
     * resetTotalStep set it to 12.
     */
    volatile int totalStep;
    int apConfigVersion;

    // 配置参数管理
    DeviceApConfigParams configParams;
    /**
     * Device record built in startConfig with only the SSID set; later steps read its serial, id
     * and type, and completeConfig copies it into the result bundle.
     */
    Device deviceInfo;
    /**
     * Socket to the appliance; the step handlers check isConnected before each request they send
     * and reconnect through sendStep, and stopConfig, completeConfig and a fatal notifyError all
     * disconnect it and set it to null.
     */
    DeviceChannel deviceSocket;
    /**
     * IP, port and appliance type byte of the found device; CONNECT_DEVICE and sendStep connect to
     * its address, and GET_DEVICE_BASIC_INFO sends its type.
     */
    DeviceScanResult deviceAddress;

    /**
     * Handler on the ApConfigThread looper that runs StateCallback, so step dispatch happens off
     * the thread of the inherited handler, where caller-facing runnables are posted.
     */
    Handler handler2;

    /**
     * 通知当前配网步骤更新。
     */
    static void notifyStepUpdate(ApConfigController controller) {
        // Reads currentStep without a null check, so it may be called only after currentStep is
        // set, as StateCallback does just before calling it.
        Logger.info("Device Ap configure step update: " + controller.currentStep.toString());

        // Without a step callback, neither tracker.onStepStart nor the progress post happens.
        if (null != controller.stepCallback) {
            controller.tracker.onStepStart(controller.currentStep.stepName);
            Bundle extra = new Bundle();
            // Extras carry the 1-based step index, totalStep and the ordinal of the step name; the
            // first step, for example, gives currentStep 1, totalStep 12 and the ordinal of
            // ENABLE_WIFI.
            extra.putInt("currentStep", controller.currentStep.stepIndex);
            extra.putInt("totalStep", controller.totalStep);
            extra.putInt("stepName", controller.currentStep.stepName.ordinal());
            controller.handler.post(new StepDataNotifier(controller, controller.stepCallback, controller.totalStep,
                    controller.currentStep.stepIndex, extra));
        }
    }

    /**
     * 不可恢复的失败。
     */
    static void notifyFatalError(ApConfigController controller, MSmartErrorMessage message) {
        // With userOpt false, notifyError ignores the check argument and tears the run down.
        controller.notifyError(message, false, null);
    }

    /**
     * 需要用户操作后可恢复的失败。
     */
    static void notifyRecoverableError(ApConfigController controller, MSmartErrorMessage message, ConfigCheck check) {
        // Recoverable only when check is non-null; a null check still ends the run, because
        // notifyError tests both.
        controller.notifyError(message, true, check);
    }

    /**
     * 重试配置步骤，重试次数用尽时返回false。
     */
    static boolean retryStep(ApConfigController controller, ConfigStep step) {
        boolean retried;
        // Pre-decrement: a step created with retryCount 2 is resent on the first two calls (count
        // 1, then 0), and the third call drops it to -1 and returns false; the count stays lowered
        // either way.
        if (--step.retryCount < 0) {
            retried = false;
        } else {
            // The resent message carries the same ConfigStep object, so the lowered count travels
            // with it and StateCallback reruns that step.
            controller.handler2.sendMessage(step.toMessage());
            retried = true;
        }
        return retried;
    }

    static int resetTotalStep(ApConfigController controller) {
        // Restores the full step count reported in the progress and error extras.
        controller.totalStep = 12;
        return 12;
    }

    /**
     * 配网成功，上报结果并释放配置上下文资源。
     */
    static void completeConfig(ApConfigController controller) {
        // State becomes STOPPED first, so StateCallback drops any step or poll message still
        // queued on handler2.
        controller.state = ConfigState.STATE_STOPPED;
        // An empty type is reported when no device record exists.
        String type = null == controller.deviceInfo ? "" : controller.deviceInfo.deviceType;
        ReportFactory.getInstance();
        // tracker.stop() supplies the data for the success report; the ReportFactory.getInstance()
        // call above has its return value discarded.
        GenericReport event = ReportFactory.createConfigReport(controller.mode, type, controller.tracker.stop());
        LogUploader.getInstance().enqueue(event);

        // Context and socket are released before the callback is posted; deviceInfo is kept
        // because the result bundle below is filled from it.
        controller.currentStep = null;
        controller.context = null;
        if (null != controller.deviceSocket) {
            controller.deviceSocket.disconnect();
            controller.deviceSocket = null;
        }

        if (null != controller.stepCallback) {
            Bundle bundle = new Bundle();
            if (null != controller.deviceInfo) {
                Logger.info("Config device complete: " + controller.deviceInfo.toString());
                bundle.putString("deviceName", controller.deviceInfo.deviceName);
                bundle.putString("deviceID", controller.deviceInfo.deviceId);
                bundle.putString("deviceType", controller.deviceInfo.deviceType);
                bundle.putString("deviceSubType", controller.deviceInfo.deviceSubtype);
                bundle.putString("deviceSSID", controller.deviceInfo.deviceSsid);
                bundle.putBoolean("isAdded", true);
                bundle.putBoolean("isActivated", true);
                // Reported online if the device is reachable either on the LAN or over the WAN.
                bundle.putBoolean("isOnline", controller.deviceInfo.isLanOnline || controller.deviceInfo.isWanOnline);
                bundle.putString("deviceSN", controller.deviceInfo.deviceSn);
            }
            // Posted to the inherited handler; ConfigCompleteRunnable re-checks stepCallback, so a
            // stopConfig that runs before it suppresses the completion callback.
            controller.handler.post(new ConfigCompleteRunnable(controller, controller.stepCallback, bundle));
        }

        // Message 3 fires after 3000 ms. Because state is now STOPPED, StateCallback then raises
        // the scanner broadcast interval to 40000; startConfig removes this message so that a new
        // run keeps the 2000 interval.
        controller.handler2.sendEmptyMessageDelayed(3, 3000L);
        DeviceScanner.getInstance().start();
    }

    /**
     * 默认构造函数。
     */
    public ApConfigController() {
        // Mode 1 marks AP configuration in the reports sent through ReportFactory.
        this.mode = 1;
        this.socketSender = new TransportHelper(ExecutorHolder.getExecutor());

        // 转移回调到子线程，避免影响UI线程
        HandlerThread handlerThread = new HandlerThread("ApConfigThread");
        handlerThread.start();
        // StateCallback.handleMessage runs one message at a time on ApConfigThread, while the step
        // work itself is handed to executors.
        handler2 = new Handler(handlerThread.getLooper(), new StateCallback());
    }

    @Override
    protected boolean startConfig(final ConfigParams params, final MSmartStepDataCallback<Bundle> listener) {
        // A run that is RUNNING or WAITING for user action blocks a new start; any other state
        // allows it, and the return value is true only when a run began.
        boolean started = (ConfigState.STATE_WAITING == state || ConfigState.STATE_RUNNING == state);
        if (!started) {
            Logger.info("Start ap configuration: " + params.toString());

            // The cast is unchecked: params must be a DeviceApConfigParams, or a
            // ClassCastException is thrown before any state changes.
            configParams = (DeviceApConfigParams) params;
            stepCallback = listener;
            // The application context is kept rather than the caller's own, and getContext must
            // not return null.
            context = configParams.getContext().getApplicationContext();

            // A fresh Device per run holds only the device SSID at first; the serial, id and type
            // read by later steps are not set here.
            deviceInfo = new Device();
            deviceInfo.deviceSsid = configParams.deviceSsid;
            totalStep = 12;
            // The string is later given to getSecurityType in CONNECT_DEVICE_AP, where an
            // unsupported result falls back to WEP instead of failing.
            if (TextUtils.isEmpty(configParams.deviceSecurityParams)) {
                // 默认设备热点为WPA2
                configParams.deviceSecurityParams = "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]";
            }

            // 开始扫描设备
            handler2.removeMessages(3);
            // Message 3, possibly left pending by an earlier completeConfig, is removed above so
            // that it cannot later turn the 2000 interval set next back into 40000.
            DeviceScanner.getInstance().start();
            DeviceScanner.getInstance().setBroadcastInterval(2000);

            // State must be RUNNING before the first message is sent, because StateCallback
            // ignores step messages in any other state.
            state = ConfigState.STATE_RUNNING;
            // First step: index 1, no retries, ENABLE_WIFI; later steps arrive as new ConfigStep
            // messages on handler2.
            currentStep = new ConfigStep(1, 0, MSmartDeviceConfigStep.ENABLE_WIFI);
            handler2.sendMessage(currentStep.toMessage());

            // Tracking starts only after the first message is queued; completeConfig and
            // notifyError later read the tracker's stop result and log.
            tracker.start();
        } else {
            Logger.warn("Device ap config is running,can not start again!");
        }

        return !started;
    }

    @Override
    protected boolean startDefault() {
        // Resuming needs state WAITING, which notifyError sets for a recoverable failure, and a
        // live currentStep.
        boolean started = (ConfigState.STATE_WAITING == state && null != currentStep);
        if (started) {
            Logger.info("Resume ap configuration!");
            state = ConfigState.STATE_RUNNING;

            // The saved check must belong to the current step (same index and name under
            // ConfigStep.equals); otherwise an IllegalStateException is thrown even though state
            // has already been set to RUNNING.
            if (null != checkTask && currentStep.equals(checkTask.getStep())) {
                // The poll message makes StateCallback run ProcessPollRunnable on the executor,
                // and the scanner goes back to the 2000 interval used while a run is active.
                handler2.sendEmptyMessage(MSG_PROCESS_POLL);
                DeviceScanner.getInstance().setBroadcastInterval(2000);
            } else {
                throw new IllegalStateException("Resume configure,but check is null!");
            }
        } else {
            Logger.warn("Device ap config is not waiting,can not resume it!");
        }

        return started;
    }

    @Override
    protected void stopConfig() {
        Logger.info("Stop configuration!");
        // 40000 is the idle broadcast interval, also applied by notifyError and, after a delay, by
        // completeConfig.
        DeviceScanner.getInstance().setBroadcastInterval(40000);

        state = ConfigState.STATE_STOPPED;
        // Only pending step messages are removed; a queued poll stays but is dropped by
        // StateCallback because state is STOPPED, and a pending message 3 still fires.
        handler2.removeMessages(MSG_STATE_CHANGE);
        if (null != deviceSocket) {
            deviceSocket.disconnect();
            deviceSocket = null;
        }

        tracker.stop();
        currentStep = null;
        context = null;
        // Clearing stepCallback also silences a ConfigCompleteRunnable that is already posted,
        // since it re-checks the field; ConfigErrorRunnable does not re-check it.
        stepCallback = null;
    }

    /**
     * 通过/失败回调任务
     *
     * @param code  故障码
     * @param check 回调任务（传递null时表示失败不可恢复）
     */
    private void notifyError(final MSmartErrorMessage code, final boolean userOpt, final ConfigCheck check) {
        // Requires currentStep to be non-null, because both the tracker call and the report read
        // it.
        tracker.onStepEnd(currentStep.stepName);
        String type = null == deviceInfo ? "" : deviceInfo.deviceType;
        ReportFactory.getInstance();
        // The error report records mode, device type and error, then the run's parameters, the
        // failing step and whether user action can recover it.
        ErrorReport event = ReportFactory.createDeviceErrorReport(mode, type, code);

        event.putParam("familyID", configParams.familyId);
        event.putParam("deviceSSID", configParams.deviceSsid);
        event.putParam("routerSSID", configParams.routerSsid);
        event.putParam("routerSecurityParams", configParams.routerSecurityParams);
        event.putParam("randomCodeStr", configParams.randomCodeStr);
        event.putParam("routerBSSID", configParams.routerBssid);

        event.putParam("cfgStep", "" + currentStep.stepIndex);
        event.putParam("totalStep", "" + totalStep);
        event.putParam("stepName", currentStep.stepName.name());
        event.putParam("userOpt", Boolean.toString(userOpt));

        // The tracker log is attached as extras only when one exists.
        if (null != tracker.log) {
            event.setExtras(tracker.log.toString());
        }
        LogUploader.getInstance().enqueue(event);

        Bundle extra = new Bundle();
        extra.putInt("currentStep", currentStep.stepIndex);
        extra.putInt("totalStep", totalStep);
        extra.putInt("stepName", currentStep.stepName.ordinal());
        extra.putBoolean("manualOperation", userOpt);
        extra.putString("deviceSSID", configParams.deviceSsid);
        extra.putString("routerSSID", configParams.routerSsid);
        // The caller sees the same step position as in progress updates, plus manualOperation,
        // which equals userOpt even when check is null and the run is torn down.
        code.setExtras(extra);

        // Recoverable only when userOpt is true and a check is given; notifyRecoverableError with
        // a null check, for example, ends the run just like a fatal error.
        if (!userOpt || null == check) {
            // 错误不可恢复，销毁配置上下文资源
            state = ConfigState.STATE_STOPPED;
            currentStep = null;
            context = null;
            if (null != deviceSocket) {
                deviceSocket.disconnect();
                deviceSocket = null;
            }
        } else {
            // WAITING keeps currentStep, deviceSocket and context, so startDefault can resume the
            // same step.
            state = ConfigState.STATE_WAITING;
            this.checkTask = check;
        }
        // Broadcasting slows in both branches; startDefault sets it back to 2000 on resume.
        DeviceScanner.getInstance().setBroadcastInterval(40000);

        if (null != stepCallback) {
            // ConfigErrorRunnable calls onError on the captured callback without re-checking
            // stepCallback, so a stopConfig after this post does not suppress it.
            handler.post(new ConfigErrorRunnable(this, stepCallback, code));
        }
    }

    /**
     * <b>功能描述：</b>检测当前ssid是否跟设置的匹配
     */
    final class SsidMatchCheck extends ConfigCheck {

        private final String targetSsid;

        public SsidMatchCheck(final ConfigStep checkTarget, String match) {
            super(checkTarget);
            this.targetSsid = match;
        }

        @Override
        public boolean isMatch() {
            boolean isMatch = false;
            // Reads the phone's current Wi-Fi connection; a null info or an empty SSID means no
            // match.
            WifiInfo current = DeviceRegistry2.getInstance().getWifiController().getConnectionInfo();
            if (null != current && !TextUtils.isEmpty(current.getSSID())) {
                // Both sides are unquoted and lowercased, so the comparison ignores case and the
                // quotes Android puts around the SSID.
                String ssid = SsidUtil.stripQuotes(current.getSSID()).toLowerCase();
                String matched = SsidUtil.stripQuotes(this.targetSsid).toLowerCase();

                // A target ending in xxxx in any case is a pattern: everything up to and including
                // its last underscore must prefix the current SSID, so AP_ABC_XXXX matches
                // ap_abc_9f3e. With no underscore the prefix is empty, and any non-empty SSID
                // matches.
                if (matched.endsWith("xxxx")) {
                    isMatch = ssid.startsWith(matched.substring(0, matched.lastIndexOf("_") + 1));
                } else {
                    isMatch = ssid.equals(matched);
                }
            }
            return isMatch;
        }
    }

    /**
     * <b>功能描述：</b>配置步骤校验任务，校验结果回投到主线程处理。
     */
    abstract class ConfigCheck {

        protected MSmartCallback callback;

        /**
         * The step this check belongs to; startDefault compares it with currentStep before
         * resuming.
         */
        protected final ConfigStep step;

        public ConfigCheck(final ConfigStep step) {
            this.step = step;
        }

        public final ConfigStep getStep() {
            return step;
        }

        public final void runCheck() {
            // isMatch runs on the calling thread; only the outcome is posted to the inherited
            // handler, as CompleteNotifier2 on a match and ErrorNotifier3 otherwise.
            if (isMatch()) {
                handler.post(new CompleteNotifier2(this));
            } else {
                handler.post(new ErrorNotifier3(this));
            }
        }

        public final void setCallback(MSmartCallback callback) {
            this.callback = callback;
        }

        public abstract boolean isMatch();
    }

    /**
     * <b>功能描述：</b>配置流程步骤更新。
     */
    final class ConfigStep {

        /**
         * 1-based position reported as currentStep; the follow-up steps built in this file use the
         * current index plus one.
         */
        final int stepIndex;

        final MSmartDeviceConfigStep stepName;

        /**
         * Remaining retries, lowered in place by retryStep and the step handlers; the object is
         * shared with any queued message, so the next run of the step sees the lowered count.
         */
        int retryCount;

        public ConfigStep(int step, int maxRetry, MSmartDeviceConfigStep index) {
            this.stepIndex = step;
            this.retryCount = maxRetry;
            this.stepName = index;
        }

        /**
         * Each call makes a new Message whose obj is this same ConfigStep, not a copy; arg1 and
         * arg2 hold the index and retry count as they were at the time of the call.
         */
        public Message toMessage() {
            Message message = new Message();
            message.what = MSG_STATE_CHANGE;
            message.arg1 = stepIndex;
            message.arg2 = retryCount;
            message.obj = this;

            return message;
        }

        @Override
        public boolean equals(final Object other) {
            // Equality ignores retryCount: steps with the same index and name are equal, which the
            // resume check in startDefault relies on.
            boolean isEqual = (this == other);

            if (!isEqual && null != other && getClass() == other.getClass()) {
                ConfigStep step = (ConfigStep) other;
                isEqual = (stepIndex == step.stepIndex) && (stepName == step.stepName);
            }

            return isEqual;
        }

        @Override
        public String toString() {
            // Only the format text is lowercased, not the step name, giving for example {step: 1,
            // retry: 0,  stepname: ENABLE_WIFI}.
            return String.format("{Step: %d, retry: %d,  stepName: %s}".toLowerCase(), stepIndex, retryCount, stepName.name());
        }
    }

    /**
     * <b>功能描述：</b>配网流程。
     */
    final class StateCallback implements Handler.Callback {

        final ApConfigController controller = ApConfigController.this;

        /**
         * Fallback for step names outside the four handled below; if it is null, such a step
         * throws IllegalStateException on ApConfigThread.
         */
        Handler.Callback delegate;

        @Override
        public boolean handleMessage(Message msg) {
            // Step and poll messages act only while RUNNING; in any other state only message 3 is
            // acted on, so work queued before a stop or an error is dropped.
            if (ConfigState.STATE_RUNNING == state) {
                switch (msg.what) {
                    case MSG_PROCESS_POLL:
                        ExecutorHolder.getExecutor().execute(new ProcessPollRunnable(this));
                        break;

                    case MSG_STATE_CHANGE:
                        // The message's ConfigStep becomes currentStep before the progress notice,
                        // so notifyStepUpdate and any later notifyError report this step.
                        currentStep = (ConfigStep) msg.obj;
                        notifyStepUpdate(ApConfigController.this);

                        switch (currentStep.stepName) {
                            case ENABLE_WIFI:
                                WifiEnableTask task = new WifiEnableTask(context);
                                // The handler returns as soon as the task is queued; the callback
                                // object receives the outcome.
                                task.callback = new EnableWifiCallback(this);
                                ExecutorHolder.getExecutor().execute(task);
                                break;

                            case CONNECT_ROUTER:
                                Bundle bundle = new Bundle();
                                bundle.putString("password", configParams.routerPassword);

                                WifiController.SecurityType type = DeviceRegistry2.getInstance().getWifiController().getSecurityType(configParams.routerSecurityParams);
                                // An unknown or EAP router security type cannot be joined, so this
                                // step fails for good, with no check that user action could
                                // satisfy.
                                if ((null == type) || (WifiController.SecurityType.SECURITY_TYPE_EAP == type)) {
                                    Logger.debug("Router security type unsupported: " + configParams.routerSecurityParams + "   " + type);
                                    MSmartErrorMessage errorMsg = createError(12800,
                                            12801, "Router security type unsupported");
                                    notifyError(errorMsg, false, null);
                                } else {
                                    RouterConnectTask task1 = new RouterConnectTask(context, configParams.routerSsid, type, bundle);
                                    // reboot is true here and in StepMessageHandler's
                                    // RECONNECT_ROUTER, but false in ActionHandler's rejoin.
                                    task1.reboot = true;
                                    task1.callback = new ConnectRouterCallback(this);
                                    ExecutorHolder.getExecutor().execute(task1);
                                }
                                break;

                            case CONNECT_DEVICE_AP:
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("password", configParams.devicePassword);

                                WifiController.SecurityType type1 = DeviceRegistry2.getInstance().getWifiController().getSecurityType(configParams.deviceSecurityParams);
                                // Unlike the router, an unsupported device hotspot type does not
                                // fail; the connection is tried as WEP instead.
                                if ((null == type1) || (WifiController.SecurityType.SECURITY_TYPE_EAP == type1)) {
                                    Logger.debug("Device security type unsupported: " + configParams.deviceSecurityParams);
                                    type1 = WifiController.SecurityType.SECURITY_TYPE_WEP;
                                }

                                RouterConnectTask task2 = new RouterConnectTask(context, configParams.deviceSsid, type1, bundle1);
                                task2.reboot = true;
                                task2.callback = new ConnectApCallback(this);
                                ExecutorHolder.getExecutor().execute(task2);
                                break;

                            case FIND_DEVICE_IN_AP:
                                // Scans with an accept-all filter and 10000, while scheduleScans
                                // runs on the shared scanner alongside it; results go to
                                // FindDeviceInApCallback.
                                DeviceScanner2 scanner2 = new DeviceScanner2(new AcceptAllFilter(this), 10000);
                                scanner2.callback = new FindDeviceInApCallback(this);
                                DeviceScanner.getInstance().scheduleScans();
                                ExecutorHolder.getExecutor().execute(scanner2);
                                break;

                            default:
                                if (null != delegate) {
                                    return delegate.handleMessage(msg);
                                } else {
                                    throw new IllegalStateException();
                                }
                        }
                        break;

                    default:
                        break;
                }
            } else {
                switch (msg.what) {
                    case 3:
                        DeviceScanner.getInstance().setBroadcastInterval(40000);
                        break;

                    default:
                }
            }

            // Returning true marks every message as handled, including the ones ignored above.
            return true;
        }
    }

    /**
     * <b>功能描述：</b>配网设备动作。
     */
    final class ActionHandler implements Handler.Callback {

        final ApConfigController controller = ApConfigController.this;

        @Override
        public boolean handleMessage(Message msg) {
            // The Message content is ignored; the action is picked from currentStep's name, so
            // currentStep must be set.
            switch (currentStep.stepName) {
                case ACTIVE_DEVICE:
                    ExecutorHolder.getSingleThreadExecutor().execute(new BindDeviceRunnable(this));
                    break;

                case RECONNECT_ROUTER:
                    // deviceSocket must be non-null here, because it is disconnected before the
                    // router is rejoined.
                    deviceSocket.disconnect();

                    final Bundle bundle = new Bundle();
                    bundle.putString("password", configParams.routerPassword);
                    WifiController.SecurityType type = DeviceRegistry2.getInstance().getWifiController().getSecurityType(configParams.routerSecurityParams);
                    if ((null == type) || (WifiController.SecurityType.SECURITY_TYPE_EAP == type)) {
                        Logger.debug("Router security type unsupported: " + configParams.routerSecurityParams);
                        MSmartErrorMessage errorMsg = createError(14848,
                                14849, "Router security type unsupported");
                        notifyError(errorMsg, false, null);
                    } else {
                        RouterConnectTask task = new RouterConnectTask(context, configParams.routerSsid, type, bundle);
                        // reboot is false for this rejoin, while CONNECT_ROUTER and
                        // StepMessageHandler pass true.
                        task.reboot = false;
                        task.callback = new ReconnectRouterCallback(this);
                        ExecutorHolder.getExecutor().execute(task);
                    }
                    break;

                case CONNECT_DEVICE:
                    // 连接设备套接字
                    DeviceChannel socket2 = new DeviceChannel(deviceInfo.deviceSn, deviceInfo.deviceId);
                    // SecondaryConnectListener receives the new channel's state; the channel is
                    // not stored in deviceSocket here.
                    socket2.addStateListener(new SecondaryConnectListener(this));
                    socket2.connect(deviceAddress.deviceIP, deviceAddress.devicePort);
                    break;

                case SWITCH_STA:
                    // SWITCH_STA sends nothing to the device in this handler; it only queues
                    // RECONNECT_ROUTER with the next index and no retries.
                    ConfigStep swicth2StaStep = new ConfigStep(currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.RECONNECT_ROUTER);
                    handler2.sendMessage(swicth2StaStep.toMessage());
                    break;

                case WRITE_DEVICE_ID:
                    // This handler skips the device-id write and the basic-info request:
                    // WRITE_DEVICE_ID moves straight on to GET_DEVICE_BASIC_INFO.
                    ConfigStep baseStep = new ConfigStep(currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO);
                    handler2.sendMessage(baseStep.toMessage());
                    break;

                case WRITE_WIFI_CONFIGURATION:
                    if (null == deviceSocket || !deviceSocket.isConnected()) {
                        // A lost socket is retried while retryCount is above zero; with retryCount
                        // 1, the first loss reconnects once and the next loss fails with
                        // 14592/14596.
                        if (currentStep.retryCount > 0) {
                            // 将设备socket重连任务转移回调
                            currentStep.retryCount--;
                            final ConfigStep curStep = currentStep;
                            if (null == deviceSocket || !deviceSocket.isConnected()) {
                                // ConfigNetworkListener is given this step and registered before
                                // the connect call starts.
                                final ConfigNetworkListener listener = new ConfigNetworkListener(this, curStep);
                                deviceSocket.addStateListener(listener);
                                deviceSocket.connect(deviceAddress.deviceIP, deviceAddress.devicePort);
                            } else {
                                handler2.sendMessage(curStep.toMessage());
                            }
                            Logger.warn("Write wifi configuration failed as socket disconnected,retry connect device!");
                        } else {
                            Logger.warn("Write wifi configuration failed as socket disconnected!");
                            MSmartErrorMessage errorMsg = createError(14592,
                                    14596, "Device disconnect!");
                            notifyError(errorMsg, false, null);
                        }
                    } else {
                        // Router SSID, password, BSSID and random code go into a
                        // DeviceInfoMessage; unlike StepMessageHandler's Wi-Fi write, this request
                        // is not encrypted before sending.
                        DeviceInfoMessage wifiInfo = new DeviceInfoMessage(configParams.routerSsid, configParams.routerPassword,
                                configParams.routerBssid, configParams.randomCodeArray);
                        DeviceRequest code = new DeviceRequest(deviceSocket.token, (short) 112,
                                (short) -32656, Packet.nextSequence(), wifiInfo.toBytes());
                        socketSender.send(deviceSocket, code,
                                new ReflectiveParser<WifiConfigAckResponse>(WifiConfigAckResponse.class),
                                new WriteWifiConfigFallbackCallback(this));
                    }
                    break;

                case GET_DEVICE_BASIC_INFO:
                    // Moves straight on to WRITE_WIFI_CONFIGURATION, again with no retries.
                    ConfigStep wifiConfigStep = new ConfigStep(currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.WRITE_WIFI_CONFIGURATION);
                    handler2.sendMessage(wifiConfigStep.toMessage());
                    break;

                case FIND_DEVICE_IN_ROUTER:
                case FIND_DEVICE_IN_WAN:
                    // Router and WAN search are the same LAN search for the device's serial and
                    // SSID, using the run's random code and 60000.
                    LanSearchTask lanSearchTask = new LanSearchTask(deviceInfo.deviceSn, deviceInfo.deviceSsid, configParams.randomCodeStr, 60000);
                    lanSearchTask.callback = new FindDeviceCallback(this);
                    ExecutorHolder.getExecutor().execute(lanSearchTask);
                    break;

                default:
                    break;
            }

            return true;
        }
    }

    /**
     * <b>功能描述：</b>配网设备动作。
     */
    final class StepMessageHandler implements Handler.Callback {

        final ApConfigController controller = ApConfigController.this;

        @Override
        public boolean handleMessage(Message msg) {
            // Stays null unless WRITE_WIFI_CONFIGURATION builds it.
            byte[] payload = null;

            switch (currentStep.stepName) {
                case ACTIVE_DEVICE:
                    // Same step as in ActionHandler, but bound through BindDeviceRunnable3 on the
                    // general executor.
                    ExecutorHolder.getExecutor().execute(new BindDeviceRunnable3(this));
                    break;

                case SWITCH_STA:
                    if ((null == deviceSocket) || !deviceSocket.isConnected()) {
                        // Retries go through sendStep, which reconnects deviceSocket with the step
                        // attached to a ConnectRetryListener; with none left, the run ends with
                        // 14336/14340.
                        if (currentStep.retryCount > 0) {
                            currentStep.retryCount--;
                            sendStep(currentStep);
                            Logger.info("Switch to sta failed as socket disconnected,retry it!");
                        } else {
                            Logger.warn("Switch to sta failed as socket disconnected!");
                            MSmartErrorMessage errorMsg = createError(14336,
                                    14340, "Device disconnected");
                            notifyError(errorMsg, false, null);
                        }
                    } else {
                        // The whole request body is one byte with value 2, sent unencrypted,
                        // unlike the id, info and Wi-Fi writes below.
                        DeviceRequest packet = new DeviceRequest(deviceSocket.token, (short) 129,
                                (short) -32639, Packet.nextSequence(), new byte[]{2});
                        socketSender.send(deviceSocket, packet,
                                new ReflectiveParser<ByteValueResponse>(ByteValueResponse.class), new SwitchToStaCallback(this));
                    }
                    break;

                case RECONNECT_ROUTER:
                    deviceSocket.disconnect();

                    final Bundle bundle = new Bundle();
                    Logger.info(DeviceRegistry2.getInstance().getWifiController().getScanResults().size() + "----22------");
                    bundle.putString("password", configParams.routerPassword);
                    WifiController.SecurityType type = DeviceRegistry2.getInstance().getWifiController().getSecurityType(configParams.routerSecurityParams);
                    if ((null == type) || (WifiController.SecurityType.SECURITY_TYPE_EAP == type)) {
                        Logger.debug("Router security type unsupported: " + configParams.routerSecurityParams);
                        MSmartErrorMessage errorMsg = createError(14848,
                                14849, "Router security type unsupported");
                        notifyError(errorMsg, false, null);
                    } else {
                        RouterConnectTask task2 = new RouterConnectTask(context, configParams.routerSsid, type, bundle);
                        // The rejoin runs on the cached thread pool with reboot true, and its
                        // result goes to ReconnectRouterCallback2.
                        task2.reboot = true;
                        task2.callback = new ReconnectRouterCallback2(this);
                        ExecutorHolder.getCachedThreadPool().execute(task2);
                    }
                    break;

                case CONNECT_DEVICE:
                    final String tempDeviceSn1 = deviceInfo.deviceSn;
                    final String tempDeviceId1 = deviceInfo.deviceId;
                    // 连接设备套接字
                    DeviceChannel socket = new DeviceChannel(tempDeviceSn1, tempDeviceId1);
                    // PrimaryConnectListener gets the channel's state changes; as in
                    // ActionHandler, the channel is not assigned to deviceSocket here.
                    socket.addStateListener(new PrimaryConnectListener(this));
                    socket.connect(deviceAddress.deviceIP, deviceAddress.devicePort);
                    break;

                case WRITE_DEVICE_ID:
                    // A write is needed only when the stored id equals the one buildDeviceId gives
                    // for null inputs, or is "0"; any other id skips to GET_DEVICE_BASIC_INFO with
                    // 2 retries.
                    if (SsidUtil.buildDeviceId(null, null).equals(deviceInfo.deviceId) || deviceInfo.deviceId.equals("0")) {
                        if ((null == deviceSocket) || !deviceSocket.isConnected()) {
                            if (currentStep.retryCount > 0) {
                                currentStep.retryCount--;
                                sendStep(currentStep);
                                Logger.warn("Write device id failed as socket disconnect,retry connect it!");
                            } else {
                                Logger.warn("Write device id failed as socket disconnected!");
                                MSmartErrorMessage errorMsg = createError(13824,
                                        13828, "Device disconnected");
                                notifyError(errorMsg, false, null);
                            }
                        } else {
                            final String tempDeviceSn = deviceInfo.deviceSn;
                            // The new id is derived from serial and device type, and the request
                            // is encrypted before sending.
                            final String tempDeviceId = SsidUtil.buildDeviceId(deviceInfo.deviceSn, deviceInfo.deviceType);
                            // 写入设备ID
                            DeviceIdentityMessage message = new DeviceIdentityMessage(tempDeviceSn, tempDeviceId);
                            DeviceRequest code = new DeviceRequest(deviceSocket.token, (short) 67,
                                    (short) -32701, Packet.nextSequence(), message.toBytes());
                            code.encrypt();
                            socketSender.send(deviceSocket, code,
                                    new ReflectiveParser<>(WriteDeviceIdResponse.class), new WriteDeviceIdCallback2(this));
                        }
                    } else {
                        Logger.info("No need to write device: " + deviceInfo.deviceId);

                        int nextIndex = currentStep.stepIndex + 1;
                        // The index advances by one, for example from step 7 to 8, and the
                        // basic-info step gets two retries.
                        ConfigStep basicInfoStep = new ConfigStep(nextIndex, 2,
                                MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO);
                        handler2.sendMessage(basicInfoStep.toMessage());
                    }
                    break;

                case GET_DEVICE_BASIC_INFO:
                    if ((null == deviceSocket) || !deviceSocket.isConnected()) {
                        if (currentStep.retryCount > 0) {
                            currentStep.retryCount--;
                            sendStep(currentStep);
                            Logger.debug("Get device a0 info failed as socket disconnected,retry it!");
                        } else {
                            Logger.warn("Get device a0 info failed as socket disconnected!");
                            MSmartErrorMessage errorMsg = createError(14080,
                                    14084, "Device disconnected");
                            notifyError(errorMsg, false, null);
                        }
                    } else {
                        byte applianceType = deviceAddress.deviceType;

                        // The query carries the appliance type byte from the scan result, one
                        // random byte and 19 zero bytes.
                        Command command = new Command(applianceType, ByteUtils3.randomByte(), new byte[19]);
                        DeviceRequest code = new DeviceRequest(deviceSocket.token, (short) 32,
                                (short) -32736, Packet.nextSequence(), command.toBytes());
                        code.encrypt();
                        socketSender.send(deviceSocket, code,
                                new ReflectiveParser<ModelResult>(ModelResult.class),
                                new GetDeviceInfoCallback2(this));
                    }
                    break;

                case WRITE_WIFI_CONFIGURATION:
                    if ((null == deviceSocket) || !deviceSocket.isConnected()) {
                        if (currentStep.retryCount > 0) {
                            currentStep.retryCount--;
                            sendStep(currentStep);
                            Logger.debug("Write wifi configuration failed as socket disconnected,retry it!");
                        } else {
                            Logger.warn("Write wifi configuration failed as socket disconnected!");
                            MSmartErrorMessage errorMsg = createError(14592,
                                    14596, "Device disconnected");
                            notifyError(errorMsg, false, null);
                        }
                    } else {
                        // Router security maps WEP to 1, PSK to 2 and open to 0; anything else,
                        // including null or EAP, is sent as 1.
                        int securityType = 1;
                        WifiController.SecurityType routerType = DeviceRegistry2.getInstance().getWifiController()
                                .getSecurityType(configParams.routerSecurityParams);
                        if (WifiController.SecurityType.SECURITY_TYPE_WEP == routerType) {
                            securityType = 1;
                        } else if (WifiController.SecurityType.SECURITY_TYPE_PSK == routerType) {
                            securityType = 2;
                        } else if (WifiController.SecurityType.SECURITY_TYPE_NONE == routerType) {
                            securityType = 0;
                        } else {
                            securityType = -1;
                        }

                        if (securityType == -1) {
                            securityType = 1;
                        }

                        WifiCredentialMessage message = new WifiCredentialMessage(
                                configParams.routerSsid, configParams.routerPassword, (byte) securityType);
                        // 载荷格式：安全类型、SSID长度、密码长度、SSID、密码
                        if (null != message.ssid && null != message.password) {
                            // Both strings are encoded with the platform default charset.
                            byte[] ssidBytes = message.ssid.getBytes();
                            byte[] passwordBytes = message.password.getBytes();
                            // Layout example: SSID Home, password 12345678 and PSK give 15 bytes:
                            // 2, 4, 8, then the 4 SSID bytes and the 8 password bytes.
                            payload = new byte[ssidBytes.length + passwordBytes.length + 3];
                            payload[0] = message.securityType;
                            // Each length is kept in one byte: a length over 127 is stored as a
                            // negative value, and one over 255 loses its high bits.
                            payload[1] = (byte) ssidBytes.length;
                            payload[2] = (byte) passwordBytes.length;
                            System.arraycopy(ssidBytes, 0, payload, 3, ssidBytes.length);
                            System.arraycopy(passwordBytes, 0, payload, ssidBytes.length + 3, passwordBytes.length);
                        }
                        // If the SSID or the password is null, payload is still null when passed
                        // here.
                        DeviceRequest code = new DeviceRequest(deviceSocket.token, (short) 104,
                                (short) -32664, Packet.nextSequence(), payload);
                        code.encrypt();
                        socketSender.send(deviceSocket, code,
                                new ReflectiveParser<>(WifiConfigResponse.class),
                                new WriteWifiConfigCallback(this));
                    }
                    break;

                case FIND_DEVICE_IN_ROUTER:
                    final String tempDeviceSn = deviceInfo.deviceSn;
                    final String tempDeviceSsid = deviceInfo.deviceSsid;
                    LanSearchTask lanSearchTask = new LanSearchTask(tempDeviceSn, tempDeviceSsid, configParams.randomCodeStr, 60000);
                    lanSearchTask.callback = new FindDeviceInRouterCallback(this);
                    // The isApEnabled result is discarded.
                    DeviceRegistry2.getInstance().getWifiController().isApEnabled();
                    // The search runs on the cached pool and reports to
                    // FindDeviceInRouterCallback, unlike ActionHandler's FindDeviceCallback.
                    ExecutorHolder.getCachedThreadPool().execute(lanSearchTask);

                    break;

                default:
                    break;
            }

            return true;
        }

        /**
         * 开启套接字重连子任务。
         *
         * @param step 配置流程步骤
         */
        final void sendStep(final ConfigStep step) {
            // Callers reach here only after finding the socket down; a null deviceSocket is
            // replaced by a new channel for the known serial and id, while a closed one is reused.
            if (null == deviceSocket || !deviceSocket.isConnected()) {
                final ConnectRetryListener listener = new ConnectRetryListener(this, step);

                if (deviceSocket == null) {
                    deviceSocket = new DeviceChannel(deviceInfo.deviceSn, deviceInfo.deviceId);
                }
                // The listener is registered before connect, so it is attached before this
                // connection attempt starts.
                deviceSocket.addStateListener(listener);
                deviceSocket.connect(deviceAddress.deviceIP, deviceAddress.devicePort);
            } else {
                // When the socket is already connected, the step message is simply resent to
                // handler2.
                handler2.sendMessage(step.toMessage());
            }
        }
    }
}
