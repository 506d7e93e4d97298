/*
 * Builds a 22-byte time query with byte 3 set to 0x45. On each toBytes call it writes getCRC over
 * bytes 0..20 into the last byte, then wraps the array with addQueryHead.
 */
package com.example.mideaoem.data;

public class DataBodyQueryTime extends FactoryDataBody {

    /**
     * A per-instance array, unlike the static one in DataBodyQueryPower.
     */
    byte[] result = new byte[]{(byte) 0x41, (byte) 0x81, 0, 0x45, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x1, 0};

    @Override
    public byte[] toBytes() {
        result[result.length - 1] = (byte) getCRC(result.clone(), result.length - 1);
        byte[] bytes = addQueryHead(result);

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
