package com.example.mideaoem.interfaces;

import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.bean.DeviceBean;

/**
 * Receives a device's answer to a command, or the SDK's error.
 */
public interface CommandC0Response {
    void notifyData(DeviceBean deviceBean);

    /**
     * The device answered with an error status.
     */
    void notifyErrorData(BaseMessage message, DeviceBean deviceBean);

    /**
     * The SDK failed, so no device answer came.
     */
    void mSmartError(int code, String message);
}
