/*
 * Holds the dehumidifier's state as plain fields. DataBodyDeHumiResponse fills it and
 * DataBodyDeHumiRequest reads it. The copy constructor duplicates 11 of the fields. Timing, swing
 * and the other private fields fall back to their declared defaults in the copy. The DeviceBean
 * conversion methods return null, because encoding and decoding live in the DataBody classes.
 */
package com.branoro.api.command.dehumidificator;

import com.branoro.bean.base.DeviceBean;

public class DeHumidification extends DeviceBean {

    /**
     * The copy keeps power, mode, filter, tank, ion, the four humidity values, display and wind
     * speed. It does not copy upanddownSwing or the timing fields.
     */
    public DeHumidification(DeHumidification dh) {
        super();
        this.powerMode = dh.powerMode;
        this.setMode = dh.setMode;
        this.filterShow = dh.filterShow;
        this.tankShow = dh.tankShow;
        this.ionSetSwitch = dh.ionSetSwitch;
        this.humidity = dh.humidity;
        this.humidity_dot = dh.humidity_dot;
        this.humidity_dot_set = dh.humidity_dot_set;
        this.humidity_set = dh.humidity_set;
        this.isDisplay = dh.isDisplay;
        this.windSpeed = dh.windSpeed;
    }

    public DeHumidification() {
    }

    /**
     * A new bean starts with power at 1 and ion on, while display starts false.
     */
    public int powerMode = 1;
    public int setMode = 0;
    public boolean filterShow;
    public boolean tankShow = false;
    protected boolean ionSetSwitch = true;
    public int humidity;
    public int humidity_dot = 0;
    public int humidity_dot_set = 0;
    public int humidity_set = 0;
    public int windSpeed = 0;
    private int modeRecovery = 0;
    private int timingMode = 0;
    protected int upanddownSwing;
    private int quackCheckStatus = 0;
    private int faultMark = 0;
    private int sharpTurning = 0;
    protected int mobileTiming = 0;
    protected byte timingOpenMinute = 0;
    protected byte timingOpenHour = 0;
    protected int timingOpenMark = 0;
    /**
     * These close-timing defaults survive into any bean built by the no-argument or copy
     * constructor until a decoded reply overwrites them.
     */
    protected byte timingCloseMinute = 3;
    protected byte timingCloseHour = 124;
    protected int timingCloseMark = 0;

    protected boolean isDisplay;

    /**
     * Conversion to bytes is handled by DataBodyDeHumiRequest, not by the bean.
     */
    @Override
    public byte[] toBytes() {
        return null;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] payload) {
        return null;
    }

    @Override
    public String toString() {
        // Only eight fields are printed, with Chinese labels. Timing, ion, display and the decimal
        // set point are omitted.
        return "DeHumidification [开关=" + powerMode + ", 模式=" + setMode + ", 过滤网=" + filterShow + ", 水箱="
                + tankShow + ", 当前湿度=" + humidity + ", 当前湿度（小数）=" + humidity_dot + ", 风速="
                + windSpeed + ", 设置湿度=" + humidity_set + "]";
    }

}
