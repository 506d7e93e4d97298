/*
 * Builds a 22-byte power query from one static array shared by every instance. It writes getCRC
 * over bytes 0..20 into the last byte and wraps the result with addQueryHead.
 */
package com.example.mideaoem.data;

public class DataBodyQueryPower extends FactoryDataBody {
    /**
     * Because the array is static, each constructor rewrites bytes 3 and 4 for all instances, and
     * the last one constructed decides what any instance sends.
     */
    static byte[] result = new byte[]{(byte) 0x41, (byte) 0x81, 0, 0x44, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x1, 0};

    public DataBodyQueryPower() {
        result[4] = (byte) 0x00;
        result[3] = (byte) 0x44;

    }

    /**
     * Sets 0x84 and 0x01 whatever the value of ClearZero; the default constructor restores 0x44
     * and 0x00.
     */
    public DataBodyQueryPower(boolean ClearZero) {
        result[4] = (byte) 0x01;
        result[3] = (byte) 0x84;

    }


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
