/*
 * Packs eight switch flags into one byte under the pattern "ABCDEFGH" and unpacks them into this
 * object. toByte writes the flags in reverse of their declaration order, so defaultBit takes A and
 * powerStatus takes H. getBean reads indices 1 to 7 in that same reversed order.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class SwitchBean extends BaseBean {

    public boolean powerStatus;
    /**
     * Starts true, so a new object sends this flag set unless a caller clears it first.
     */
    public boolean remoteControlCode = true;
    public boolean imodeResume;
    public boolean childSleepMode;
    public boolean timerMode;
    public boolean faseTestStatus;
    public boolean keyStatus;
    public boolean defaultBit;

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABCDEFGH", Utils.parseBoolean2Byte(defaultBit), Utils.parseBoolean2Byte(keyStatus), Utils.parseBoolean2Byte(faseTestStatus), Utils.parseBoolean2Byte(timerMode), Utils.parseBoolean2Byte(childSleepMode), Utils.parseBoolean2Byte(imodeResume), Utils.parseBoolean2Byte(remoteControlCode), Utils.parseBoolean2Byte(powerStatus));
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABCDEFGH", byteNum);
        // Index 0 (position A) is never read, and decoding always clears defaultBit whatever the
        // byte holds. A byte with A set therefore comes back with defaultBit false after a round
        // trip.
        defaultBit = false;
        keyStatus = funInts[1] == 1;
        faseTestStatus = funInts[2] == 1;
        timerMode = funInts[3] == 1;
        childSleepMode = funInts[4] == 1;
        imodeResume = funInts[5] == 1;
        remoteControlCode = funInts[6] == 1;
        powerStatus = funInts[7] == 1;
        return this;
    }

    @Override
    public String toString() {
        return "SwitchBean [powerStatus=" + powerStatus + ", remoteControlCode=" + remoteControlCode + ", imodeResume=" + imodeResume + ", childSleepMode=" + childSleepMode + ", timerMode=" + timerMode + ", faseTestStatus=" + faseTestStatus + ", keyStatus=" + keyStatus + ", defaultBit=" + defaultBit + "]";
    }

}
