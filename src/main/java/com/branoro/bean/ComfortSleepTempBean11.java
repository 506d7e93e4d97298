/*
 * Packs two small integers into one byte and reads them back in the same order: tempTwo takes the
 * four A positions and tempOne takes the four B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class ComfortSleepTempBean11 extends BaseBean {
    public int tempTwo = 0;
    public int tempOne = 0;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", tempTwo, tempOne, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        tempTwo = funInts[0];
        tempOne = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean11 [tempTwo=" + tempTwo + ", tempOne="
                + tempOne + "]";
    }
}
