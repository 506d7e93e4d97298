/*
 * Wraps one air-conditioner command. The command byte given at construction decides which single
 * sub-command object exists, and toBytes and getDeviceBean delegate to that object. Command 0xC0
 * shares the 0x40 object, so a received 0xC0 frame fills the same structure that is used to build
 * a 0x40 request.
 */
package com.branoro.bean;

import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.Cmd40;
import com.branoro.bean.command.Cmd41;
import com.branoro.bean.command.CmdB5;

import java.util.Arrays;

/**
 * 空调设备信息
 */
public class AirBean extends DeviceBean {
	public byte command;
	public Cmd40 cmd40;
	public Cmd41 cmd41;
	public CmdB5 cmdB5;

	public AirBean(byte command) {
		this.command = command;
		deviceType = (byte) 0xAC; 
		switch (command) {
		case (byte) 0xB5:
			cmdB5 = new CmdB5();
			break;
		case (byte) 0xC0:
		case 0x40:
			cmd40 = new Cmd40();
			break;
		case 0x41:
			cmd41 = new Cmd41();
			break;
		default:
			break;
		}
	}

	@Override
	public byte[] toBytes() {
		byte[] cmds = null;
		switch (command) {
		case (byte) 0xB5:
			cmds = cmdB5.toBytes();
			break;
		case 0x40:
			cmds = cmd40.toBytes();
			break;
		case 0x41:
			cmds = cmd41.toBytes();
			break;
		default:
			break;
		}
		return cmds;
	}

	@Override
	public AirBean getDeviceBean(byte[] bytes) {
		if (command == (byte) 0xC0) {
			int lens = bytes.length;
			// The frame needs at least 11 bytes: index 8 is read here, and a shorter array makes
			// the copy below throw. For a 20-byte frame, the copied payload is indexes 10 to 18,
			// which is nine bytes.
			proVersion = bytes[8];
			// payload between the 10-byte header and the trailing checksum byte
			byte[] realByte = Arrays.copyOfRange(bytes, 10, lens - 1);
			cmd40.getDeviceBean(realByte);
		}
		return this;
	}
	@Override
	public String toString() {
		return "AirBean [command=" + command + ", cmd40=" + cmd40 + ", cmd41=" + cmd41 + ", cmdB5=" + cmdB5 + "]";
	}
}
