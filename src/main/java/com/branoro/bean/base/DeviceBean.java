package com.branoro.bean.base;

import java.io.Serializable;

/**
 * A device frame body: what it encodes to and what it decodes from.
 */
public abstract class DeviceBean implements Serializable {

    public byte deviceType;
    public byte proVersion;

    public abstract byte[] toBytes();

    public abstract DeviceBean getDeviceBean(byte[] bytes);

    /**
     * Encodes the whole body just to measure it, so each call rebuilds the bytes.
     */
    public int getByteLength() {
        return toBytes().length;
    }
}
