/*
 * Holds a decoded value in five public fields, number, zhengshu, decimalFirst, decimalSecond and
 * strNum, with zero defaults and "0" as the string. The copy constructor duplicates another
 * instance field by field.
 */
package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

import java.io.Serializable;

public class C1Status extends DeviceBean implements Serializable{
    public double number =0;
    public int zhengshu =0;
    public int decimalFirst = 0;
    public int decimalSecond = 0;
    public String strNum = "0";
    public C1Status(){
    }

    public C1Status(C1Status newStatus){
        // A null source leaves every field at its default instead of throwing.
        if(newStatus==null) return;
        this.number = newStatus.number;
        this.zhengshu = newStatus.zhengshu;
        this.decimalFirst = newStatus.decimalFirst;
        this.decimalSecond = newStatus.decimalSecond;
        this.strNum = newStatus.strNum;
    }

    @Override
    public String toString() {
        // Each field is printed on its own line for logging.
        return "number = " + number+"\n zhengshu = " + zhengshu + "\n decimalFirst = "+ decimalFirst +"\n decimalSecond = "+decimalSecond+"\n strNum="+ strNum ;
    }

    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] bytes) {
        return null;
    }
}
