/*
 * Binds the configured device by dispatching a bind event to the registered handlers. The event
 * carries the task's deviceInfo and, if one is set, the family id. Configuration then ends as
 * complete or failed depending on the handler result. It reads and updates the owning task's
 * shared state and deviceInfo through owner.owner.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class BindDeviceRunnable2 implements Runnable {
    final LanConfigHandler owner;

    BindDeviceRunnable2(LanConfigHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Nothing is sent unless the task is still running, so a stopped task never dispatches a
        // bind event.
        if (ConfigState.STATE_RUNNING == owner.owner.state) {
            // 绑定设备事件
            MSmartEvent event = new MSmartEvent(
                    16386,
                    "Bind Device");

            Bundle extraFigure = new Bundle();
            extraFigure.putSerializable("device", owner.owner.deviceInfo);
            if (!TextUtils.isEmpty(owner.owner.params.familyId)) {
                extraFigure.putString("familyID", owner.owner.params.familyId);
            }
            event.setExtraData(extraFigure);

            MSmartErrorMessage result = EventDispatcher.getInstance().dispatchToHandlers(event);
            // State is checked again after the dispatch, because the task may stop while handlers
            // run; in that case the result is dropped.
            if (ConfigState.STATE_RUNNING == owner.owner.state) {
                // A null result counts as success, as does error code 0; any other code fails the
                // configuration with that result.
                if (result == null || result.getErrorCode() == 0) {
                    if (result != null && result.getExtras() != null
                            && result.getExtras().containsKey("device")) {
                        Device device = (Device) result.getExtras().getSerializable("device");
                        if (device != null) {
                            // A handler may return a device in the extras; only its deviceId is
                            // copied onto deviceInfo before completion is reported.
                            owner.owner.deviceInfo.deviceId = device.deviceId;
                        }
                    }

                    owner.owner.onConfigComplete();
                } else {
                    // 通知设备添加失败
                    owner.owner.onConfigFailed(result);
                }
            }
        }
    }
}
