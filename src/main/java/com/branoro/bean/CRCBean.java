/*
 * Holds a CRC code that fills a whole byte, since the all-A layout makes the code the only field,
 * and converts it in both directions.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

/**
 * CRC码对象
 *
 */
public class CRCBean extends BaseBean {

    public int crcCode;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAAAAAA", crcCode, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public CRCBean getBean(byte byteNum) {
        int[] funInts = ByteUtils.decode("AAAAAAAA", byteNum);
        crcCode = funInts[0];
        return this;
    }

    @Override
    public String toString() {
        return "CRCBean [crcCode=" + crcCode + "]";
    }
}
