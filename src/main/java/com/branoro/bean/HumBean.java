/*
 * Packs a control-only flag and a speed value into one byte and back, with the flag in the single
 * A position and the number in the seven B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * 设置有效位上级转速转换
 */
public class HumBean extends BaseBean {
    /**
     * 是否只作为控制
     */
    public boolean controlOnly;
    /**
     * 转速
     */
    public int humNum;

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABBBBBBB", Utils.parseBoolean2Byte(controlOnly), humNum, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public HumBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABBBBBBB", byteNum);
        // The flag is true only when its decoded value is exactly 1, and each decode overwrites
        // both fields.
        controlOnly = funInts[0] == 1;
        humNum = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "HumBean [controlOnly=" + controlOnly + ", humNum=" + humNum + "]";
    }
}
