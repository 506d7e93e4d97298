/*
 * Packs four mode flags and a sleep hour count into one byte: the flags take positions A to D and
 * sleepTime takes the four E positions, and getBean reads them back in that order. PMVBean reads
 * the pmv flag from its linked instance to choose its encoding table.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * SleepTimeBean对象 - 配置睡眠时间或手动设定温度曲线与PMV模式
 */
public class SleepTimeBean extends BaseBean {
    /**
     * 是否是pmv
     */
    public boolean pmv;
    /**
     * 是否流风
     */
    public boolean natWind;
    /**
     * 10小时强劲睡眠
     */
    public boolean tenHours;
    /**
     * 智能夜航睡眠
     */
    public boolean nightHours;
    /**
     * 小时
     */
    public int sleepTime;

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABCDEEEE", Utils.parseBoolean2Byte(pmv), Utils.parseBoolean2Byte(natWind), Utils.parseBoolean2Byte(tenHours), Utils.parseBoolean2Byte(nightHours), sleepTime, 0, 0, 0);
    }

    @Override
    public SleepTimeBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABCDEEEE", byteNum);
        // Each flag is true only when its decoded value is exactly 1, and each decode overwrites
        // every field.
        pmv = funInts[0] == 1;
        natWind = funInts[1] == 1;
        tenHours = funInts[2] == 1;
        nightHours = funInts[3] == 1;
        sleepTime = funInts[4];
        return this;
    }

    @Override
    public String toString() {
        return "SleepTimeBean [pmv=" + pmv + ", natWind=" + natWind
                + ", tenHours=" + tenHours + ", nightHours=" + nightHours
                + ", sleepTime=" + sleepTime + "]";
    }

}
