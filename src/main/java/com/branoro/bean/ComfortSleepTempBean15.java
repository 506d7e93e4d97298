/*
 * Packs two small integers into one byte and reads them back in the same order: tempTen takes the
 * four A positions and tempNine takes the four B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class ComfortSleepTempBean15 extends BaseBean {
    public int tempTen = 0;
    public int tempNine = 0;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", tempTen, tempNine, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        tempTen = funInts[0];
        tempNine = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean15 [tempTen=" + tempTen + ", tempNine="
                + tempNine + "]";
    }

}
