/*
 * Encodes the appliance settings held in its fields into one outgoing command frame.
 * setDataBodyStatus copies a DeviceStatus into the fields, and toBytes then picks a layout from
 * commandType. For 0x40 it normalises the values, packs them into the Zerobyte..Twenty_first slots
 * and copies those through setBytes into a 25-byte frame. For 0x41 it builds a 22-byte frame from
 * the power-usage fields. Both layouts end in a getCRC byte, pass through addHead, and take a
 * sequence byte from the static counter number, which every instance shares.
 */
package com.example.mideaoem.data;

import android.util.Log;

import com.example.mideaoem.utils.TemperatureUtil;

/**
 * 设置类
 *
 */
public class DataBodyDevOld extends FactoryDataBody {

    /**
     * Slots for frame bytes 0 to 21. toBytes fills them, and setBytes copies each one into the
     * array at the index its name gives.
     */
    byte Zerobyte;
    byte FirstByte;
    byte Secondbyte;
    byte Thirdbyte;
    byte Fourthbyte;
    byte Fifthbyte;
    byte Sixthbyte;
    byte Seventhbyte;
    byte Eighthbyte;
    byte Ninethbyte;
    byte Tenthbyte;
    byte Eleventhbyte;
    byte Twelfthbyte;
    byte Thirteenthbyte;
    byte Fourteenthbyte;
    byte Fifteenthbyte;
    byte Sixteenthbyte;
    byte Seventeenthbyte;
    byte Eighteenthbyte;
    byte Nineteenthbyte;
    byte Twentieth;
    byte Twenty_first;


    /**
     * Setting values copied in by setDataBodyStatus. toBytes shifts and masks most of them into a
     * single bit, so for those flags only bit 0 reaches the frame.
     */
    byte powerStatus;
    byte imodeResume;
    byte test2;
    byte childSleepMode;
    byte timerMode;
    byte mode;
    byte setTemperature_dot;
    /**
     * Holds a Celsius value, or a Fahrenheit value when it is 50 or more. After a 0x40 build it
     * holds the encoded offset (value minus 16), not the temperature.
     */
    int setTemperature;
    byte fanSpeed;
    byte timer_off;
    byte timer_off_minL;
    byte timer_off_minH;
    byte timer_off_hour;
    byte timer_on;
    byte timer_on_minL;
    byte timer_on_minH;
    byte timer_on_hour;
    byte updownFan;
    byte leftRightFan;
    byte save;
    byte lowFerqFan;
    byte tubro;
    byte powerSaver;
    byte feelOwn;
    byte cosySleep;
    byte eco;
    byte exchangeAir;
    byte dryClean;
    byte ptcAssis;
    byte sleepFunc;
    byte catchCold;
    byte cleanUp;
    byte ptcButton;
    byte wiseEye;
    byte timerEffe;
    byte changeCosySleep;
    byte alarmSleep;
    byte humidity;
    byte superFan;
    byte peakElec;
    byte nightLight;
    byte naturalFan;
    byte dusFull;
    byte cleanFanTime;
    byte keyStatus = 0x01;
    byte keyBtn;
    byte tempUnit;//0=c 1=f
    byte controlSrc = 0x1;


    byte pmvFunc_L;
    byte pmvFunc_H;

    byte double_temp;
    byte Eight_Hot;
    byte setExpand;
    byte setExpand_dot;


    /**
     * Fields for the 0x41 frame. powerUsage | readCmd gives byte 3 (0x44), and setCmd through
     * time3 fill bytes 4 to 15 in declaration order.
     */
    private byte powerUsage = 0x4;
    private byte setCmd;
    private byte clearCmd;
    private byte resetCmd;
    private byte addupCmd;
    private byte runmodeCmd;
    private byte setallusageCmd;
    private byte powerValue1;
    private byte powerValue2;
    private byte powerValue3;
    private byte time1;
    private byte timeLimit;
    private byte time3;
    private byte commandType;
    private byte readCmd = 0x40;
    private byte writeCmd = -0x80;
    /**
     * Sequence counter shared by every instance. setBytes writes it and then increments it, while
     * the 0x41 branch increments it first. As a byte it wraps from 127 to -128.
     */
    private static byte number = 0x4;

