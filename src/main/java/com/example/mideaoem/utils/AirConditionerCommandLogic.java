/*
 * Checks a held DeviceStatus before a command: CheckStatus returns a MessageInfo with error code
 * 1000 and a message when the device is not on but an off-timer is set, and otherwise an empty
 * MessageInfo.
 */
package com.example.mideaoem.utils;

import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.model.MessageInfo;

/**
* 指令逻辑判断工具类
*/
public class AirConditionerCommandLogic {

    private DeviceStatus checkStatus;
    private static AirConditionerCommandLogic instance;

    /**
     * The cached instance is shared by all callers, and later calls ignore the status argument.
     */
    public static AirConditionerCommandLogic getInstance(DeviceStatus status) {

        if (instance == null) {

            instance = new AirConditionerCommandLogic(status);
        }
        return instance;
    }

    private AirConditionerCommandLogic(DeviceStatus status) {

        // The reference is kept, so CheckStatus reads the status object's current fields.
        checkStatus = status;
    }

    public MessageInfo CheckStatus() {

        MessageInfo info = new MessageInfo();
        // Any powerStatus other than 1 counts as off.
        if (checkStatus.powerStatus != 1) {

            if(checkStatus.timer_off == 1) {

                info.setErrCode("" +
                        "1000");
                info.setMsg("关机状态下不能设置定时关机");
            }
        }

        return  info;
    }
}
