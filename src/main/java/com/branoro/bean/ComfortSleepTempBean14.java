/*
 * Packs two small integers into one byte and reads them back in the same order: tempEight takes
 * the four A positions and tempSeven takes the four B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class ComfortSleepTempBean14 extends BaseBean {
    public int tempEight = 0;
    public int tempSeven = 0;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", tempEight, tempSeven, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        tempEight = funInts[0];
        tempSeven = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean14 [tempEight=" + tempEight
                + ", tempSeven=" + tempSeven + "]";
    }
}
