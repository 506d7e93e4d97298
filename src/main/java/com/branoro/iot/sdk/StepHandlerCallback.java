/*
 * Handles every step message that DeviceMlcConfigHelper posts to handler4, on the main looper. For
 * each message it records the step as current, tells the tracker, and posts a step-changed notice
 * when a callback is set. It then starts the work for that step, whose callback posts the next
 * step or calls reportError. SEND_MSC_BROADCAST starts the multicast sender, CONNECT_ROUTER joins
 * the router on the shared executor, FIND_DEVICE_IN_ROUTER starts a LAN search and ACTIVE_DEVICE
 * runs the bind step on the single-thread executor. It always returns true, so the handler treats
 * each message as consumed.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;


final class StepHandlerCallback implements Handler.Callback {
    final DeviceMlcConfigHelper helper;

    StepHandlerCallback(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        // 更新配置阶段
        DeviceMlcConfigHelper.ConfigStep newStep = (DeviceMlcConfigHelper.ConfigStep) msg.obj;
        // msg.obj must be a ConfigStep, which holds for every message built by
        // ConfigStep.toMessage.
        Logger.info("Device mlc configure step update: " + newStep.toString());
        helper.currentStep = newStep;
        helper.tracker.onStepStart(helper.currentStep.step);
        if (null != helper.stepCallback) {
            // 通知步骤改变
            Bundle stepData = new Bundle();
            stepData.putInt("stepName", newStep.step.ordinal());
            helper.handler.post(new StepChangedRunnable(helper, newStep, stepData));
        }
        // The step is recorded and announced before this check, so a message with another what
        // value would update currentStep and then start no work.
        if (1 == msg.what) {
            switch (newStep.step) {
                case SEND_MSC_BROADCAST:
                    MulticastSender mscSender = helper.mscSender;
                    String routerSsid = helper.params.routerSsid;
                    String routerPassword = helper.params.routerPassword;
                    int[] randomCodeArray = helper.params.randomCodeArray;
                    MSmartDataCallback callback = new MulticastCallback(helper);

                    // 校验参数
                    if (TextUtils.isEmpty(routerSsid) || null == randomCodeArray) {
                        // Reported through reportError, so the run ends with 12800/12801.
                        Logger.error(MulticastSender.TAG, "start send msc failed : params is invalid!");
                        helper.reportError(DeviceMlcConfigHelper.createError(12800, 12801,
                                "params is invalid!"));
                        break;
                    }

                    if (!DeviceRegistry2.getInstance().getWifiController().isConnected()) {
                        Logger.error(MulticastSender.TAG, "start send msc failed : wifi is not connected");
                        // This error goes to MulticastCallback.onError, which replaces it with
                        // error 15360 and ends the run.
                        callback.onError(new MSmartErrorMessage(12803, "wifi is not connected", null));
                        break;
                    }

                    // 重置局部参数状态
                    mscSender.callback = callback;

                    // 启动MSC发包任务
                    mscSender.stopSend();
                    TaskContext task = mscSender.sendHelper;
                    MulticastSender.SendPacketTask worker = mscSender.new SendPacketTask(routerSsid,
                            routerPassword, randomCodeArray);
                    SendMlcPacketTask actual = new SendMlcPacketTask(mscSender);
                    CancellableTask cancellable = new CancellableTask<>();
                    // The CancellableTask holds the AsyncTask that runs the worker, and
                    // SendMlcPacketTask becomes its cancel callback.
                    AsyncTask job = cancellable.task = new MscAsyncTask(task, worker, cancellable);
                    // 任务未被取消时才设置取消回调
                    if (!cancellable.cancelled && cancellable.task != null && !cancellable.task.isCancelled()) {
                        cancellable.cancelCallback = actual;
                    }
                    // Runs on the executor of the sender's task context, not on AsyncTask's
                    // default executor.
                    job.executeOnExecutor(task.executor);
                    // Kept on the sender as its current multicast task.
                    mscSender.multicastTask = cancellable;
                    break;
                case CONNECT_ROUTER:
                    Bundle connectParams = new Bundle();
                    connectParams.putString("password", helper.params.routerPassword);
                    WifiController.SecurityType securityType = DeviceRegistry2.getInstance().getWifiController()
                            .getSecurityType(helper.params.routerSecurityParams);
                    // An unknown or EAP security type ends the run with 12800/12801 and no
                    // connection attempt.
                    if (null == securityType || WifiController.SecurityType.SECURITY_TYPE_EAP == securityType) {
                        Logger.error("Router security type unsupported: " + helper.params.routerSecurityParams);
                        helper.reportError(DeviceMlcConfigHelper.createError(12800, 12801,
                                "Router security type unsupported"));
                    } else {
                        // 连接目标路由器
                        RouterConnectTask constructor = new RouterConnectTask(helper.params.getContext(),
                                helper.params.routerSsid, securityType, connectParams);
                        RouterConnectTask connectTask = constructor;
                        connectTask.reboot = true; // 使能自动重连
                        connectTask.callback = new RouterConnectCallback(helper);
                        // The connection runs off the main thread, and RouterConnectCallback
                        // receives the result.
                        ExecutorHolder.getExecutor().execute(connectTask);
                    }
                    break;
                case FIND_DEVICE_IN_ROUTER:
                    // 局域网搜索目标设备
                    String deviceSsid = helper.params.deviceSsid;
                    String randomCodeStr = helper.params.randomCodeStr;

                    // Scan task startup
                    LanSearchTask lanSearchTask2 =
                            new LanSearchTask(null, deviceSsid, randomCodeStr, 90000);
                    lanSearchTask2.callback = new FindDeviceCallback2(helper);
                    // Scanning is scheduled here, and FindDeviceCallback2 cancels it on either
                    // outcome.
                    DeviceScanner.getInstance().scheduleScans();
                    // The LAN results are filtered by ScanDeviceFilter, and the WAN filter is the
                    // helper's ConfigStepListener.
                    lanSearchTask2.lanFilter = helper.scanListener;
                    lanSearchTask2.wanFilter = helper.configListener;
                    // Stored on the helper so that stopConfig can stop the search and clear it.
                    helper.lanSearchTask = lanSearchTask2;
                    ExecutorHolder.getExecutor().execute(lanSearchTask2);
                    break;
                case ACTIVE_DEVICE:
                    // 绑定设备
                    ExecutorHolder.getSingleThreadExecutor().execute(new BindDeviceRunnable4(helper));
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
