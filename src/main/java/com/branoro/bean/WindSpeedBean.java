package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class WindSpeedBean extends BaseBean {

    public boolean defaultBit = false;
    public int fanSpeed;


    @Override
    public byte toByte() {
        // Encoding puts defaultBit in slot A and fanSpeed in the seven-slot field B.
        return ByteUtils.encode("ABBBBBBB", Utils.parseBoolean2Byte(defaultBit), fanSpeed, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        // Decoding uses the same pattern as toByte, so fanSpeed here is the seven-slot value
        // that was encoded in field B.
        int[] funInts = ByteUtils.decode("ABBBBBBB", byteNum);
        // defaultBit is always reset to false on decode.
        defaultBit = false;
        fanSpeed = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "WindSpeedBean [defaultBit=" + defaultBit + ", fanSpeed=" + fanSpeed + "]";
    }

}