    /**
     * The int is cut to its low byte. toBytes builds a frame only for 0x40 or 0x41 and returns
     * null for any other value.
     */
    public DataBodyDevOld(int type) {
        commandType = (byte) type;
    }

    /**
     * Defaults to the 0x40 settings frame.
     */
    public DataBodyDevOld() {
        commandType = 0x40;
    }


    /**
     * Passes meco as false, so eco is kept even when isMode clears the other features.
     */
    public byte[] toBytes(boolean isMode) {
        return toBytes(isMode, false);
    }


    /**
     * isMode clears turbo, both swing directions, Eight_Hot, feelOwn, naturalFan, catchCold and
     * the two sleep flags, and also clears eco when meco is true. These are instance fields, so
     * they stay cleared after the call.
     */
    public byte[] toBytes(boolean isMode, boolean meco) {
        Log.d("rawData", "217  eco = " + eco);
        if (isMode) {
            if (meco) {
                eco = 0;
            }
            tubro = 0;
            leftRightFan = 0;
            updownFan = 0;
            Eight_Hot = 0;
            feelOwn = 0;
            naturalFan = 0;
            catchCold = 0;
            cosySleep = 0;
            sleepFunc = 0;

        }
        byte[] content = null;
        if (commandType == 0x40) {
            // When powered off, eco and turbo are forced to 0 in both the fields and the frame.
            if (powerStatus == 0) {
                eco = 0;
                tubro = 0;
            }
            Log.d("rawData", "245  eco = " + eco);
            // Mode 5 also forces eco and turbo off.
            if ((mode == 5)) {
                eco = 0;
                tubro = 0;
            }
            // Fan code 0x65 belongs to mode 3 and 0x66 to every other mode, so a stored value of
            // either is swapped to the one that matches the current mode.
            if (mode == 3) {
                if (fanSpeed == 0x66) {
                    fanSpeed = 0x65;
                }
            } else {
                if (fanSpeed == 0x65) {
                    fanSpeed = 0x66;
                }
            }

            // Clamps humidity to 30..90 before it becomes byte 19, e.g. 20 is sent as 30 and 95 as
            // 90. A byte above 127 is negative, so it also becomes 30.
            if (humidity < 30) {
                humidity = 30;
            } else if (humidity > 90) {
                humidity = 90;
            }
            // Power off also stops both swing directions.
            if (powerStatus == 0) {
                eco = 0;
                tubro = 0;
                leftRightFan = 0;
                updownFan = 0;
            }
            byte[] charAt = new byte[25];
            Zerobyte = 0x40;
            // Byte 1 always carries 0x02 and 0x40. powerStatus is ORed in unmasked, while each
            // other flag keeps only its own bit because & binds before |. For example, powerStatus
            // 1 with no other flags gives 0x43.
            FirstByte = (byte) (powerStatus | 0x02
                    | imodeResume & 0x04 | childSleepMode & 0x08
                    | timerMode & 0x10 | test2 & 0x20 | 0x40);
            Log.d("rawData", "275  eco = " + eco);
            // postTemp keeps the Celsius value before the offset below, for use in byte 18.
            int postTemp = setTemperature;
            // A value of 50 or more is taken as Fahrenheit and converted. A ".5" result sets the
            // half-degree flag, and the first two characters become the Celsius value, so a result
            // of "24.5" gives dot 1 and value 24.
            if(setTemperature >= 50){
                String temperature = TemperatureUtil.Fahrenheit2centigrade(setTemperature + ".0");
                if (temperature.contains(".5")) {
                     setTemperature_dot = 1;
                }
                if (temperature.contains(".")) {
                    temperature = temperature.substring(0, 2);
                }
                setTemperature = Integer.valueOf(temperature);
                postTemp = setTemperature;
            }
            Log.d("rawData", "288  eco = " + eco);
            // The temperature is sent as an offset from 16 and must be 1..14, otherwise it becomes
            // 1; e.g. 24 is sent as 8, and both 16 and 31 are sent as 1. With tempUnit 0 the
            // half-degree flag is also dropped, so it reaches the frame only when tempUnit is
            // nonzero.
            if (tempUnit == 0) {
                setTemperature = setTemperature - 16;
                if (setTemperature < 1 || setTemperature > 14) {
                    setTemperature = 1;
                }
                setTemperature_dot = 0;
            } else {
                setTemperature = setTemperature - 16;
                if (setTemperature < 1 || setTemperature > 14) {
                    setTemperature = 1;
                }
            }
            Log.d("rawData", "310  eco = " + eco);
            // Byte 2 holds mode in bits 5-7, the half-degree flag in bit 4 and the offset in bits
            // 0-3. For example, mode 2 at 24 degrees gives 0x40 | 0x08 = 0x48.
            Secondbyte = (byte) (((mode << 5) & 0xE0) | (((byte) setTemperature) & 0xF) | (setTemperature_dot << 4 & 0x10));
            // Byte 3 is the fan speed, with timerEffe in bit 7.
            Thirdbyte = (byte) (fanSpeed | (timerEffe << 7 & 0x80));
            // Bytes 4 and 5 hold timer enable in bit 7, hours in bits 2-6 and the quarter-hour
            // count in bits 0-1. Byte 6 holds the leftover minutes: the off timer in the low
            // nibble and the on timer in the high nibble.
            Fourthbyte = (byte) ((timer_on << 7 & 0x80) | (timer_on_hour << 2 & 0x7C) | (timer_on_minH & 0x3));
            Fifthbyte = (byte) ((timer_off << 7 & 0x80) | (timer_off_hour << 2 & 0x7C) | (timer_off_minH & 0x3));
            Sixthbyte = (byte) ((timer_off_minL & 0xF) | (timer_on_minL << 4 & 0xF0));
            //分钟低位
            if ((timer_on << 7 & 0x80) == 0) {
                // A timer whose bit 0 is clear is sent as 0x7F, and its nibble in byte 6 is
                // cleared.
                Fourthbyte = 127;
                Sixthbyte = (byte) ((Sixthbyte & 0xF));
            }
            if ((timer_off << 7 & 0x80) == 0) {
                // Same for the off timer, which keeps only the high nibble of byte 6.
                Fifthbyte = 127;
                Sixthbyte = (byte) ((Sixthbyte & 0xF0));
            }
            Log.d("rawData", "317  eco = " + eco);
            // Byte 7 always has 0x30. Any nonzero up-down swing adds 0x0C and left-right adds
            // 0x03, so both on gives 0x3F.
            Seventhbyte = (byte) ((updownFan == 0 ? 0 : 12) | (leftRightFan == 0 ? 0 : 3) | 0x30);
            // Bytes 8 to 10 pack one flag per bit, with cosySleep taking two bits. Turbo appears
            // both in byte 8 bit 5 and in byte 10 bit 1, and tempUnit sits in byte 10 bit 2.
            Eighthbyte = (byte) (cosySleep & 0x3 | alarmSleep << 2 & 4 | save << 3 & 8
                    | lowFerqFan << 4 & 0x10 | tubro << 5 & 0x20 | powerSaver << 6 & 0x40 | (feelOwn << 7 & 0x80));
            Ninethbyte = (byte) (wiseEye & 1 | exchangeAir << 1 & 2 | dryClean << 2 & 4 | ptcAssis << 3 & 8
                    | ptcButton << 4 & 0x10 | cleanUp << 5 & 0x20 | changeCosySleep << 6 & 0x40
                    | eco << 7 & 0x80);
            Tenthbyte = (byte) (sleepFunc & 1 | tubro << 1 & 2 | tempUnit << 2 & 4 |
                    catchCold << 3 & 8 | nightLight << 4 & 0x10 |
                    peakElec << 5 & 0x20 | dusFull << 6 & 0x40 | cleanFanTime << 7 & 0x80);
            Log.d("catchCold", "发送  " + catchCold);
            Log.d("ApplianceStatus", "Tenthbyte " + Tenthbyte + "   " + cleanFanTime);
            // Of bytes 11 to 17, only byte 15 carries data: naturalFan in bit 6.
            Eleventhbyte = 0;
            Twelfthbyte = 0;
            Thirteenthbyte = 0;
            Fourteenthbyte = 0;
            Fifteenthbyte = (byte) (naturalFan << 6 & 0x40);
            Sixteenthbyte = (byte) (0);
            Seventeenthbyte = 0;
            // Byte 18 is set only for Celsius 13..16, sent as 1..4 (e.g. 14 gives 2). These values
            // lie below the 17..30 range that byte 2 can carry.
            if (postTemp >= 13 && postTemp <= 16) {
                Eighteenthbyte = (byte) (postTemp - 12);
            } else {
                Eighteenthbyte = 0;
            }
            Nineteenthbyte = humidity;
            Twentieth = 0;
            // Byte 21 holds setExpand_dot in bit 0, setExpand in bits 1-5, double_temp in bit 6
            // and Eight_Hot in bit 7.
            Twenty_first = (byte) (setExpand_dot & 1 | setExpand << 1 & 0x3e | double_temp << 6 & 0x40 | Eight_Hot << 7 & 0x80);
            this.updateProtocol(getProtocol());
            // setBytes copies the slots and appends the sequence and CRC bytes, so it runs only
            // after every slot above is assigned.
            setBytes(charAt);
            content = addHead(charAt);
        } else if (commandType == 0x41) {
            // In this 22-byte layout, each value goes into both its slot field and the array, and
            // bytes 16 to 19 stay 0.
            byte[] charAt = new byte[22];
            Zerobyte = 0x41;
            charAt[0] = 0x41;
            FirstByte = (byte) 0xC0;
            charAt[1] = (byte) 0xC0;
            Secondbyte = 0;
            charAt[2] = 0;
            Thirdbyte = (byte) (powerUsage | readCmd);
            charAt[3] = Thirdbyte;
            Fourthbyte = setCmd;
            charAt[4] = Fourthbyte;
            Fifthbyte = clearCmd;
            charAt[5] = Fifthbyte;
            Sixthbyte = resetCmd;
            charAt[6] = Sixthbyte;
            Seventhbyte = addupCmd;
            charAt[7] = Seventhbyte;
            Eighthbyte = runmodeCmd;
            charAt[8] = Eighthbyte;
            Ninethbyte = setallusageCmd;
            charAt[9] = Ninethbyte;
            Tenthbyte = powerValue1;
            charAt[10] = Tenthbyte;
            Eleventhbyte = powerValue2;
            charAt[11] = Eleventhbyte;
            Twelfthbyte = powerValue3;
            charAt[12] = Twelfthbyte;
            Thirteenthbyte = time1;
            charAt[13] = Thirteenthbyte;
            Fourteenthbyte = timeLimit;
            charAt[14] = Fourteenthbyte;
            Fifteenthbyte = time3;
            charAt[15] = Fifteenthbyte;
            // Pre-increment here, unlike setBytes, and the value 3 is never sent because it
            // becomes 4.
            number++;
            if (number == 3) {
                number = 4;
            }
            charAt[20] = number;
            // The CRC covers bytes 0 to 20 and fills byte 21.
            charAt[charAt.length - 1] = (byte) getCRC(charAt, charAt.length - 1);
            content = addHead(charAt);
        }
        // This is null when commandType is neither 0x40 nor 0x41.
        return content;
    }

