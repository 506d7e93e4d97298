/*
 * Holds the humidifier's state as plain fields. DataBodyHumiResponse fills it, and
 * DataBodyHumiRequest reads it through setDataBodyStatus. The copy constructor duplicates eight
 * fields; mode, timing and timingFuncOn fall back to zero in the copy. The byte and bean
 * conversions return null.
 */
package com.branoro.api.command.humidificator;

import com.branoro.bean.base.DeviceBean;

public class Humidification extends DeviceBean {

	/**
	 * setMode and the timing fields are not copied, so a copied bean reports mode 0.
	 */
	public Humidification(Humidification h) {
		super();
		this.humidity = h.humidity;
		this.humidity_dot = h.humidity_dot;
		this.humidity_dot_set = h.humidity_dot_set;
		this.humidity_set = h.humidity_set;
		this.windSpeed = h.windSpeed;
		this.isDisplay = h.isDisplay;
		this.powerMode = h.powerMode;
		this.tankShow = h.tankShow;
	}

	public Humidification() {
	}

	public int humidity;
	public int humidity_dot;
	public int humidity_dot_set;
	public int humidity_set;
	public int windSpeed;
	protected byte setMode;
	public byte powerMode;
	public boolean isDisplay;
	protected int timingFuncOn;
	protected byte timingOpenHour, timingOpenMinute, timingOpenMark,
			timingCloseHour, timingCloseMinute, timingCloseMark;
	public boolean tankShow;

	@Override
	public String toString() {
		// Prints seven fields with Chinese labels. Mode and timing are left out.
		return "Humidificatoion [当前湿度（小数）=" + this.humidity_dot + ", 当前湿度="
				+ this.humidity + ", 设定湿度=" + this.humidity_set + ", 风速="
				+ this.windSpeed + ", 屏显=" + this.isDisplay + ", 开关="
				+ this.powerMode + ", 水箱=" + this.tankShow + "]";
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public DeviceBean getDeviceBean(byte[] payload) {
		return null;
	}
}
