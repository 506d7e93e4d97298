/*
 * Maps the ninth byte of a CMD40 or CMD41 frame to seven feature flags and one unnamed position,
 * one letter each, and back again. toByte writes defaultBit into the B position as it stands,
 * while getBean discards whatever arrives in that position.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

/**
 * CMD40或CMD41的第九位解析对象(FF标识)
 */
public class SpecBean09 extends BaseBean {
    public boolean eco;//ECO模式
    public int defaultBit = 0;//默认位置，不做定义
    public boolean cleanUp = false;//清洁
    public boolean ptcButton = false;//PTC-按钮
    public boolean ptcAssis = false;//PTC-辅助
    public boolean dryClean = false;//干燥除菌
    public boolean exchangeAir = false;//换气
    public boolean wiseEye = false;//Wise-眼

    @Override
    public byte toByte() {
        return ByteUtils.encode("ABCDEFGH", Utils.parseBoolean2Byte(eco), defaultBit, Utils.parseBoolean2Byte(cleanUp), Utils.parseBoolean2Byte(ptcButton), Utils.parseBoolean2Byte(ptcAssis), Utils.parseBoolean2Byte(dryClean), Utils.parseBoolean2Byte(exchangeAir), Utils.parseBoolean2Byte(wiseEye));
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("ABCDEFGH", byteNum);
        // Each flag is true only when its decoded value is exactly 1.
        eco = funInts[0] == 1;
        // funInts[1] is never read: defaultBit is reset to 0 on every decode, so a later toByte
        // sends 0 in that position unless the caller sets it first.
        defaultBit = 0;
        cleanUp = funInts[2] == 1;
        ptcButton = funInts[3] == 1;
        ptcAssis = funInts[4] == 1;
        dryClean = funInts[5] == 1;
        exchangeAir = funInts[6] == 1;
        wiseEye = funInts[7] == 1;
        return this;
    }

    @Override
    public String toString() {
        return "SpecBean09 [eco=" + eco
                + ", defaultBit=" + defaultBit
                + ", cleanUp=" + cleanUp
                + ", ptcButton=" + ptcButton
                + ", ptcAssis=" + ptcAssis
                + ", dryClean=" + dryClean
                + ", exchangeAir=" + exchangeAir
                + ", wiseEye=" + wiseEye + "]";
    }

}
