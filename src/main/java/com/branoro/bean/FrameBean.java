/*
 * Keeps a rolling frame number that advances on each encode and can be resynced from a received
 * byte.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;

/**
 * 帧序号对象
 *
 */
public class FrameBean extends BaseBean {

    public int frameNum = 0;

    @Override
    public byte toByte() {
        // Counts from 1 to 254 and never sends 0: from 254 the increment gives 255, the modulo
        // turns that into 0, and the next line makes it 1. Every call advances the counter, so
        // call this once per frame.
        frameNum = (++frameNum) % 0xff;
        if (frameNum == 0) frameNum++;
        return ByteUtils.encode("AAAAAAAA", frameNum, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public FrameBean getBean(byte byteNum) {
        // Overwrites the counter, so the next toByte continues from the received number plus one.
        frameNum = ByteUtils.decode("AAAAAAAA", byteNum)[0];
        return this;
    }

    @Override
    public String toString() {
        return "FrameBean [frameNum=" + frameNum + "]";
    }

}
