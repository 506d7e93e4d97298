/*
 * Receives a device query's status message, the device's state and its capabilities in one call.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.funcs.AirConditionerFuncs;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.data.DeviceStatus;

public interface QueryDeviceInfoResponse {
    void notifyData(BaseMessage baseMessage, DeviceStatus status, AirConditionerFuncs funcs);
}
