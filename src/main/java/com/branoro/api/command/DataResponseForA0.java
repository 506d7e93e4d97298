/*
 * Decodes a status frame from the device into a DeviceStatus: toObject strips a ten-byte prefix
 * and the final byte, then reads fixed bit fields from the remaining payload. Each decoded value
 * is stored both on this object and in the status object that BusinessApi.getDeviceStatus()
 * returns, so any status field this frame does not carry keeps its earlier value. When the unit
 * flag in byte 9 is set, the indoor, outdoor and setpoint temperatures in the status are converted
 * to Fahrenheit as the last step, after every Celsius field has been read.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.api.BusinessApi;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.TemperatureUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class DataResponseForA0 extends FactoryDataBody {


    /**
     * Raw copies of realbody bytes by index, overwritten on each toObject call; decoding reads
     * realbody directly, not these copies.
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
    byte Twenty_second;


    /**
     * Decoded values, kept on this instance as well as in the returned status; the Fahrenheit step
     * rewrites only the status copy, so these stay in device units.
     */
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
        // The object BusinessApi returns is updated in place, field by field; a null body instead
        // yields a fresh default DeviceStatus.
        DeviceStatus targetStatus = BusinessApi.getDeviceStatus();
        if (body == null) {
            targetStatus = new DeviceStatus();
        } else {
            int bodyLen = body.length;
            // Needs at least 26 bytes: 10 prefix bytes, 15 payload bytes (indices 0 to 14 are read
            // below) and one trailing byte; a shorter frame returns the status untouched.
            if (bodyLen < 10 + 15 + 1) {
                return targetStatus;
            }
            // Drops the 10-byte prefix and the last byte, so a 26-byte body gives a 15-byte
            // realbody.
            byte[] realbody = Arrays.copyOfRange(body, 10, bodyLen - 1);

            Zerobyte = realbody[0];

            FirstByte = realbody[1];
            powerStatus = (byte) (realbody[1] & 1);
            targetStatus.powerStatus = powerStatus;

            // Bits 1 to 5 plus an offset of 13, range 13 to 44; e.g. byte 0x15 gives power 1 and
            // (0x14 >> 1) + 13 = 23.
            setTemperature = ((realbody[1] & 62) >> 1) + 13;
            targetStatus.setTemperature = setTemperature;
            setTemperature_dot = (byte)((realbody[1] & 0x40) >> 6);
            targetStatus.setTemperature_dot = setTemperature_dot ;
            errMark = (byte) ((realbody[1] & 0x80) >> 7);
            targetStatus.errMark = errMark;
            Secondbyte = realbody[2];
            // Top three bits of byte 2, 0 to 7; masking after sign extension keeps a negative byte
            // in that range.
            mode = (byte) ((realbody[2] & 0xE0) >> 5);
            targetStatus.mode = mode;

            Thirdbyte = realbody[3];
            fanSpeed = (byte) (realbody[3] & 127);
            targetStatus.fanSpeed = fanSpeed;

            Fourthbyte = realbody[4];
            // Hour from bits 2 to 6 (0 to 31); minutes are the low two bits times 15 plus the high
            // nibble of byte 6, e.g. low bits 2 and byte 6 = 0x70 give 30 + 7 = 37.
            timer_on_hour = (byte) ((realbody[4] & 124) >> 2);
            targetStatus.timer_on_hour = timer_on_hour;
            timer_on_min = (byte) ((realbody[4] & 0x03) * 15 + ((realbody[6] & 0xF0) >> 4));
            targetStatus.timer_on_min = timer_on_min;
            timer_on = (byte) ((realbody[4] & 0x80) >> 7);
            targetStatus.timer_on = timer_on;
            Fifthbyte = realbody[5];
            timer_off_hour = (byte) ((realbody[5] & 0x7C) >> 2);
            targetStatus.timer_off_hour = timer_off_hour;
            // Off minutes take the low nibble of byte 6, which the on timer shares through its
            // high nibble.
            timer_off_min = (byte) ((realbody[5] & 0x03) * 15 + (realbody[6] & 0x0F));
            targetStatus.timer_off_min = timer_off_min;
            timer_off = (byte) ((realbody[5] & 0x80) >> 7);
            targetStatus.timer_off = timer_off;

            // A disabled timer reports zero hour and minute in the status, while the fields here
            // keep the decoded values.
            if(timer_off == 0){
                targetStatus.timer_off_min = 0;
                targetStatus.timer_off_hour=0;
            }
            if(timer_on == 0){
                targetStatus.timer_on_min =0;
                targetStatus.timer_on_hour =0;
            }

            Seventhbyte = realbody[7];
            // Each swing direction is reported as on when either of its two bits is set.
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
            // Turbo is first taken from bit 5 of byte 8; byte 10 can only raise it below.
            targetStatus.tubro = superFan;
            // Bit 7 of realbody[8], as 0 or 1.
            feelOwn = (byte) ((realbody[8] & 0x80) >> 7);
            targetStatus.feelOwn = feelOwn;


            Ninethbyte = realbody[9];

            exchangeAir = (byte) ((realbody[9] & 0x02) >> 1);
            targetStatus.exchangeAir = exchangeAir;
            dryClean = (byte) ((realbody[9] & 0x04) >> 2);
            targetStatus.dryClean = dryClean;
            ptcAssis = (byte) ((realbody[9] & 0x08) >> 3);
            targetStatus.ptcAssis = ptcAssis;
            eco = (byte) ((realbody[9] & 0x10) >> 4);
            targetStatus.eco = eco;
            cleanUp = (byte) ((realbody[9] & 0x20) >> 5);
            targetStatus.cleanUp = cleanUp;
            tempUnit = (byte) ((realbody[9] & 0x80) >> 7);
            targetStatus.tempUnit = tempUnit;
            Tenthbyte = realbody[10];
            sleepFunc = (byte) (realbody[10] & 0x01);
            targetStatus.sleepFunc = sleepFunc;
            // Only when byte 8 left turbo at 0 does bit 1 of byte 10 decide it, so turbo ends up
            // on if either bit is set; this relies on the assignment from byte 8 running first.
            if(targetStatus.tubro==0){
                tubro = (byte) ((realbody[10] & 0x02) >> 1);
                targetStatus.tubro= tubro;
            }
            catchCold = (byte) ((realbody[10] & 0x08) >> 3);
            targetStatus.catchCold= catchCold;
            nightLight = (byte) ((realbody[10] & 0x10) >> 4);
            targetStatus.nightLight = nightLight;
            peakElec = (byte) ((realbody[10] & 0x20) >> 5);
            targetStatus.peakElec = peakElec;
            naturalFan = (byte) ((realbody[10] & 0x40) >> 6);
            targetStatus.naturalFan = naturalFan;
            Log.d("catchCold", "收到  "+targetStatus.catchCold);

            Eleventhbyte = realbody[11];
            // Light uses the low three bits and the pwm mode the low four bits of byte 11.
            light = (byte) (realbody[11] & 7);
            targetStatus.light = light;

            pmvMode = (byte) (realbody[11] & 15);
            targetStatus.pwmMode = pmvMode;
            Twelfthbyte = realbody[12];

            // Bit 0 is the dot flag, and the expand value takes bits 0 to 4 plus 12, range 12 to
            // 43; e.g. 0x0B gives dot 1 and expand 11 + 12 = 23.
            setExpand_dot = (byte) (realbody[12] & 0x01);
            targetStatus.setExpand_dot = setExpand_dot;

            setExpand = (byte) ((realbody[12] & 0x1F)+12);
            targetStatus.setExpand = setExpand;


            double_temp = (byte) ((realbody[12] & 0x40) >> 6);
            targetStatus.double_temp = double_temp;
            // 暂时区分不了八度和八度半
            Eight_Hot = (byte) (((realbody[12]&0x80) == 0 ) ? 0 : 1);
            targetStatus.Eight_Hot = Eight_Hot;
            Thirteenthbyte = realbody[13];
            humidity = (byte) (realbody[13] & 127);
            targetStatus.humidity = humidity;
            Fourteenthbyte = realbody[14];
            hasNoWindFeel = (byte) ((realbody[14] & 8) >> 3);
            targetStatus.hasNoWindFeel = hasNoWindFeel;

            // A non-zero dot flag makes the setpoint string end in .5, e.g. 23 with the dot set
            // becomes "23.5" before conversion.
            if(tempUnit==1){
                int temp = setTemperature_dot!=0 ? 5: 0;
                // An English-locale formatter with pattern 0.0 gives one decimal and a '.'
                // separator whatever the device locale; the helper's result must be an integer
                // string, or Integer.valueOf throws NumberFormatException.
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                df.applyPattern("0.0");
                if(inRange(indoor_temp)){
                    targetStatus.indoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(""+df.format(indoor_temp)));
                }else {
                    // Outside the range the value is converted linearly and truncated, e.g. 35.0
                    // becomes (int)(35 * 1.8 + 32) = 95.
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
     * True only strictly between 16 and 30, so 16.0 and 30.0 both take the linear formula while
     * 16.5 goes through the helper.
     */
    private boolean inRange(double temp){
        if(temp<=16)
            return false;
        if(temp>=30){
            return false;
        }
        return true;
    }
}
