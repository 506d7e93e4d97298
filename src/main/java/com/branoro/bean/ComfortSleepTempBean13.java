/*
 * Packs two small integers into one byte and reads them back in the same order: tempSix takes the
 * four A positions and tempFive takes the four B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class ComfortSleepTempBean13 extends BaseBean {
    public int tempSix = 0;
    public int tempFive = 0;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", tempSix, tempFive, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        tempSix = funInts[0];
        tempFive = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean13 [tempSix=" + tempSix + ", tempFive="
                + tempFive + "]";
    }
}
