/*
 * Decodes a longer device status frame into a new DeviceStatus on every call, so status fields the
 * frame does not carry keep their defaults. toObject strips a ten-byte prefix and the last byte,
 * then reads flags from payload bytes 1 to 10, temperatures from 11 and 12, filter, light, sensor
 * and error data from 13 to 19, and two more flags from byte 21 only when the payload is 24 bytes
 * long. Single flag bits are read either with inline masks and shifts or through getTargetBit,
 * which yields the same 0 or 1. The Fahrenheit conversion runs last because it needs the unit
 * flag, setpoint, dot flag and unscaled Celsius temperatures decoded earlier.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.TemperatureUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class DataResponseOld extends FactoryDataBody {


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
    byte Twenty_second;


    byte powerStatus; // 开关
    int setTemperature; // 设置温度
    byte setTemperature_dot;
    byte Eight_Hot;
    int setNewTemperature;
    byte mode; // 模式
    byte timerMode; // 定时模式
    boolean timerEffe;
    byte fanSpeed; // 风速
    byte timer_on_hour; // 开机小时
    byte timer_on_min; // 开机分钟
    byte timer_on;
    byte timer_off_hour;
    byte timer_off_min;
    byte timer_off;
    byte timer_on_in_min;
    byte timer_off_in_min;
    byte cosySleep;
    byte save;
    byte lowFerqFan;
    byte tubro;
    byte superFan;
    byte feelOwn;
    byte sleepFunc;
    byte exchangeAir;
    byte dryClean;
    byte ptcAssis;
    byte tempUnit;
    byte eco;
    byte cleanUp;
    byte nightLight;
    byte naturalFan;
    byte catchCold;
    byte peakElec;
    byte childSleepMode;
    byte light;
    byte pmvMode;
    byte imodeResume;
    byte dusFull;
    byte childSleep;
    byte coolFan;
    byte errMark;
    byte selfFeelOwn;
    byte slefCosySleep;
    byte hasNoWindFeel;
    byte test2;
    int expand_temp;
    byte setExpand_dot;
    byte double_temp;
    byte T4_dot;
    byte T1_dot;
    byte humidity;
    double indoor_temp;
    double outdoor_temp;
    byte setExpand;


    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public Object toObject(byte[] body) {
        // Null and short bodies both return a default DeviceStatus, since nothing is written to it
        // on those paths.
        DeviceStatus targetStatus = new DeviceStatus();
        if (body == null) {
            targetStatus = new DeviceStatus();
        } else {
            int bodyLen = body.length;
            // At least 31 bytes: 10 prefix bytes, 20 payload bytes (indices 0 to 19) and one
            // trailing byte.
            if (bodyLen < 10 + 20 + 1) {
                return targetStatus;
            }
            byte[] realbody = Arrays.copyOfRange(body, 10, bodyLen - 1);

            Zerobyte = realbody[0];

            FirstByte = realbody[1];
            powerStatus = (byte) (realbody[1] & 1);
            targetStatus.powerStatus = powerStatus;

            // Bit 2 of byte 1; getTargetBit masks it and shifts it down to 0 or 1.
            imodeResume = getTargetBit(realbody[1], (byte) 0x04);
            targetStatus.imodeResume = imodeResume;

            // Bit 4 shifted down to 0 or 1.
            timerMode = (byte) ((realbody[1] & 0x10) >> 4);
            targetStatus.timerMode = timerMode;

            test2 = getTargetBit(realbody[1], (byte) 0x20);
            targetStatus.test2 = test2;

            errMark = (byte) ((realbody[1] & 0x80) >> 7);
            targetStatus.errMark = errMark;

            Secondbyte = realbody[2];
            // Low nibble plus 16, range 16 to 31; e.g. byte 0x48 gives setpoint 8 + 16 = 24 and
            // mode (0x40 >> 5) = 2.
            setTemperature = (realbody[2] & 0x0F) + 16;
            targetStatus.setTemperature = setTemperature;

            // Shifted by one only, so yields 0 or 8; the later Fahrenheit step only tests it for non-zero.
            setTemperature_dot = (byte) ((realbody[2] & 0x10) >> 1);
            targetStatus.setTemperature_dot = setTemperature_dot;


            mode = (byte) ((realbody[2] & 0xE0) >> 5);
            targetStatus.mode = mode;

            Thirdbyte = realbody[3];
            fanSpeed = (byte) (realbody[3] & 127);
            targetStatus.fanSpeed = fanSpeed;

            Fourthbyte = realbody[4];
            timer_on_hour = (byte) ((realbody[4] & 124) >> 2);
            targetStatus.timer_on_hour = timer_on_hour;
            // Minutes are the low two bits times 15 plus a nibble of byte 6, which holds the on
            // minutes high and the off minutes low; the largest result is 3 * 15 + 15 = 60, which
            // fits the byte.
            timer_on_min = (byte) ((realbody[4] & 0x03) * 15 + ((realbody[6] & 0xF0) >> 4));
            targetStatus.timer_on_min = timer_on_min;
            timer_on = (byte) ((realbody[4] & 0x80) >> 7);
            targetStatus.timer_on = timer_on;
            Fifthbyte = realbody[5];
            timer_off_hour = (byte) ((realbody[5] & 0x7C) >> 2);
            targetStatus.timer_off_hour = timer_off_hour;
            timer_off_min = (byte) ((realbody[5] & 0x03) * 15 + (realbody[6] & 0x0F));
            targetStatus.timer_off_min = timer_off_min;
            timer_off = (byte) ((realbody[5] & 0x80) >> 7);
            targetStatus.timer_off = timer_off;

            // A disabled timer shows zero time in the status only; the fields here keep the
            // decoded values.
            if(timer_off == 0){
                targetStatus.timer_off_min = 0;
                targetStatus.timer_off_hour=0;
            }
            if(timer_on == 0){
                targetStatus.timer_on_min =0;
                targetStatus.timer_on_hour =0;
            }

            Seventhbyte = realbody[7];
            targetStatus.updownFan = (((realbody[7] & 0xC) != 0) ? (byte) 1 : (byte) 0);
            targetStatus.leftRightFan = (((realbody[7] & 0x03) != 0) ? (byte) 1 : (byte) 0);
            Eighthbyte = realbody[8];
            cosySleep = (byte) (realbody[8] & 0x03);
            targetStatus.cosySleep = cosySleep;
            save = (byte) ((realbody[8] & 0x08) >> 3);
            targetStatus.save = save;
            lowFerqFan = (byte) ((realbody[8] & 0x10) >> 4);
            targetStatus.lowFerqFan = lowFerqFan;
            superFan = (byte) ((realbody[8] & 0x20) >> 5);
            // Turbo comes from bit 5 of byte 8 first; the check on byte 10 below relies on this
            // having run.
            targetStatus.tubro = superFan;
            feelOwn = (byte) ((realbody[8] & 0x80) >> 7);
            targetStatus.feelOwn = feelOwn;


            Ninethbyte = realbody[9];

            // Bit 0 of byte 9 goes to childSleepMode; bits 1 to 6 are read through getTargetBit.
            childSleep = (byte) (realbody[9] & 0x01);
            targetStatus.childSleepMode = childSleep;

            naturalFan = getTargetBit(realbody[9], (byte) 0x02);
            targetStatus.naturalFan = naturalFan;
            dryClean = getTargetBit(realbody[9], (byte) 0x04);
            targetStatus.dryClean = dryClean;

            ptcAssis = getTargetBit(realbody[9], (byte) 0x08);
            targetStatus.ptcAssis = ptcAssis;
            eco = getTargetBit(realbody[9], (byte) 0x10);
            targetStatus.eco = eco;
            cleanUp = getTargetBit(realbody[9], (byte) 0x20);
            targetStatus.cleanUp = cleanUp;
            // The self cosy sleep bit, which a 0x40 frame sends as changeCosySleep.
            slefCosySleep = getTargetBit(realbody[9], (byte) 0x40);
            targetStatus.changeCosySleep = slefCosySleep;
            selfFeelOwn = (byte) ((realbody[9] & 0x80) >> 7);
            targetStatus.selfFeelOwn = selfFeelOwn;
            Tenthbyte = realbody[10];
            sleepFunc = (byte) (realbody[10] & 0x01);
            targetStatus.sleepFunc = sleepFunc;
            // Bit 1 of byte 10 sets turbo only when byte 8 left it 0, so either bit switches it
            // on.
            if(targetStatus.tubro==0){
                tubro = (byte) ((realbody[10] & 0x02) >> 1);
                targetStatus.tubro= tubro;
            }
            // Unit flag from bit 2 of byte 10; a value of 1 triggers the Fahrenheit step at the
            // end.
            tempUnit = (byte) ((realbody[10] & 0x04) >> 2);
            targetStatus.tempUnit = tempUnit;
            exchangeAir = (byte) ((realbody[10] & 0x08) >> 3);
            targetStatus.exchangeAir = exchangeAir;
            nightLight = (byte) ((realbody[10] & 0x10) >> 4);
            targetStatus.nightLight = nightLight;
            catchCold = (byte) ((realbody[10] & 0x20) >> 5);
            targetStatus.catchCold= catchCold;
            Log.d("catchCold", "收到  "+targetStatus.catchCold);
            peakElec = (byte) ((realbody[10] & 0x40) >> 6);
            targetStatus.peakElec = peakElec;
            coolFan = (byte) ((realbody[10] & 0x80) >> 7);
            targetStatus.coolFan = coolFan;


            Eleventhbyte = realbody[11];
            // Preset to 0xFF (255) so that value remains if the decode throws; the unscaled
            // Celsius stays in the indoor_temp field for the Fahrenheit step.
            targetStatus.indoor_temp = 0xFF;
            try {
                Log.d("rawData", "byte[11] = "+(realbody[11]&0xFF));

                // (unsigned byte - 50) / 2, e.g. 0x5D (93) gives 21.5; the status gets the
                // truncated 21 while the field keeps 21.5.
                indoor_temp = (((int)realbody[11]&0xFF) - 50)/2.0 ;
                targetStatus.indoor_temp = (int)indoor_temp;
            }catch (Exception e){
                e.printStackTrace();
            }

            Twelfthbyte = realbody[12];
            targetStatus.outdoor_temp = 0xFF;
            try {
                if(realbody[12]<0){
                    realbody[12] += 256;
                }
                Log.d("rawData", "byte[12] = "+(realbody[12]&0xFF));
                // Outdoor uses the same scale from byte 12; & 0xFF reads the byte as 0 to 255
                // whatever its sign.
                outdoor_temp = (((int)realbody[12]&0xFF) - 50)/2.0 ;
                targetStatus.outdoor_temp = (int)outdoor_temp;
            }catch (Exception e){
                e.printStackTrace();
            }
            Thirteenthbyte = realbody[13];

            // Bit 5 of byte 13, as 0 or 1.
            dusFull = (byte) ((realbody[13] & 0x20) >> 5);
            targetStatus.dusFull = dusFull;


            Fourteenthbyte = realbody[14];

            // Pwm mode is the low nibble of byte 14 and light is bits 4 to 6, e.g. 0x35 gives pwm
            // 5 and light 3.
            pmvMode = (byte) (realbody[14] & 15);
            targetStatus.pwmMode = pmvMode;

            light = (byte) ((realbody[14] & 0x70) >> 4);
            targetStatus.light = light;

            Fifteenthbyte = realbody[15];
            // Low nibble to T1_dot, high nibble to T4_dot, each 0 to 15; masking after sign
            // extension keeps a negative byte in range.
            T1_dot = (byte) (realbody[15] & 15);
            targetStatus.T1_dot = T1_dot;
            T4_dot = (byte) ((realbody[15] & 240) >> 4);
            targetStatus.T4_dot = T4_dot;


            Sixteenthbyte = realbody[16];
            // Byte 16 is passed through unchanged as the error info.
            targetStatus.errInfo = realbody[16];

            Eighteenthbyte  =realbody[18];
            // Low five bits plus 12, range 12 to 43; payload byte 17 is not read.
            setNewTemperature = (realbody[18] & 31) + 12;
            targetStatus.setNewTemperature = setNewTemperature;

            Nineteenthbyte = realbody[19];
            humidity = (byte) (realbody[19]&127);
            targetStatus.humidity = humidity;


            // The payload length decides the extra flags: 22 bytes (a 33-byte body) zeroes both,
            // 24 bytes (a 35-byte body) reads them from byte 21, and any other length also zeroes
            // them.
            if(realbody.length == 22){
                targetStatus.double_temp = 0;
                targetStatus.Eight_Hot = 0;
                if (realbody.length > 22) {
                    hasNoWindFeel = (byte) ((realbody[22] & 8) >> 3);
                    targetStatus.hasNoWindFeel = hasNoWindFeel;
                }
            }else if(realbody.length == 24){
                try {
                    Twentieth = realbody[20];
                    Twenty_first = realbody[21];
                    // Bit 6 of byte 21 is double_temp and bit 7 is Eight_Hot, each as 0 or 1.
                    double_temp = (byte) ((realbody[21] & 64) >> 6);
                    targetStatus.double_temp = double_temp;
                    Eight_Hot = (byte) ((realbody[21] & 128) == 0 ? 0 : 1);

                    targetStatus.Eight_Hot = Eight_Hot;
                }catch (Exception e){
                    e.printStackTrace();
                    targetStatus.double_temp = 0;
                    targetStatus.Eight_Hot = 0;
                }
            }else {
                targetStatus.double_temp = 0;
                targetStatus.Eight_Hot = 0;
            }

            Log.d("rawData", "indoor  = "+targetStatus.indoor_temp);
            // Uses the unscaled field values, so 21.5 becomes the string "21.5" for the helper;
            // the setpoint string ends in .5 when the dot flag is non-zero, e.g. "24.5".
            if(tempUnit==1){
                int temp = setTemperature_dot!=0 ? 5: 0;
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                df.applyPattern("0.0");
                if(inRange(indoor_temp)){
                    targetStatus.indoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(""+df.format(indoor_temp)));
                }else {
                    // Values at or below 17 or at or above 30 are converted linearly and
                    // truncated, e.g. 35.0 gives 95 and -2.5 gives (int)27.5 = 27.
                    targetStatus.indoor_temp = (int)(indoor_temp*1.8 +32);
                }
                if(inRange(outdoor_temp)){
                    targetStatus.outdoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(""+df.format(outdoor_temp)));
                }else {
                    targetStatus.outdoor_temp = (int)(outdoor_temp*1.8 +32);
                }
                targetStatus.setTemperature = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(setTemperature+"."+temp));
            }
        }
        return targetStatus;
    }

    @Override
    public void setDataBodyStatus(DeviceBean newStatus) {

    }
    /**
     * True only strictly between 17 and 30, e.g. 17.0 is false and 17.5 true.
     */
    private boolean inRange(double temp){
        if(temp<=17)
            return false;
        if(temp>=30){
            return false;
        }
        return true;
    }


    /**
     * Maps a one-bit mask from 0x02 to 0x40 to its shift and returns that bit as 0 or 1, e.g. raw
     * 0x24 with mask 0x20 gives 0x20 >> 5 = 1; a mask outside that list, such as 0x01, keeps shift
     * 0 and returns the masked value as is.
     */
    private byte getTargetBit(byte raw, byte targetBit) {
        int bit = 0;
        if (targetBit == 0x02) {
            bit = 1;
        } else if (targetBit == 0x04) {
            bit = 2;
        } else if (targetBit == 0x08) {
            bit = 3;
        } else if (targetBit == 0x10) {
            bit = 4;
        } else if (targetBit == 0x20) {
            bit = 5;
        } else if (targetBit == 0x40) {
            bit = 6;
        } else if (targetBit == 0x80) {
            bit = 7;
        }

        return (byte) (
                (raw & targetBit) >> bit);
    }

}
