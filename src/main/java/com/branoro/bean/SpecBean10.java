/*
 * Packs eight on/off flags into one byte and reads them back. toByte passes the flags to
 * ByteUtils.encode under the pattern "ABCDEFGH", one letter per flag. getBean decodes with the
 * same pattern and sets each flag from its position, updating this object in place.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class SpecBean10 extends BaseBean {

    public boolean cleanFanTime;
    public boolean dusFull = false;
    public boolean peakElec = false;
    public boolean nightLight;
    public boolean catchCold = false;
    public boolean tempUnit;
    public boolean tubro;
    public boolean sleepFunc = false;

    @Override
    public byte toByte() {
        // The argument order fixes each flag's position, from cleanFanTime in A to sleepFunc in H.
        // getBean reads indices 0 to 7 in the same order, so the two must change together.
        return ByteUtils.encode("ABCDEFGH", Utils.parseBoolean2Byte(cleanFanTime), Utils.parseBoolean2Byte(dusFull), Utils.parseBoolean2Byte(peakElec), Utils.parseBoolean2Byte(nightLight), Utils.parseBoolean2Byte(catchCold), Utils.parseBoolean2Byte(tempUnit), Utils.parseBoolean2Byte(tubro), Utils.parseBoolean2Byte(sleepFunc));
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        // A position counts as true only when it decodes to exactly 1; any other value gives
        // false.
        int[] funInts = ByteUtils.decode("ABCDEFGH", byteNum);
        cleanFanTime = funInts[0] == 1;
        dusFull = funInts[1] == 1;
        peakElec = funInts[2] == 1;
        nightLight = funInts[3] == 1;
        catchCold = funInts[4] == 1;
        tempUnit = funInts[5] == 1;
        tubro = funInts[6] == 1;
        sleepFunc = funInts[7] == 1;
        return this;
    }

    @Override
    public String toString() {
        return "SpecBean10 [cleanFanTime=" + cleanFanTime + ", dusFull=" + dusFull + ", peakElec=" + peakElec
                + ", nightLight=" + nightLight + ", catchCold=" + catchCold + ", tempUnit=" + tempUnit + ", tubro="
                + tubro + ", sleepFunc=" + sleepFunc + "]";
    }

}
