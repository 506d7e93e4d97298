/*
 * Builds one request frame for a device from three parts. The first is a 10-byte header carrying
 * the device type, protocol version and message type. Next comes the body produced by
 * DeviceBean.toBytes. The frame ends with one checksum byte.
 */
package com.branoro.message;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

import java.util.Arrays;

public class DeviceMessage {

    private static final int HEADER_LENGTH = 10;

    public DeviceMessage() {
    }

    /**
     *
     * 获取请求消息
     *
     * @param deviceBean deviceBean
     * @param changeCount 消息类型
     * @return byte[]
     */
    public byte[] getMessage(DeviceBean deviceBean, byte changeCount) {
        byte[] returnByte;

        byte deviceType = deviceBean.deviceType;

        byte [] body = deviceBean.toBytes();

        int bodyLen = body.length;

        byte protoVersion = deviceBean.proVersion;

        // The length byte in the header counts header plus body but not the checksum, so it holds
        // the true size only while the body is at most 245 bytes.
        byte[] header = getHeaderMessage((byte)bodyLen, deviceType, protoVersion, changeCount);
        returnByte = new byte[header.length + body.length + 1];//头部 + 内容 + 校验和(1字节)
        System.arraycopy(header, 0, returnByte, 0, header.length);
        System.arraycopy(body, 0, returnByte,header.length, body.length);
        // The checksum covers bytes 1 up to the end of the body, leaving out the leading 0xAA byte
        // and the still-empty final slot.
        byte crc = makeSum(returnByte, body.length + header.length);
        returnByte[returnByte.length - 1] = crc;
        System.out.println("aaaa : " + Arrays.toString(Utils.parseBytes2HexStr(returnByte)));
        return returnByte;
    }


    /**
     * 获取消息头
     * @param len 消息体长度
     * @param deviceType 设备类型
     * @param proVersion 协议版本
     * @param changeCount 消息类型
     * @return byte[]
     */
    private byte[] getHeaderMessage(byte len, byte deviceType, byte proVersion, byte changeCount) {
        byte [] requestHead = new byte[10];
        requestHead[0] = (byte)0xAA;
        requestHead[1] = (byte)(HEADER_LENGTH+len);
        requestHead[2] = deviceType;
        requestHead[3] = 0x00;
        requestHead[4] = 0x00;
        requestHead[5] = 0x00;
        requestHead[6] = 0x00;
        requestHead[7] = 0x00;
        requestHead[8] = proVersion;
        requestHead[9] = changeCount;

        return requestHead;
    }

    /**
     * 获取校验和
     * @param tmpByte 整个消息
     * @param tmpLen 消息头与消息体的长度
     * @return byte
     */
    private byte makeSum(byte[] tmpByte, int tmpLen) {
        byte result = 0;
        for (int i = 1; i < tmpLen; i++) {
            result = (byte)(result + tmpByte[i]);
        }
        // The byte sum is already within -128..127, so % 256 leaves it unchanged, and the result
        // is its negation modulo 256. A sum of 0x35 gives 0xCB, and 0x35 + 0xCB = 0x100, so the
        // covered bytes plus the checksum total 0 modulo 256.
        byte checksum = (byte) (255 - (result % 256) + 1);
        return checksum;
    }

}
