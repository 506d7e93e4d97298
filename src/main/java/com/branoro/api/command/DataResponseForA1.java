/*
 * Decodes a status frame that carries room temperatures and humidity, writing only the indoor
 * temperature, outdoor temperature and humidity into the status object returned by
 * BusinessApi.getDeviceStatus(). toObject strips a ten-byte prefix and the last byte, copies
 * several payload bytes into fields, and leaves every other status field as it was. No Fahrenheit
 * conversion happens here, so the status temperatures are truncated Celsius.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.api.BusinessApi;
import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;

public class DataResponseForA1 extends FactoryDataBody {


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
        // The BusinessApi status is updated in place; a null body returns a fresh default
        // DeviceStatus instead.
        DeviceStatus targetStatus = BusinessApi.getDeviceStatus();
        if (body == null) {
            targetStatus = new DeviceStatus();
        } else {
            int bodyLen = body.length;
            // At least 29 bytes are needed so realbody has the 18 entries read below, up to index
            // 17; a shorter body returns the status unchanged.
            if (bodyLen < 10 + 18 + 1) {
                return targetStatus;
            }
            byte[] realbody = Arrays.copyOfRange(body, 10, bodyLen - 1);

            Zerobyte = realbody[0];
            FirstByte = realbody[1];
            Secondbyte = realbody[2];

            Thirdbyte = realbody[3];

            Fourthbyte = realbody[4];

            Fifthbyte = realbody[5];

            Seventhbyte = realbody[7];


            Eighthbyte = realbody[8];

            Ninethbyte = realbody[9];


            Tenthbyte = realbody[10];
            Eleventhbyte = realbody[11];

            Twelfthbyte = realbody[12];

            Thirteenthbyte = realbody[13];
            // Preset to 0xFF (255) so the status holds that value if the decode below throws.
            targetStatus.indoor_temp = 0xFF;
            try {
                Log.d("rawData", "byte[13] = "+(realbody[13]&0xFF));

                // Unsigned byte minus 50, halved: 0x82 (130) gives 40.0, while 45 gives -2.5,
                // which the int cast truncates toward zero to -2.
                indoor_temp = (((int)realbody[13]&0xFF) - 50)/2.0 ;
                targetStatus.indoor_temp = (int)indoor_temp;
            }catch (Exception e){
                e.printStackTrace();
            }
            Fourteenthbyte = realbody[14];


            targetStatus.outdoor_temp = 0xFF;
            try {
                if(realbody[14]<0){
                    realbody[14] += 256;
                }
                Log.d("rawData", "byte[14] = "+(realbody[14]&0xFF));
                // Same scale as indoor, read from byte 14; the & 0xFF yields 0 to 255, e.g. byte
                // -106 reads as 150 and gives 50.0.
                outdoor_temp = (((int)realbody[14]&0xFF) - 50)/2.0 ;
                targetStatus.outdoor_temp = (int)outdoor_temp;
            }catch (Exception e){
                e.printStackTrace();
            }
            Seventeenthbyte  =realbody[17];

            // Humidity is the low seven bits of byte 17, 0 to 127.
            humidity = (byte) (realbody[17]&127);
            targetStatus.humidity = humidity;
        }
        return targetStatus;
    }

    @Override
    public void setDataBodyStatus(DeviceBean newStatus) {

    }

}
