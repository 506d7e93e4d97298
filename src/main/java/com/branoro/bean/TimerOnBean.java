/*
 * Holds an on timer as one byte under "ABBBBBCC", with the same layout as TimerOffBean. The flag
 * goes in A, timer_on_hour divided by 15 goes in B, and timer_on_minL goes unchanged in C.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class TimerOnBean extends BaseBean {
    public boolean timer_on = false;
    public int timer_on_hour;
    public int timer_on_minL;

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABBBBBCC", Utils.parseBoolean2Byte(timer_on), timer_on_hour / 15, timer_on_minL, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABBBBBCC", byteNum);
        timer_on = funInts[0] == 1;
        // Decoding multiplies by 15, so only multiples of 15 survive a round trip; a stored 14 was
        // sent as 0 and comes back as 0.
        timer_on_hour = funInts[1] * 15;
        timer_on_minL = funInts[2];
        return this;
    }

    @Override
    public String toString() {
        return "TimerOnBean [timer_on=" + timer_on + ", timer_on_hour=" + timer_on_hour + ", timer_on_minL="
                + timer_on_minL + "]";
    }
}
