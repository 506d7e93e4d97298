/*
 * Holds one fixed 33-byte query frame, already complete. toBytes returns that same array on each
 * call, so a caller that changes it changes every later send; the other overrides do nothing.
 */
package com.example.mideaoem.data;

public class DataBodyDevQuery extends FactoryDataBody {
    byte[] bytes = new byte[]{(byte) 0xAA, (byte) 0x20, (byte) 0xAC, 0x0, 0, 0, 0, 0, 0x0, 0x3, 0x41, (byte) 0x81, 0x0, (byte) 0xFF, 0x3, (byte) 0xFF, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x3, (byte) 0xCD, (byte) 0x9C,};

    @Override
    public byte[] toBytes() {
        return bytes;
    }

    @Override
    public byte[] toBytesSecond() {
        return new byte[0];
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public void setDataBodyStatus(BaseDevice newStatus) {

    }
}
