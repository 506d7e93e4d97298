/*
 * Packs two small integers into one byte and reads them back in the same order: tempFour takes the
 * four A positions and tempThree takes the four B positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class ComfortSleepTempBean12 extends BaseBean {
    public int tempFour = 0;
    public int tempThree = 0;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", tempFour, tempThree, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        tempFour = funInts[0];
        tempThree = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean12 [tempFour=" + tempFour + ", tempThree="
                + tempThree + "]";
    }

}
