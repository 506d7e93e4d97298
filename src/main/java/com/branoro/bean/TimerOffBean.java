/*
 * Holds an off timer as one byte under the pattern "ABBBBBCC". The flag goes in A, timer_off_hour
 * divided by 15 goes in the five B positions, and timer_off_minL goes unchanged in the two C
 * positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class TimerOffBean extends BaseBean {
    public boolean timer_off;
    public int timer_off_hour;
    public int timer_off_minL;

    @Override
    public byte toByte() {
        // Integer division drops any remainder: a timer_off_hour of 40 sends 2, which getBean
        // turns back into 30.
        return ByteUtils.encode("ABBBBBCC", Utils.parseBoolean2Byte(timer_off), timer_off_hour / 15, timer_off_minL, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABBBBBCC", byteNum);
        timer_off = funInts[0] == 1;
        timer_off_hour = funInts[1] * 15;
        timer_off_minL = funInts[2];
        return this;
    }

    @Override
    public String toString() {
        return "TimerOffBean [timer_off=" + timer_off + ", timer_off_hour=" + timer_off_hour + ", timer_off_minL="
                + timer_off_minL + "]";
    }
}
