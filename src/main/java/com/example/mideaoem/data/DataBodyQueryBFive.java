/*
 * Builds two short queries that start with 0xB5. The last byte of each body is replaced by getCRC
 * over the bytes before it, and addQueryB5Header then wraps the body using type, which defaults to
 * 0xAC.
 */
package com.example.mideaoem.data;

import android.util.Log;

public class DataBodyQueryBFive extends FactoryDataBody {


    /**
     * The CRC slot in this array is rewritten on every toBytes call, and getCRC receives a copy.
     */
    byte[] queryB5 = new byte[]{(byte) 0xB5, 0x1, 0x11, 0};

    byte type = (byte) 0xAC;


    public DataBodyQueryBFive() {

    }

    public DataBodyQueryBFive(byte type) {
        this.type = type;
    }

    @Override
    public byte[] toBytes() {
        queryB5[queryB5.length - 1] = (byte) getCRC(queryB5.clone(), queryB5.length - 1);
        byte[] result = addQueryB5Header(queryB5, type);
        Log.d("rawData", "result = " + printHexString(result));
        return result;
    }

    @Override
    public byte[] toBytesSecond() {
        // A second query one byte longer than queryB5, built fresh on each call.
        byte[] queryB5 = new byte[]{(byte) 0xB5, 0x1, 0x01, 0x1, 0};

        queryB5[queryB5.length - 1] = (byte) getCRC(queryB5.clone(), queryB5.length - 1);
        byte[] result = addQueryB5Header(queryB5, type);
        Log.d("rawData", "result = " + printHexString(result));
        return result;
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public void setDataBodyStatus(BaseDevice newStatus) {

    }
}
