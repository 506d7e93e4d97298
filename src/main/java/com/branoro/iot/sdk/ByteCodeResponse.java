/*
 * Result parser that reads the first payload byte of a Packet into code, which callers compare
 * against the TYPE_ constants.
 */
package com.branoro.iot.sdk;

public class ByteCodeResponse extends ResultParser {

    public byte code;
    public static byte TYPE_0 = 0x0;
    public static byte TYPE_100 = 0x64;
    public static byte TYPE_101 = 0x65;
    public static byte TYPE_102 = 0x66;
    public static byte TYPE_103 = 0x67;
    public static byte TYPE_104 = 0x68;
    public static byte TYPE_105 = 0x69;
    public static byte TYPE_106 = 0x6a;
    public static byte TYPE_107 = 0x6b;
    public static byte TYPE_108 = 0x6c;

    @Override
    public final ResultParser parse(Packet p) {

        final byte[] payload = p.payload;

        // Returns a fresh instance rather than filling this one.
        ByteCodeResponse response = new ByteCodeResponse();

        // A missing or empty payload still yields a response with code left at 0, which reads the
        // same as TYPE_0.
        if (payload != null && payload.length > 0) {

            response.code = payload[0];

        }

        return response;

    }

}