    @Override
    public byte[] toBytes() {
        // Plain build, in which isMode and meco clear nothing.
        return toBytes(false);
    }

    @Override
    public byte[] toBytesSecond() {
        // There is no second frame, so this returns an empty array.
        return new byte[0];
    }

    /**
     * Needs an array of at least 25 bytes. The slots go to 0..21, byte 22 is 0, byte 23 takes the
     * shared counter before it increments, and byte 24 is the CRC over bytes 0..23, computed on a
     * copy.
     */
    private void setBytes(byte[] charAt) {
        charAt[0] = Zerobyte;
        charAt[1] = FirstByte;
        charAt[2] = Secondbyte;
        charAt[3] = Thirdbyte;
        charAt[4] = Fourthbyte;
        charAt[5] = Fifthbyte;
        charAt[6] = Sixthbyte;
        charAt[7] = Seventhbyte;
        charAt[8] = Eighthbyte;
        charAt[9] = Ninethbyte;
        charAt[10] = Tenthbyte;
        charAt[11] = Eleventhbyte;
        charAt[12] = Twelfthbyte;
        charAt[13] = Thirteenthbyte;
        charAt[14] = Fourteenthbyte;
        charAt[15] = Fifteenthbyte;
        charAt[16] = Sixteenthbyte;
        charAt[17] = Seventeenthbyte;
        charAt[18] = Eighteenthbyte;
        charAt[19] = Nineteenthbyte;
        charAt[20] = Twentieth;
        charAt[21] = Twenty_first;
        charAt[22] = 0;
        charAt[23] = number++;
        charAt[24] = (byte) getCRC(charAt.clone(), charAt.length - 1);
        Log.d("CRC8", "25 个byte " + printHexString(charAt) + "CRC8 = " + printHexString(charAt[24]));

    }

