/*
 * Packs eight on/off flags into one byte, one layout letter per flag, with the highest-numbered
 * flag first: tempEightUnit takes A and tempOneUnit takes H. toByte and getBean walk the flags in
 * the same order, so the positions stay matched in both directions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class ComfortSleepTempBean16 extends BaseBean {
    public boolean tempEightUnit;
    public boolean tempSevenUnit;
    public boolean tempSixUnit;
    public boolean tempFiveUnit;
    public boolean tempFourUnit;
    public boolean tempThreeUnit;
    public boolean tempTwoUnit;
    public boolean tempOneUnit;

    @Override
    public byte toByte() {
        // The arguments run from tempEightUnit down to tempOneUnit, and swapping any two of them
        // moves those flags to each other's positions in the byte.
        return ByteUtils.encode("ABCDEFGH",
                Utils.parseBoolean2Byte(tempEightUnit), Utils.parseBoolean2Byte(tempSevenUnit),
                Utils.parseBoolean2Byte(tempSixUnit), Utils.parseBoolean2Byte(tempFiveUnit),
                Utils.parseBoolean2Byte(tempFourUnit), Utils.parseBoolean2Byte(tempThreeUnit),
                Utils.parseBoolean2Byte(tempTwoUnit), Utils.parseBoolean2Byte(tempOneUnit));
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        // A flag is true only when its decoded value is exactly 1; funInts[0] belongs to
        // tempEightUnit and funInts[7] belongs to tempOneUnit.
        int[] funInts = ByteUtils.decode("ABCDEFGH", byteNum);
        tempEightUnit = funInts[0] == 1;
        tempSevenUnit = funInts[1] == 1;
        tempSixUnit = funInts[2] == 1;
        tempFiveUnit = funInts[3] == 1;
        tempFourUnit = funInts[4] == 1;
        tempThreeUnit = funInts[5] == 1;
        tempTwoUnit = funInts[6] == 1;
        tempOneUnit = funInts[7] == 1;
        return this;
    }

    @Override
    public String toString() {
        return "ComfortSleepTempBean16 [tempEightUnit=" + tempEightUnit
                + ", tempSevenUnit=" + tempSevenUnit + ", tempSixUnit="
                + tempSixUnit + ", tempFiveUnit=" + tempFiveUnit
                + ", tempFourUnit=" + tempFourUnit + ", tempThreeUnit="
                + tempThreeUnit + ", tempTwoUnit=" + tempTwoUnit
                + ", tempOneUnit=" + tempOneUnit + "]";
    }
}
