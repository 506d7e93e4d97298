/*
 * Carries one appliance's identity and state (id, serial, type, name, description, online and
 * active flags) as a BaseMessage, with plain get/set pairs and a toString that prints every field.
 * Nothing here checks or defaults the values, so unset strings stay null and unset flags stay
 * false.
 */
package com.example.mideaoem.model;

import com.example.mideaoem.bean.BaseMessage;

public class ApplianceInfo extends BaseMessage
{
	/**
	 * 家电Id
	 */
	private String ApplianceId;
	/**
	 * 家电SN
	 */
	private String ApplianceSN;
	/**
	 * 在线状态
	 */
	private boolean OnlineStatus;
	/**
	 * 电器类型
	 */
	private String ApplianceType;
	/**
	 * 电器名称
	 */
	private String Name;
	/**
	 * 设备描述信息
	 */
	private String Des;
	
	/**
	 * Flag without a describing comment; like OnlineStatus it stays false until setActiveStatus is
	 * called.
	 */
	private boolean ActiveStatus;
	

	/**
	 * Prints all seven fields in declaration order; a null string appears as the text null.
	 */
	@Override
	public String toString() {
		return "ApplianceInfo [ApplianceId=" + ApplianceId + ", ApplianceSN="
				+ ApplianceSN + ", OnlineStatus=" + OnlineStatus
				+ ", ApplianceType=" + ApplianceType + ", Name=" + Name
				+ ", Des=" + Des + ", ActiveStatus=" + ActiveStatus + "]";
	}

	public String getApplianceId() {
		return ApplianceId;
	}

	public void setApplianceId(String applianceId) {
		ApplianceId = applianceId;
	}

	public String getApplianceSN() {
		return ApplianceSN;
	}

	public void setApplianceSN(String applianceSN) {
		ApplianceSN = applianceSN;
	}

	public boolean isOnlineStatus() {
		return OnlineStatus;
	}

	public void setOnlineStatus(boolean onlineStatus) {
		OnlineStatus = onlineStatus;
	}

	public String getApplianceType() {
		return ApplianceType;
	}

	public void setApplianceType(String applianceType) {
		ApplianceType = applianceType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public boolean isActiveStatus() {
		return ActiveStatus;
	}

	public void setActiveStatus(boolean activeStatus) {
		ActiveStatus = activeStatus;
	}
	
	
}
