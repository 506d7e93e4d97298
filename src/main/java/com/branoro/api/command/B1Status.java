/*
 * Parses a B1 reply frame into the same two flags that B0Status reads. getB1Status removes the
 * first 10 bytes and the last byte, and requires the body to begin with 0xB1. It then steps
 * through records laid out as key bytes d2, d1 and d0, a length byte, and the value bytes. Keys
 * 0x18 and 0x1a with d1 equal to 0 set hasNoWindFeel and hasSound. Anything it cannot read leaves
 * both flags false on a new instance.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

import java.util.Arrays;

public class B1Status extends DeviceBean {
    public boolean hasNoWindFeel = false;
    public boolean hasSound = false;
    /**
     * 风机Notify的新协议的parse体
     *
     * @param bytes 返回的原始数据流
     * @return 解析后的 B1Status
     */
    public B1Status getB1Status(byte[] bytes) {

        Log.d("yun","b1 result = "+ Arrays.toString(Utils.parseBytes2HexStr(bytes)));
        B1Status cmdB1 = new B1Status();
        // A frame of 11 bytes or fewer has no body after the slice, so the defaults are returned.
        if (bytes == null || bytes.length <= 11) {
            return cmdB1;
        }
        // body[0] is the frame type, and the record length bytes start at index 5.
        byte[] realResult = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
        if(realResult[0] == (byte) 0xB1) {
            int length;
            // Each step moves past the length byte, the value bytes and the next record's three
            // key bytes. For example, i=5 with length 2 moves to 11.
            for (int i = 5; i < realResult.length; i = i + length + 4) {
                byte d2 = realResult[i - 3];
                byte d1 = realResult[i - 2];
                byte d0 = realResult[i - 1];
                length = realResult[i] & 0xFF;
                // The last value byte must lie inside the body, or parsing stops and the remaining
                // records are dropped.
                if (i + length >= realResult.length) {
                    break;
                }
                byte[] data = new byte[length];
                for (int j = 0; j < length; j++) {
                    data[j] = realResult[j + 1 + i];
                }
                // An empty value is skipped because setFuncEnable reads data[0].
                if (data.length > 0) {
                    setFuncEnable(d0, d1, d2, data,cmdB1);
                }
            }
        }
        return cmdB1;

    }

    private void setFuncEnable(byte d0, byte d1, byte d2, byte[] data, B1Status cmdB0) {
        Log.d("yun"   , "执行结果 = " + d0 + "d1 = "+d1 +"  d2 = " + d2 +"  data = " +data[0]);
        // A flag becomes true only when data[0] equals 1, and records with nonzero d1 change
        // nothing.
        if(d1 ==   0 ){//风机的协议，所以只要需要的参数
            switch (d2){
                case 0x18:
                    cmdB0.hasNoWindFeel =   data[0]==1 ;
                    break;
                case 0x1a:
                    cmdB0.hasSound =   data[0]==1 ;
                    break;

            }
        }

    }


    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] bytes) {
        return null;
    }


}
