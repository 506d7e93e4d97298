/*
 * Maps the eighth byte of a CMD40 or CMD41 frame to six feature flags and a comfort-sleep value,
 * and back again. The flags take positions A to F, and cosySleep takes the two G positions, so it
 * is a small number rather than a flag. getBean reads the fields in the same order that toByte
 * writes them.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * CMD40或CMD41的第八位解析对象(FF标识)
 */
public class SpecBean08 extends BaseBean {
    public boolean feelOwn = false;//感受自身
    public boolean powerSaver = false;//节能模式
    public boolean superFan = false;//极速
    public boolean lowFerqFan = false;//低频冷暖风
    public boolean save = false;//保鲜
    public boolean alarmSleep = false;//先声夺人/助眠设置
    public int cosySleep = 0x00; //舒适睡眠

    @Override
    public byte toByte() {
        // cosySleep is passed as a number rather than through parseBoolean2Byte because it spans
        // two positions.
        return ByteUtils.encode("ABCDEFGG", Utils.parseBoolean2Byte(feelOwn), Utils.parseBoolean2Byte(powerSaver), Utils.parseBoolean2Byte(superFan), Utils.parseBoolean2Byte(lowFerqFan), Utils.parseBoolean2Byte(save), Utils.parseBoolean2Byte(alarmSleep), cosySleep, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABCDEFGG", byteNum);
        feelOwn = funInts[0] == 1;
        powerSaver = funInts[1] == 1;
        superFan = funInts[2] == 1;
        lowFerqFan = funInts[3] == 1;
        save = funInts[4] == 1;
        alarmSleep = funInts[5] == 1;
        // cosySleep keeps the raw decoded value, while each flag above is true only when its value
        // is exactly 1.
        cosySleep = funInts[6];
        return this;
    }

    @Override
    public String toString() {
        return "SpecBean08 [feelOwn=" + feelOwn
                + ", powerSaver=" + powerSaver
                + ", superFan=" + superFan
                + ", lowFerqFan=" + lowFerqFan
                + ", save=" + save
                + ", alarmSleep=" + alarmSleep
                + ", cosySleep=" + cosySleep
                + "]";
    }

}
