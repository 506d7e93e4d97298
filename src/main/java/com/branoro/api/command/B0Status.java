/*
 * Parses a B0 reply frame into two boolean features. getB0Status drops the 10-byte header and the
 * final byte, and checks that the remaining body starts with 0xB0. It then walks records made of
 * three key bytes, a length byte and that many value bytes, passing each record with data to
 * setFuncEnable. A frame that is short, of another type, or has no matching records gives a fresh
 * instance with both flags false.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

import java.util.Arrays;

public class B0Status extends DeviceBean {
    public boolean hasNoWindFeel = false;
    public boolean hasSound = false;
    /**
     * 风机Notify的新协议的parse体
     *
     * @param bytes 返回的原始数据流
     * @return 解析后的 B0Status
     */
    public B0Status getB0Status(byte[] bytes) {
        Log.d("yun","b0 result = "+ Arrays.toString(Utils.parseBytes2HexStr(bytes)));
        B0Status cmdB0 = new B0Status();
        // After slicing, a frame of 11 bytes or fewer leaves no body to read, so the defaults are
        // returned.
        if (bytes == null || bytes.length <= 11) {
            return cmdB0;
        }
        byte[] realResult = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
        if(realResult[0] == (byte) 0xB0) {
            int length;
            // Example: if body[5] is 1, the keys are at 2..4, the value at 6, and the next length
            // byte at 10.
            for (int i = 5; i < realResult.length; i = i + length + 4) {
                byte d2 = realResult[i - 3];
                byte d1 = realResult[i - 2];
                byte d0 = realResult[i - 1];
                length = realResult[i] & 0xFF;
                // Stops when the value bytes would run past the body, so a truncated record and
                // everything after it are ignored.
                if (i + length >= realResult.length) {
                    break;
                }
                byte[] data = new byte[length];
                for (int j = 0; j < length; j++) {
                    data[j] = realResult[j + 1 + i];
                }
                // Zero-length records are skipped because setFuncEnable reads data[0].
                if (data.length > 0) {
                    setFuncEnable(d0, d1, d2, data,cmdB0);
                }
            }
        }
        return cmdB0;

    }

    private void setFuncEnable(byte d0, byte d1, byte d2, byte[] data, B0Status cmdB0) {
        Log.d("yun"   , "执行结果 = " + d0 +"  d2 = "+d2 +"  data = " +data[0]);
        // Only records whose middle key byte is 0 count. Key 0x18 sets hasNoWindFeel, 0x1a sets
        // hasSound, and any value other than 1 reads as false.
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
