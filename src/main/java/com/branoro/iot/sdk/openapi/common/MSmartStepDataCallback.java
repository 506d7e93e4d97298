/*
 * Adds progress reports (total steps, current step and step data) to a data callback.
 */
package com.branoro.iot.sdk.openapi.common;

import android.os.Bundle;

/**
 * 分步骤的结果回调，如配网
 */
public interface MSmartStepDataCallback<T> extends MSmartDataCallback<T> {
    void onStepChanged(int totalStep, int currentStep, Bundle stepData);
}
