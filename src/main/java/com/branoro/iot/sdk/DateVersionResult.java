/*
 * Parses a payload of at least 20 bytes whose first six bytes are binary-coded decimal into a
 * function code, a hardware/protocol number, a version, a year and a week. A null or shorter
 * payload gives null, and each success returns a new instance.
 */
package com.branoro.iot.sdk;

public class DateVersionResult extends ResultParser{

    public byte functionCode;
    public short hardwareAndProtocol;
    public byte version;
    public byte year;
    public byte week;

    /**
     * Each nibble holds one decimal digit, so 0x25 gives 2*10+5 = 25.
     */
    private static byte fromBcd(byte bcd) {
        return (byte)(((bcd & 240) >> 4) * 10 + (bcd & 15));
    }

    @Override
    public final ResultParser parse(Packet packet) {
        byte[] payload = packet.payload;
        // Only the first six bytes are read, but 20 are required.
        if(payload != null && payload.length >= 20){
            DateVersionResult dateVersionResult = new DateVersionResult();
            dateVersionResult.functionCode = fromBcd(payload[0]);
            // Bytes 1 and 2 form a four-digit value, so 0x12 and 0x34 give 12*100+34 = 1234.
            dateVersionResult.hardwareAndProtocol = (short)(fromBcd(payload[1]) * 100 + fromBcd(payload[2]));
            dateVersionResult.version = fromBcd(payload[3]);
            dateVersionResult.year = fromBcd(payload[4]);
            dateVersionResult.week = fromBcd(payload[5]);
            return dateVersionResult;
        }
        return null;
    }

    @Override
    public String toString() {
        String str = " functionCode: " + this.functionCode + " hardwareAndProtocol: " + this.hardwareAndProtocol + " version: "+ this.version+ " year: "+ this.year+ " week: "+ this.week;
        return super.toString() + str;
    }
}
