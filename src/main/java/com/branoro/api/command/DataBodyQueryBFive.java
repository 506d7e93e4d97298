/*
 * Builds B5 query frames, each carrying the CRC from getCRC in its last body byte before being
 * wrapped by addQueryB5Header with the type field. toBytes reuses the 4-byte queryB5 array and
 * writes the CRC into it in place. toBytesSecond builds a fresh 5-byte body on each call.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

public class DataBodyQueryBFive extends FactoryDataBody {

    byte[] queryB5 = new byte[]{(byte) 0xB5, 0x01, 0x11, 0x00};

    public DataBodyQueryBFive() {

    }

    /**
     * -(byte)0x54 is -84, the same bit pattern as 0xAC.
     */
    byte type = -(byte) 0x54;

    public DataBodyQueryBFive(byte type) {
        this.type = type;
    }


    @Override
    public byte[] toBytes() {

        // Rewriting the CRC on every call is harmless, because the first three bytes never change.
        queryB5[queryB5.length - 1] = (byte) getCRC(queryB5.clone(),
                queryB5.length - 1); //校验码
        byte[] result = addQueryB5Header(queryB5, type);
        Log.d("rawData", "result = " + printHexString(result));
        return result;
    }
    public byte[] toBytesSecond() {
        byte[]rawdata = new byte[]{(byte) 0xB5, 0x01, 0x01, 0x01, 0x00 };

        rawdata[rawdata.length - 1] = (byte) getCRC(rawdata.clone(),
                rawdata.length - 1); //校验码
        rawdata = addQueryB5Header(rawdata, type);
        Log.d("rawData", "result = " + printHexString(rawdata));
        return rawdata;
    }

    @Override
    public Object toObject(byte[] data) {

        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean newStatus) {

    }

}
