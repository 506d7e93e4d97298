package com.branoro.ai.aircondition.common;

import android.view.View;

/**
 * One row of the device set-up progress list: the step's text, its state (0 waiting,
 * 1 connecting, 2 failure, 3 done) and its retry button.
 */
public class AddDeviceBean {

    private String DeviceAddStep;
    /**
     * No range check is made. Any int is stored, but only 0 to 3 have a listed meaning.
     */
    private int DeviceAddState;
    private String DeviceAddRetry;
    /**
     * This bean only stores the listener and never calls it.
     */
    private View.OnClickListener RetryListener;

    public String getDeviceAddStep() {
        return DeviceAddStep;
    }

    public void setDeviceAddStep(String deviceAddStep) {
        DeviceAddStep = deviceAddStep;
    }

    public int getDeviceAddState() {
        return DeviceAddState;
    }

    public void setDeviceAddState(int deviceAddState) {
        DeviceAddState = deviceAddState;
    }

    public String getDeviceAddRetry() {
        return DeviceAddRetry;
    }

    public void setDeviceAddRetry(String deviceAddRetry) {
        DeviceAddRetry = deviceAddRetry;
    }

    public View.OnClickListener getRetryListener() {
        return RetryListener;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        RetryListener = retryListener;
    }
}
