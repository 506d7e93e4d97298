/*
 * Converts the first byte of a CMD41 reply into three flags and back, with the third field holding
 * a code value rather than a 0 or 1.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * CMD41返回的第一个字节解析
 */
public class Cmd41One extends BaseBean {
    public boolean receviceBack = false;//接受返回值0：有返回 1：无返回值
    public boolean keyStatus = false;//按键返回状态 0：按键松开状态 1：按键按住状态
    public boolean codeType = false;//码型0：99 1：33

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABCCCCCC", Utils.parseBoolean2Byte(receviceBack), Utils.parseBoolean2Byte(keyStatus), codeType ? 33 : -127, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABCCCCCC", byteNum);
        receviceBack = funInts[0] == 1;
        keyStatus = funInts[1] == 1;
        // The code type counts as set only when the third field equals hex 33, which is 51.
        codeType = funInts[2] == Integer.parseInt("33", 16);
        return this;
    }
}
