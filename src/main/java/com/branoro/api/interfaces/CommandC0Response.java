package com.branoro.api.interfaces;

import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

/**
 * Receives a device's answer to a command.
 */
public interface CommandC0Response {
    void notifyData(DeviceBean deviceBean);

    /**
     * The device bean comes along with the error message.
     */
    void notifyErrorData(BaseMessage message, DeviceBean deviceBean);
}
