/*
 * Builds a command frame for one device setting chosen by type. toBytes lays out a message body,
 * fills its last byte from getCRC over the bytes before it and wraps the body with addHead.
 * typeValue and soundByte fill data slots only in the blowing and avoid frames. setDataBodyStatus,
 * toObject and toBytesSecond do nothing here.
 */
package com.example.mideaoem.data;

public class DataBodyDevNew extends FactoryDataBody{

    private int type;
    private byte typeValue;
    private byte soundByte;
    public static final int REQUEST_CONTROL_AVOID = 0xB1;
    public static final int CONTROL_AVOID = 0x33;

    public static final int CONTROL_BLOWING = 0x32;

    public static final int YULENGYURE_ON = 0x67;
    public static final int YULENGYURE_OFF = 0x68;

    public static final int DIANLIANG_ON = 0x65;
    public static final int DIANLIANG_OFF = 0x66;

    public static final int SMARTWIND_ON = 0x63;
    public static final int SMARTWIND_OFF = 0x64;

    public DataBodyDevNew(int type, byte typeValue, byte sound){
        this.type = type;
        this.typeValue = typeValue;
        this.soundByte = sound;
    }

    @Override
    public void setDataBodyStatus(BaseDevice baseDevice)
    {

    }

    @Override
    public byte[] toBytes()
    {
        // Stays null for any type without a branch, including the YULENGYURE and DIANLIANG
        // constants.
        byte[] byteMsg = null;
        if (type == SMARTWIND_ON || type == SMARTWIND_OFF) {
            // In the smart-wind frame, byte 2 is the fixed code 0x02 rather than type, and byte 5
            // is 1 for SMARTWIND_ON and 0 for SMARTWIND_OFF.
            byte[] msg = new byte[7];
            msg[0] = (byte) 0xb0;
            msg[1] = (byte) 0x01;
            msg[2] = (byte) 0x02;
            msg[3] = (byte) 0x02;
            msg[4] = (byte) 0x01;
            if (type == SMARTWIND_ON) {
                msg[5] = (byte) 0x01;
            } else {
                msg[5] = (byte) 0x00;
            }
            // getCRC is given length - 1, which is 6 here, and its result goes into that last
            // slot.
            int crc = getCRC(msg, msg.length - 1);
            msg[6] = (byte) crc;
            byteMsg = addHead(msg);
        } else if (type == CONTROL_BLOWING) {
            // The blowing frame holds type 0x32 in byte 2, typeValue in byte 5, soundByte in byte
            // 6 and the CRC in byte 7.
            byte[] msg = new byte[8];
            msg[0] = (byte) 0xb0;
            msg[1] = (byte) 0x01;
            msg[2] = (byte) type;
            msg[3] = (byte) 0x00;
            msg[4] = (byte) 0x01;
            msg[5] = (byte) typeValue;
            msg[6] = soundByte;
            int crc = getCRC(msg, msg.length - 1);
            msg[7] = (byte) crc;
            byteMsg = addHead(msg);
        } else if (type == CONTROL_AVOID) {
            // Same eight-byte layout as the blowing frame; only byte 2 differs, holding 0x33
            // instead of 0x32.
            byte[] msg = new byte[8];
            msg[0] = (byte) 0xb0;
            msg[1] = (byte) 0x01;
            msg[2] = (byte) type;
            msg[3] = (byte) 0x00;
            msg[4] = (byte) 0x01;
            msg[5] = (byte) typeValue;
            msg[6] = soundByte;
            int crc = getCRC(msg, msg.length - 1);
            msg[7] = (byte) crc;
            byteMsg = addHead(msg);
        }
        else if(type == REQUEST_CONTROL_AVOID){
            // This query frame starts with 0xB1 and names both codes, 0x32 and 0x33, each followed
            // by a zero byte.
            byte[] msg = new byte[7];
            msg[0] = (byte) 0xB1;
            msg[1] = (byte) 0x02;
            msg[2] = (byte) CONTROL_BLOWING;
            msg[3] = (byte) 0x00;
            msg[4] = (byte) CONTROL_AVOID;
            msg[5] = (byte) 0x00;
            int crc = getCRC(msg, msg.length - 1);
            msg[6] = (byte) crc;
            // Unlike the other branches, this one uses the addHead overload with 0xAC and true.
            byteMsg = addHead(msg, (byte) 0xAC, true);
        }
        return byteMsg;
    }

    @Override
    public Object toObject(byte[] msg)
    {
        return null;
    }

    @Override
    public byte[] toBytesSecond() {
        return new byte[0];
    }
}
