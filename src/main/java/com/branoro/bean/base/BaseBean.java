package com.branoro.bean.base;

/**
 * One byte of a device frame, as bit fields.
 */
public abstract class BaseBean {

    public abstract byte toByte();

    /**
     * Decodes byteNum into this type's bit fields; toByte packs them back into one byte.
     */
    public abstract BaseBean getBean(byte byteNum);
}
