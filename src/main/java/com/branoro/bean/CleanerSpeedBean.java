/*
 * Packs a swing flag and a speed value into one byte and reads them back, using the same layout
 * string in both directions so the fields stay in step.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * 清风转速设置对象
 */
public class CleanerSpeedBean extends BaseBean {
    /**
     * 清风转速设置 - 是否左右摆动
     */
    public boolean leftRight;
    /**
     * 清风转速设置 - 转速设置
     */
    public int speed;

    @Override
    public byte toByte() {
        // The flag takes the single A position and the speed takes the seven B positions.
        return ByteUtils.encode("ABBBBBBB", Utils.parseBoolean2Byte(leftRight), speed, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public CleanerSpeedBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABBBBBBB", byteNum);
        // The flag is true only when its decoded value is exactly 1, and each decode overwrites
        // both fields.
        leftRight = funInts[0] == 1;
        speed = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "CleanerSpeedBean [leftRight=" + leftRight + ", speed="
                + speed + "]";
    }
}
