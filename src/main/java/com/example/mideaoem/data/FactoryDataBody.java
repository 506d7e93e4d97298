package com.example.mideaoem.data;

import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiQuery;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiRequest;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiResponse;
import com.example.mideaoem.data.humidification.DataBodyHumiQuery;
import com.example.mideaoem.data.humidification.DataBodyHumiRequest;
import com.example.mideaoem.data.humidification.DataBodyHumiResponse;

/**
 * A device frame body; the frame helpers are those of com.branoro.api.command.FactoryDataBody.
 */
public abstract class FactoryDataBody {

    public abstract byte[] toBytes();

    /** The second frame of a command that takes two, or an empty array. */
    public abstract byte[] toBytesSecond();

    public abstract Object toObject(byte[] data);

    public abstract void setDataBodyStatus(BaseDevice status);

    /** The frame counter of the humidifier and dehumidifier commands. */
    protected static int mOrder;

    public void updateProtocol(byte protocol) {
        setProtocol(protocol);
    }

    public static byte getProtocol() {
        return com.branoro.api.command.FactoryDataBody.getProtocol();
    }

    public static void setProtocol(byte protocol) {
        com.branoro.api.command.FactoryDataBody.setProtocol(protocol);
    }

    protected byte[] toBytes(int[] buffer, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) buffer[i];
        }
        return bytes;
    }

    public static int getCRC(byte[] data, int len) {
        return com.branoro.api.command.FactoryDataBody.getCRC(data, len);
    }

    public static String printHexString(byte[] b) {
        return com.branoro.api.command.FactoryDataBody.printHexString(b);
    }

    public static String printHexString(byte b) {
        return com.branoro.api.command.FactoryDataBody.printHexString(b);
    }

    public static byte[] hexStringToBytes(String hex) {
        return com.branoro.api.command.FactoryDataBody.hexStringToBytes(hex);
    }

    public static byte[] addHead(byte[] body) {
        return com.branoro.api.command.FactoryDataBody.addHead(body);
    }

    public static byte[] addHead(byte[] body, byte deviceType) {
        return com.branoro.api.command.FactoryDataBody.addHead(body, deviceType);
    }

    public static byte[] addHead(byte[] body, byte deviceType, boolean query) {
        return com.branoro.api.command.FactoryDataBody.addHead(body, deviceType, query);
    }

    public static byte[] addQueryHead(byte[] body) {
        return com.branoro.api.command.FactoryDataBody.addQueryHead(body);
    }

    public static byte[] addQueryB5Header(byte[] body, byte deviceType) {
        return com.branoro.api.command.FactoryDataBody.addQueryB5Header(body, deviceType);
    }

    public static FactoryDataBody createQueryRequest() {
        return new DataBodyDevQuery();
    }

    public static FactoryDataBody createQueryB5Request() {
        return new DataBodyQueryBFive();
    }

    public static FactoryDataBody createQueryB5Request(byte deviceType) {
        return new DataBodyQueryBFive(deviceType);
    }

    /** The power statistics query; false asks to clear the counters. */
    public static FactoryDataBody createQueryPowerRequest(boolean query) {
        return query ? new DataBodyQueryPower() : new DataBodyQueryPower(query);
    }

    public static FactoryDataBody createFactoryDataBody(int commandType) {
        return new DataBodyDevOld(commandType);
    }

    public static FactoryDataBody createNewDataBodyDev(int type, byte typeValue, byte sound) {
        return new DataBodyDevNew(type, typeValue, sound);
    }

    /** 1 the dehumidifier's control, 2 the humidifier's. */
    public static FactoryDataBody cmdRequest(int kind) {
        return kind == 1 ? new DataBodyDeHumiRequest() : new DataBodyHumiRequest();
    }

    /** 0 the air conditioner's C0 status, 1 the dehumidifier's C8 status, 2 the humidifier's. */
    public static FactoryDataBody cmdResponse(int kind) {
        return kind == 1 ? new DataBodyDeHumiResponse() : kind == 2 ? new DataBodyHumiResponse() : new DataResponseOld();
    }

    /** 1 the dehumidifier's status query, 2 the humidifier's. */
    public static FactoryDataBody queryRequest(int kind) {
        return kind == 1 ? new DataBodyDeHumiQuery() : new DataBodyHumiQuery();
    }
}
