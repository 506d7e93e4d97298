/*
 * Callback for a device-info query: success passes a code, status and bean, while failure passes
 * the server message instead of the code.
 */
package com.branoro.api.interfaces;

import com.branoro.api.command.DeviceStatus;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

public interface QueryDeviceInfoResponse {
    void notifyData(int code, DeviceStatus status, DeviceBean bean);

    void notifyErrorData(BaseMessage message, DeviceStatus status, DeviceBean bean);
}
