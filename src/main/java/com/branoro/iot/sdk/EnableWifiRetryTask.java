/*
 * Check task that passes when the phone's wifi is enabled.
 */
package com.branoro.iot.sdk;

/**
 * 在wifi开启超时后，重新确认wifi是否开启的任务
 */
final class EnableWifiRetryTask extends ApConfigController.ConfigCheck {

    EnableWifiRetryTask(EnableWifiCallback owner, ApConfigController.ConfigStep currentStep) {
        // ConfigCheck is an inner class of the controller, so the qualified super call binds this
        // task to that controller.
        owner.owner.controller.super(currentStep);
    }

    @Override
    public final boolean isMatch() {
        return DeviceRegistry2.getInstance().getWifiHelper().isWifiEnabled();
    }
}
