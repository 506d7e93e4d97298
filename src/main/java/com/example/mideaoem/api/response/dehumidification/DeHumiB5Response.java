/*
 * Abstract base for dehumidifier response handlers. It keeps the access token and a BaseMessage
 * for subclasses, leaves DataReceive as a no-op and supplies a static hex-string decoder.
 * Subclasses fill a DeHumiFunctions from a response through getDeHumiFuncs. setFuncEnable maps one
 * code pair and its first data byte onto fields of that object.
 */
package com.example.mideaoem.api.response.dehumidification;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.DeHumiFunctions;

/**
 * 抽象设备返回数据处理
 */
public abstract class DeHumiB5Response implements ResponseHandler
{
    protected JsonParser parser = JsonParser.getInstance();
    String accessToken;
    BaseMessage baseMessage;

    public DeHumiB5Response(String accessToken){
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
        // Null or empty input yields null rather than an empty array, so callers must check before
        // indexing.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing is required because charToByte looks digits up only in an upper-case table.
        hexString = hexString.toUpperCase();
        // Integer division drops a trailing odd character, e.g. "ABC" gives one byte.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length]; for (int i = 0; i < length; i++) {
            // Each pair forms one byte from a high and a low nibble, e.g. "1F" gives 1 << 4 | 15 =
            // 0x1F.
            int pos = i * 2; d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte( char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public abstract void getDeHumiFuncs(BaseMessage baseMessage, DeHumiFunctions mfunc, String dataString);
    private void setFuncEnable(byte h ,byte l,  byte[] bs, DeHumiFunctions mfunc)
    {
        // Only h == 2 is handled, and any other h or any unlisted l leaves mfunc unchanged. Each
        // matched case reads only bs[0], so bs needs at least one byte.
        if (h == 2) {
            switch (l){
                case 0x10:
                    mfunc.MotorType = bs[0];
                    break;
                case 0x1d:
                    mfunc.Pumb = bs[0] == 0x01 ? true : false;
                    break;
                case 0x1e:
                    mfunc.Anion = bs[0] == 0x01 ? true : false;
                    break;
                case 0x1f:
                    mfunc.AutoDehumi = bs[0] == 0x01 ? true : false;
                    break;
                case 0x20:
                    mfunc.DryClothes= bs[0] == 0x01 ? true : false;
                    break;
                default:
            }
        }
    }
}
