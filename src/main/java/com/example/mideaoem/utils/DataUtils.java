package com.example.mideaoem.utils;

import com.branoro.iot.sdk.ByteUtils3;

/**
 * Byte helpers for the command logs.
 */
public class DataUtils {

    /** The bytes as hexadecimal text. */
    public static String getByteArrayToHexString(byte[] data) {
        // Delegates to ByteUtils3.bytesToHex and keeps that method's format.
        return ByteUtils3.bytesToHex(data);
    }
}
