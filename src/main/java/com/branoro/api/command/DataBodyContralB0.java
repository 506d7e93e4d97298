/*
 * Builds a B0 control body that sets keys 0x18 and 0x1A to the same on or off value, chosen by the
 * type given to the constructor. toBytes writes two records of key, reserved byte, length 1 and
 * value, then a CRC, and wraps the result with addQueryB0Header for device type 0xAC. Any other
 * type, including the default 0 from the no-argument constructor, makes toBytes return null.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

public class DataBodyContralB0 extends FactoryDataBody {
    public static final int SMARTWIND_ON = 0x63;
    public static final int SMARTWIND_OFF = 0x64;
    private int type;
    public DataBodyContralB0(){

    }
    public DataBodyContralB0(int type){
        this.type = type;
    }
    @Override
    public byte[] toBytes() {
        byte[] result = null;
        if((type == SMARTWIND_ON) || (type == SMARTWIND_OFF)) {
            // Layout: 0xB0, control code 0x02, records at 2..5 and 6..9, and the CRC at index 10.
            byte[] bytes = new byte[11];
            int bytesLength = 11;
            bytes[0] = (byte) 0xB0;
            bytes[1] = (byte) 0x02;//命令的类型，控制：0x02
            bytes[2] = (byte) 0x18;//控制的名字
            bytes[3] = (byte) 0x0;//预留
            bytes[4] = 1;//值的长度
            if (type == SMARTWIND_ON) {//控制的值
                bytes[5] = 0x01;
            } else {
                bytes[5] = 0x0;
            }
            bytes[6] = (byte)0x1A;
            bytes[7] = (byte) 0x00;
            bytes[8] = 0x01;
            if (type == SMARTWIND_ON) {//控制的值
                bytes[9] = 0x01;
            } else {
                bytes[9] = 0x0;
            }
            // getCRC receives a copy and the count 10, which is every byte before the CRC slot.
            bytes[bytesLength - 1] = (byte) getCRC(bytes.clone(), bytes.length - 1);
            // The header adds device type 0xAC around the body, and the wrapped frame is the value
            // returned.
            result = addQueryB0Header(bytes, (byte) 0xAC);
            Log.d("rawData", "result = " + printHexString(result));
        }
        return result;
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean newStatus) {
        return;
    }
}
