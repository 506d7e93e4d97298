/*
 * Maps a swing setting to one byte under the pattern "AAAABBCC". keyBtn fills the four A
 * positions. The up/down and left/right flags fill the two B and two C positions, written as 3 for
 * on and 0 for off.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class SwingBean extends BaseBean {

    public int keyBtn = 3;
    public boolean updownFan;
    public boolean leftRightFan;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBCC", keyBtn, updownFan ? 3 : 0, leftRightFan ? 3 : 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBCC", byteNum);
        keyBtn = funInts[0];
        // Only a decoded 3 reads as on, so a field holding 1 or 2 gives false.
        updownFan = funInts[1] == 3;
        leftRightFan = funInts[2] == 3;
        return this;
    }

    @Override
    public String toString() {
        return "SwingBean [keyBtn=" + keyBtn + ", updownFan=" + updownFan + ", leftRightFan=" + leftRightFan + "]";
    }

}
