/*
 * Abstract base for humidifier response handlers. It keeps an access token and a BaseMessage for
 * subclasses, has a no-op DataReceive, supplies a static hex decoder and declares an abstract
 * getHumiFuncs that subclasses implement to fill a HumiFunctions. setFuncEnable handles code pairs
 * with h == 2 and copies the first data byte into MotorType, humi or light. For the humidity code
 * it also chooses groups of flags to hand to setTo.
 */
package com.example.mideaoem.api.response.humidification;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.HumiFunctions;

/**
 * 抽象设备返回数据处理
 */
public abstract class HumiB5Response implements ResponseHandler
{
    protected JsonParser parser = JsonParser.getInstance();
    String accessToken;
    BaseMessage baseMessage;

    public HumiB5Response(String accessToken){
        this.accessToken = accessToken;
    }

    /**
     * 接口获取返回数据的处理（默认不做处理）
     *
     * @param dataString
     */
    @Override
    public void DataReceive(String dataString) {
    }

    /**
     * 将十六进制的字符串转换成字节数组
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Returns null, not an empty array, for null or empty input.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Integer division drops a trailing odd character, e.g. "A1F" yields the single byte 0xA1.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left four bits and OR-ed with the low nibble, e.g. "a5"
            // upper-cased to "A5" gives 10 << 4 | 5 = 0xA5.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte( char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
    public abstract void getHumiFuncs(BaseMessage baseMessage, HumiFunctions mfunc, String dataString);
    private void setFuncEnable(byte h ,byte l,  byte[] bs, HumiFunctions mfunc)
    {
        // Any h other than 2, and any unlisted l, falls through with no change; matched cases read
        // only bs[0].
        if (h == 2) {
            switch (l){
                case 0x10:
                    mfunc.MotorType = bs[0];
                    break;
                case 0x23:
                    // The raw byte is stored before the inner switch, so humi is set for every
                    // value, including values the inner switch does not list.
                    mfunc.humi = bs[0];
                    // bs[0] is a signed byte, so -1 is the byte 0xFF. The cases cover -1 through
                    // 7, and each passes one group of flags to setTo with false and another with
                    // true. For example, 3 passes High, Middle and Low with true and passes
                    // Strong, Auto and NoPolar with false.
                    switch (bs[0]){
                        case -1:
                        {
                            setTo(false, mfunc.High, mfunc.Middle, mfunc.Low, mfunc.Strong, mfunc.Auto);
                            setTo(true, mfunc.NoPolar);
                        }
                        break;
                        case 0:
                        {
                            setTo(false, mfunc.High, mfunc.Middle, mfunc.Low, mfunc.Strong, mfunc.Auto, mfunc.NoPolar);
                        }
                        break;
                        case 1:
                        {
                            setTo(false,mfunc.High,mfunc.Low, mfunc.Strong,mfunc.Auto,mfunc.NoPolar);
                            setTo(true,mfunc.Middle);
                        }
                        break;
                        case 2:
                        {
                            setTo(false,mfunc.Middle,mfunc.Strong,mfunc.Auto,mfunc.NoPolar);
                            setTo(true,mfunc.High, mfunc.Low);
                        }
                        break;
                        case 3:
                        {
                            setTo(false,mfunc.Strong,mfunc.Auto,mfunc.NoPolar);
                            setTo(true,mfunc.High, mfunc.Middle, mfunc.Low);
                        }
                        break;
                        case 4:
                        {
                            setTo(false,mfunc.Auto,mfunc.NoPolar);
                            setTo(true,mfunc.High,mfunc.Middle,mfunc.Low,mfunc.Strong);
                        }
                        break;
                        case 5:
                        {
                            setTo(false,mfunc.Middle,mfunc.Strong,mfunc.NoPolar);
                            setTo(true,mfunc.High,mfunc.Low,mfunc.Auto);
                        }
                        break;
                        case 6:
                        {
                            setTo(false,mfunc.Strong,mfunc.NoPolar);
                            setTo(true,mfunc.High,mfunc.Low,mfunc.Auto, mfunc.Middle);
                        }
                        break;
                        case 7:
                        {
                            setTo(false,mfunc.NoPolar);
                            setTo(true,mfunc.High,mfunc.Low,mfunc.Auto,mfunc.Middle,mfunc.Strong);
                        }
                        break;
                    }
                    break;
                case 0x24:
                    mfunc.light = bs[0];
                    break;
                default:

            }
        }
    }
    /**
     * Writes t into each element of the array Java builds from the varargs arguments; with no
     * arguments the loop does nothing.
     */
    private void setTo(boolean t, boolean ...bs){
        for(int i = 0; i < bs.length; i++){
            bs[i] = t;
        }
    }
}
