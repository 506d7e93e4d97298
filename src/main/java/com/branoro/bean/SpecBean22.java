/*
 * Carries a whole byte as one integer field, encoded and decoded under the pattern "AAAAAAAA",
 * where every position belongs to the single field A. getBean reads only index 0 of the decoded
 * values.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

public class SpecBean22 extends BaseBean {

    public int defaultByte;

    @Override
    public byte toByte() {
        return ByteUtils.encode("AAAAAAAA", defaultByte, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public BaseBean getBean(byte byteNum) {
        defaultByte = ByteUtils.decode("AAAAAAAA", byteNum)[0];
        return this;
    }

    @Override
    public String toString() {
        return "SpecBean22 [defaultByte=" + defaultByte + "]";
    }
}
