/*
 * Builds a new 7-byte query body on each call, starting with 0xB1, with getCRC over the first six
 * bytes stored in its last byte. It then wraps the body with addQueryB5Header using type 0xAC. No
 * state is kept between calls.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

public class DataBodyQueryB1 extends FactoryDataBody {
    @Override
    public byte[] toBytes() {
        byte[] rawData = null;

        rawData = new byte[7];
        rawData[0] = (byte) 0xB1;
        rawData[1] = 0x02;
        rawData[2] = 0x18;
        rawData[3] = 0x00;
        rawData[4] = 0x1A;
        rawData[5] = 0x00;

        // getCRC receives a copy, so it cannot alter the body before the checksum is stored.
        rawData[rawData.length - 1] = (byte) getCRC(rawData.clone(),
                rawData.length - 1); //校验码

        rawData = addQueryB5Header(rawData, (byte) 0xAC);
        Log.d("rawData", "result = " + printHexString(rawData));

        return rawData;
    }

    @Override
    public Object toObject(byte[] data) {
        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean newStatus) {

    }
}
