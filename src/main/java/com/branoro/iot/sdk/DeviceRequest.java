package com.branoro.iot.sdk;

import java.io.Serializable;

/**
 * 设备请求数据类
 */
public final class DeviceRequest implements Serializable {

    protected String deviceMac; // 设备MAC地址
    protected short command; // 请求命令码
    protected short type; // 消息类型
    protected int sequence; // 消息ID
    protected byte[] payload; // 消息报文
    protected int timeout; // 超时时间
    protected boolean waitForReply; // 获取回包
    protected boolean encrypted; // 数据加密
    protected boolean needsSignature; // 签名

    /**
     * 构造方法
     *
     * @param deviceMac     设备MAC地址
     * @param command       请求命令码
     * @param type          消息类型
     * @param sequence      消息ID
     * @param data          消息报文
     */
    public DeviceRequest(String deviceMac, short command, short type,
                  int sequence, byte[] data) {
        this.deviceMac = deviceMac;
        this.command = command;
        this.type = type;
        this.sequence = sequence;
        this.payload = data;
        this.timeout = 10000;
        // The type is read as unsigned 16 bits; a reply is awaited only above 0x8000. For example,
        // 0x8001 (short -32767) waits, while 0x8000 and every positive type do not.
        this.waitForReply = (type & 0x0FFFF) > 0x8000;
        this.encrypted = true;
        this.needsSignature = true;
    }

    /**
     * 构造方法
     *
     * @param deviceMac     设备MAC地址
     * @param command       请求命令码
     * @param type          消息类型
     * @param sequence      消息ID
     * @param data          消息报文
     * @param timeout       超时时间
     */
    public DeviceRequest(String deviceMac, short command, short type,
                         int sequence, byte[] data, int timeout) {
        this.deviceMac = deviceMac;
        this.command = command;
        this.type = type;
        this.sequence = sequence;
        this.payload = data;
        // This constructor leaves waitForReply false; call enableWaitForReply to block for a
        // reply.
        this.timeout = timeout;
        this.encrypted = true;
        this.needsSignature = true;
    }

    /**
     * 获取设备MAC地址
     *
     * @return 设备MAC地址
     */
    public final String getDeviceMac() {
        return deviceMac;
    }

    /**
     * 获取请求命令码
     *
     * @return 请求命令码
     */
    public final short getCommand() {
        return command;
    }

    /**
     * 获取消息类型
     *
     * @return 消息类型
     */
    public final short getType() {
        return type;
    }

    /**
     * 获取消息ID
     *
     * @return 消息ID
     */
    public final int getSequence() {
        return sequence;
    }

    /**
     * 获取是否加密
     *
     * @return 是否加密
     */
    public final boolean isEncrypted() {
        return encrypted;
    }

    /**
     * 是否具有签名
     *
     * @return 是否具有签名
     */
    public final boolean needsSignature() {
        return needsSignature;
    }

    /**
     * 获取消息报文数据
     *
     * @return 消息报文数据
     */
    public final byte[] getPayload() {
        return payload;
    }

    /**
     * 设置消息ID
     *
     * @param sequence 消息ID
     */
    public final void setSequence(int sequence) {
        // Set by the transport to the session id of the frame actually sent.
        this.sequence = sequence;
    }

    /**
     * 获取超时时间
     *
     * @return 超时时间
     */

    public final int getTimeout() {
        return this.timeout;
    }

    /**
     * 等待回包
     *
     * @return 是否等待回包
     */
    public final boolean shouldWaitForReply() {
        return waitForReply;
    }

    public final void encrypt() {
        this.encrypted = true;
    }

    /**
     * 需要等待回包
     */
    @SuppressWarnings(value = {"unused"})
    public final void enableWaitForReply() {
        this.waitForReply = true;
    }

}
