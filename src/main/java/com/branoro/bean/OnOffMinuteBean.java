/*
 * Packs the on-timer and off-timer minute values into the two halves of one byte and decodes them
 * back in the same order: the on value takes the A positions and the off value takes the B
 * positions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

/**
 * 设置分钟：关闭分钟、开启分钟设定
 *
 */
public class OnOffMinuteBean extends BaseBean {

    public int timer_on_minH;
    public int timer_off_minH;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAABBBB", timer_on_minH, timer_off_minH, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAABBBB", byteNum);
        timer_on_minH = funInts[0];
        timer_off_minH = funInts[1];
        return this;
    }

    @Override
    public String toString() {
        return "OnOffMinuteBean [timer_on_minH=" + timer_on_minH
                + ", timer_off_minH=" + timer_off_minH + "]";
    }


}