    @Override
    public void setDataBodyStatus(BaseDevice newStatu) {
        // Only a DeviceStatus is copied; any other BaseDevice, or null, leaves the fields
        // unchanged.
        if (newStatu instanceof DeviceStatus) {
            DeviceStatus newStatus = (DeviceStatus) newStatu;
            this.powerStatus = newStatus.powerStatus;
            this.mode = newStatus.mode;
            this.setTemperature = newStatus.setTemperature;
            this.fanSpeed = newStatus.fanSpeed;
            this.timer_off = newStatus.timer_off;
            this.timer_off_hour = newStatus.timer_off_hour;
            // Minutes are split into quarter hours and a remainder, e.g. 40 minutes gives 2 and
            // 10, and 59 gives 3 and 14, which fit the 2-bit and 4-bit fields.
            this.timer_off_minH = (byte) (newStatus.timer_off_min / 15);
            this.timer_off_minL = (byte) (newStatus.timer_off_min % 15);
            this.timer_on = newStatus.timer_on;
            this.timer_on_hour = newStatus.timer_on_hour;
            this.timer_on_minH = (byte) (newStatus.timer_on_min / 15);
            this.timer_on_minL = (byte) (newStatus.timer_on_min % 15);
            this.feelOwn = newStatus.feelOwn;
            this.powerSaver = newStatus.powerSaver;
            this.tubro = newStatus.tubro;
            this.lowFerqFan = newStatus.lowFerqFan;
            this.save = newStatus.save;
            this.alarmSleep = newStatus.alarmSleep;
            this.cosySleep = newStatus.cosySleep;
            this.eco = newStatus.eco;
            this.cleanUp = newStatus.cleanUp;
            this.ptcButton = newStatus.ptcButton;
            this.ptcAssis = newStatus.ptcAssis;
            this.dryClean = newStatus.dryClean;
            this.exchangeAir = newStatus.exchangeAir;
            this.wiseEye = newStatus.wiseEye;
            this.sleepFunc = newStatus.sleepFunc;
            this.catchCold = newStatus.catchCold;
            Log.d("catchCold", "设置  "+catchCold +"     "+newStatus.catchCold);
            this.nightLight = newStatus.nightLight;
            this.peakElec = newStatus.peakElec;
            this.naturalFan = newStatus.naturalFan;


            this.pmvFunc_H = newStatus.pmvFunc_H;
            this.pmvFunc_L = newStatus.pmvFunc_L;

            this.leftRightFan = newStatus.leftRightFan;
            this.updownFan = newStatus.updownFan;
            this.superFan = newStatus.superFan;
            this.cleanFanTime = newStatus.cleanFanTime;
            this.tempUnit = newStatus.tempUnit;
            this.Eight_Hot = newStatus.Eight_Hot;
            this.humidity = newStatus.humidity;

            // These power-usage fields are read only by the 0x41 frame.
            this.setCmd = newStatus.setCmd;

            this.clearCmd = newStatus.clearCmd;

            this.resetCmd = newStatus.resetCmd;

            this.addupCmd = newStatus.addupCmd;

            this.runmodeCmd = newStatus.runmodeCmd;

            this.setallusageCmd = newStatus.setallusageCmd;

            this.powerValue1 = newStatus.powerValue1;

            this.powerValue2 = newStatus.powerValue2;

            this.powerValue3 = newStatus.powerValue3;

            this.time1 = newStatus.time1;

            this.timeLimit = newStatus.timeLimit;

            this.time3 = newStatus.time3;
        }
    }

    @Override
    public Object toObject(byte[] bytes) {
        // Returns null and does no parsing.
        return null;
    }


}
