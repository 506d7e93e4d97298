/*
 * Encodes an operating mode and a set temperature into one byte and decodes them again. The
 * temperature travels as its whole-degree offset from 16 plus a separate half-degree flag, and
 * getBean rebuilds the temperature from those two values.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * 模式对象
 *
 */
public class ModeBean extends BaseBean {

    public int mode;
    public float setTemperature;
    /**
     * Dot字段只作为编码过程的流程使用
     */
    private boolean setTemperature_dot;

    @Override
    public byte toByte() {
        int realTemp;
        if (setTemperature == 0) {
            realTemp = (int) setTemperature;
            setTemperature_dot = false;
        } else {
            realTemp = (int) setTemperature - 16;
            // The quotient exceeds 1 only when there is a fractional part: 24.5 gives 24.5 / 24 >
            // 1, so realTemp is 8 and the flag is set.
            if (setTemperature / (int) setTemperature > 1) {
                setTemperature_dot = true;
            } else {
                setTemperature_dot = false;
            }
        }
        byte encode = ByteUtils.encode("AAABCCCC", mode, Utils.parseBoolean2Byte(setTemperature_dot), realTemp, 0, 0, 0, 0, 0);
        return encode;
    }

    @Override
    public ModeBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAABCCCC", byteNum);
        mode = funInts[0];
        setTemperature_dot = funInts[1] == 1;
        int setTemp = funInts[2];
        // A field of 0 is read as no temperature and gives 0, not 16. Otherwise a field of 8 with
        // the flag decodes to 24.5, and a field of 10 without it decodes to 26.
        if (setTemp == 0) {
            setTemperature = 0;
        } else {
            if (setTemperature_dot) {
                setTemperature = (float) (setTemp + 16.5);
            } else {
                setTemperature = setTemp + 16;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "ModeBean [mode=" + mode + ", setTemperature_dot="
                + setTemperature_dot + ", setTemperature=" + setTemperature
                + "]";
    }
}
