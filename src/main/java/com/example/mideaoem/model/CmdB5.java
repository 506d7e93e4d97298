/*
 * Tracks which features an air conditioner reports, as boolean flags plus per-mode temperature
 * limits. The constructor applies a base preset, and the to* and everything* methods overwrite
 * groups of flags. getDeviceBean parses a 0xB5 reply into this same object, one record at a time,
 * through setFuncEnable. toBytes builds the short query frame whose reply getDeviceBean expects,
 * and setNewCmdB5 merges two parsed results. Parsing and presets change the instance in place, so
 * every holder of it sees the changes.
 */
package com.example.mideaoem.model;

import android.util.Log;

import com.branoro.util.Utils;
import com.example.mideaoem.bean.DeviceBean;

import java.io.Serializable;
import java.util.Arrays;

public class CmdB5 extends DeviceBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Values of hotcold, matching the codes that setFuncEnable reads for record 0x14.
	 */
	public static final int COLD_AC = 0;
	public static final int COLDHOT_AC = 1;
	public static final int HOT_AC = 2;
	public static final int COLD_AC_SUB = 3; // 副机只有制冷
	/**
	 * Heating/cooling type code from record 0x14; getDeviceType also returns it.
	 */
	public int hotcold;
	private boolean power = true;
	private boolean mode = true;
	private boolean temperature = true;
	private boolean windSpeed = true;
	private boolean airCheck = false; // 空气检测
	private boolean indoor_temperature = false; // 室内温度
	private boolean turbo = false;// 强劲
	private boolean outdoor_temperature = false; // 室外温度
	public boolean updownFan = false;
	public boolean unitChangeable = false;
	public boolean eco = false;
	public boolean special_eco = false;
	public boolean leftrightFan = true;
	public boolean eightHot = false;
	public boolean cool = true;
	public boolean hot = true;
	public boolean dry = true;
	public boolean auto = true;
	private boolean wind = true;//FIXME:无用
	public boolean mutilTemp = true;
	public boolean powerCal = false;
	public boolean powerCalSetting = false;
	public boolean selfcheck = true;
	public boolean nestCheck = true;
	public boolean nestNeedChange = true;
	@SuppressWarnings("unused")
	private boolean dishui = false;//FIXME:无用
	public boolean dianfure = false;
	public boolean strongCool = true;
	public boolean strongHot = false;
	public boolean hasNoWindFeel = false;
	public boolean hasBlowingPeople = false;
	public boolean hasAvoidPeople = false;
	public boolean hasNoWindSpeed = false;
	public boolean hasAutoClearHumidity = false;
	public boolean hasHandClearHumidity = false;

	/**
	 * Per-mode set-point limits in whole degrees, 17 to 30 until a 0x25 record replaces them.
	 */
	public int cool_adjust_up_temp = 30;
	public int cool_adjust_down_temp = 17;
	public int auto_adjust_up_temp = 30;
	public int auto_adjust_down_temp = 17;
	public int hot_adjust_up_temp = 30;
	public int hot_adjust_down_temp = 17;
	
	/**
	 * Set when a 0x25 record's third byte, the raw auto-mode lower limit, is nonzero.
	 */
	public boolean isHavePoint = false;
	
	/**
	 * Last byte of the most recent reply longer than 10 bytes, stored by getDeviceBean whatever
	 * the payload holds.
	 */
	public byte zNum = 0;
	
	/**
	 * Field initializers run first and setBaseFunc then overrides some of them, so a new instance
	 * has unitChangeable and turbo true and leftrightFan false, despite the declared defaults.
	 */
	public CmdB5() {
		setBaseFunc();
	}
	
	/**
	 * Merges oldFunc into cmdb5 and returns cmdb5 itself, not a copy; this instance is not read.
	 * hotcold is always taken from oldFunc, and each listed flag becomes true if either side has
	 * it true, so a merge can add features but never remove them. Flags not listed, such as
	 * strongCool, special_eco, the has* flags and the temperature limits, keep cmdb5's values.
	 * Example: cmdb5.eco false and oldFunc.eco true gives eco true, and the reverse also keeps
	 * true.
	 */
	public CmdB5 setNewCmdB5(CmdB5 cmdb5, CmdB5 oldFunc) {
		if (cmdb5.hotcold != oldFunc.hotcold) {
			cmdb5.hotcold = oldFunc.hotcold;
		}
		if (!cmdb5.hot) {
			if (oldFunc.hot) {
				cmdb5.hot = oldFunc.hot;
			}
		}
		if (!cmdb5.eightHot) {
			if (oldFunc.eightHot) {
				cmdb5.eightHot = oldFunc.eightHot;
			}
		}
		if (!cmdb5.power) {
			if (oldFunc.power) {
				cmdb5.power = oldFunc.power;
			}
		}
		if (!cmdb5.mode) {
			if (oldFunc.mode) {
				cmdb5.mode = oldFunc.mode;
			}
		}
		if (!cmdb5.temperature) {
			if (oldFunc.temperature) {
				cmdb5.temperature = oldFunc.temperature;
			}
		}
		if (!cmdb5.windSpeed) {
			if (oldFunc.windSpeed) {
				cmdb5.windSpeed = oldFunc.windSpeed;
			}
		}
		if (!cmdb5.airCheck) {
			if (oldFunc.airCheck) {
				cmdb5.airCheck = oldFunc.airCheck;
			}
		}
		if (!cmdb5.unitChangeable) {
			if (oldFunc.unitChangeable) {
				cmdb5.unitChangeable = oldFunc.unitChangeable;
			}
		}
		if (!cmdb5.eco) {
			if (oldFunc.eco) {
				cmdb5.eco = oldFunc.eco;
			}
		}
		if (!cmdb5.indoor_temperature) {
			if (oldFunc.indoor_temperature) {
				cmdb5.indoor_temperature = oldFunc.indoor_temperature;
			}
		}
		if (!cmdb5.outdoor_temperature) {
			if (oldFunc.outdoor_temperature) {
				cmdb5.outdoor_temperature = oldFunc.outdoor_temperature;
			}
		}
		if (!cmdb5.turbo) {
			if (oldFunc.turbo) {
				cmdb5.turbo = oldFunc.turbo;
			}
		}
		if (!cmdb5.updownFan) {
			if (oldFunc.updownFan) {
				cmdb5.updownFan = oldFunc.updownFan;
			}
		}
		if (!cmdb5.leftrightFan) {
			if (oldFunc.leftrightFan) {
				cmdb5.leftrightFan = oldFunc.leftrightFan;
			}
		}
		if (!cmdb5.leftrightFan) {
			if (oldFunc.leftrightFan) {
				cmdb5.leftrightFan = oldFunc.leftrightFan;
			}
		}
		if (!cmdb5.cool) {
			if (oldFunc.cool) {
				cmdb5.cool = oldFunc.cool;
			}
		}
		if (!cmdb5.dry) {
			if (oldFunc.dry) {
				cmdb5.dry = oldFunc.dry;
			}
		}
		if (!cmdb5.auto) {
			if (oldFunc.auto) {
				cmdb5.auto = oldFunc.auto;
			}
		}
		if (!cmdb5.wind) {
			if (oldFunc.wind) {
				cmdb5.wind = oldFunc.wind;
			}
		}
		if (!cmdb5.mutilTemp) {
			if (oldFunc.mutilTemp) {
				cmdb5.mutilTemp = oldFunc.mutilTemp;
			}
		}

		if (!cmdb5.strongHot) {
			if (oldFunc.strongHot) {
				cmdb5.strongHot = oldFunc.strongHot;
			}
		}
		if (!cmdb5.powerCal) {
			if (oldFunc.powerCal) {
				cmdb5.powerCal = oldFunc.powerCal;
			}
		}
		if (!cmdb5.nestCheck) {
			if (oldFunc.nestCheck) {
				cmdb5.nestCheck = oldFunc.nestCheck;
			}
		}
		if (!cmdb5.dianfure) {
			if (oldFunc.dianfure) {
				cmdb5.dianfure = oldFunc.dianfure;
			}
		}
		return cmdb5;
	}

	/**
	 * Base preset: the basic controls, all four modes, turbo and unit switching on; eco, air
	 * check, both swing directions and power metering off. It does not touch hotcold, the has*
	 * flags or the temperature limits.
	 */
	public void setBaseFunc() {
		power = true;
		mode = true;
		temperature = true;
		windSpeed = true;
		airCheck = false;
		unitChangeable = true;
		eco = false;
		indoor_temperature = false;
		turbo = true;
		outdoor_temperature = false;
		updownFan = false;
		leftrightFan = false;
		eightHot = false;
		cool = true;
		hot = true;
		dry = true;
		auto = true;
		wind = true;
		mutilTemp = true;
		powerCal = false;
		strongCool = true;
		strongHot = false;
	}

	/**
	 * Presets for the hotcold types. Each one sets the mode flags for one type plus the same eco,
	 * swing, unit, turbo and strong-cool flags, and returns this so calls can be chained. This one
	 * leaves only cooling, as setFuncEnable does for code 3.
	 */
	public CmdB5 toSubCool() {
		auto = false;
		hot = false;
		eightHot = false;
		cool = true;
		dry = false;
		eco = true;
		leftrightFan = true;
		unitChangeable = true;
		turbo = true;
		strongCool = true;
		return this;
	}

	/**
	 * Cooling-only preset: auto and dry stay available while heating and auxiliary heat are off,
	 * like code 0 in setFuncEnable.
	 */
	public CmdB5 toOnlyCool() {
		auto = true;
		hot = false;
		eightHot = false;
		cool = true;
		dry = true;
		eco = true;
		leftrightFan = true;
		unitChangeable = true;
		turbo = true;
		strongCool = true;
		return this;
	}

	/**
	 * Heating-only preset: cool and dry off; heat, auxiliary heat and auto on.
	 */
	public CmdB5 toOnlyHot() {
		auto = true;
		cool = false;
		dry = false;
		hot = true;
		eightHot = true;
		eco = true;
		leftrightFan = true;
		unitChangeable = true;
		turbo = true;
		strongCool = true;
		return this;
	}
	
	/**
	 * Every mode on; of the has* flags only hasNoWindFeel is set, and hasNoWindSpeed and
	 * hasHandClearHumidity keep their values.
	 */
	public CmdB5 toAllEnable() {
		auto = true;
		hot = true;
		eightHot = true;
		cool = true;
		dry = true;
		eco = true;
		leftrightFan = true;
		unitChangeable = true;
		turbo = true;
		strongCool = true;
		
		hasNoWindFeel = true;
		hasBlowingPeople = false;
		hasAvoidPeople = false;
		hasAutoClearHumidity = false;
		
		return this;
	}

	/**
	 * Sets the flags below in one go; hotcold, the has* flags and the temperature limits are not
	 * touched.
	 */
	public void everythingEnable() {
		hot = true;
		eightHot = true;

		power = true;
		mode = true;
		temperature = true;
		windSpeed = true;
		airCheck = true;
		unitChangeable = true;
		eco = true;
		indoor_temperature = true;
		turbo = true;
		outdoor_temperature = true;
		updownFan = true;
		leftrightFan = true;
		cool = true;
		dry = true;
		auto = true;
		wind = true;
		mutilTemp = true;
		strongHot = true;
		nestCheck = true;
		dianfure = true;
		strongCool = true;
	}

	/**
	 * Clears the flags below, leaving hotcold, the has* flags and the temperature limits
	 * unchanged.
	 */
	public void everythingDisable() {
		hot = false;
		eightHot = false;

		power = false;
		mode = false;
		temperature = false;
		windSpeed = false;
		airCheck = false;
		unitChangeable = false;
		eco = false;
		indoor_temperature = false;
		turbo = false;
		outdoor_temperature = false;
		updownFan = false;
		leftrightFan = false;
		cool = false;
		dry = false;
		auto = false;
		wind = false;
		mutilTemp = false;
		strongHot = false;
		powerCal = false;
		nestCheck = false;
		dianfure = false;
	}

	@Override
	public byte[] toBytes() {
		// Fixed 4-byte query: 0xB5, 0x01, 0x11, then a check byte from Utils.getCRC over the first
		// three bytes (length - 1 = 3). Passing a clone keeps any change getCRC makes to its
		// argument out of cmds.
		byte cmds[] = new byte[4];
		cmds[0] = (byte) 0xB5;
		cmds[1] = 0x01;
		cmds[2] = 0x11;
		cmds[3] = (byte) Utils.getCRC(cmds.clone(), cmds.length - 1);
		return cmds;
	}
	
	/**
	 * Renders each byte as two lowercase hex digits followed by a comma, for logging, so {0x0B,
	 * (byte) 0xFF} gives "0b,ff,". Masking with 0xFF stops a negative byte from printing as eight
	 * digits.
	 */
	public static String printHexString(byte[] b) {
		  StringBuilder sb = new StringBuilder();
		   for (int i = 0; i < b.length; i++) { 
		     String hex = Integer.toHexString(b[i] & 0xFF); 
		     if (hex.length() == 1) { 
		       hex = '0' + hex; 
		     } 
		     sb.append(hex+",");
		  }
		  return sb.toString();
	} 
	@Override
	public DeviceBean getDeviceBean(byte[] bytes) {
		Log.d("rawData", "result = "+printHexString(bytes));
		// A reply of 10 bytes or fewer has no payload, so the object and zNum are left as they
		// are.
		int lens = bytes.length;
		if (lens <= 10) {
			return this;
		}
		// The payload starts after a 10-byte header; its last byte is kept aside and stored in
		// zNum at the end.
		byte[] realResult = Arrays.copyOfRange(bytes, 10, lens);
		
		byte isNeedSendAgain = realResult[realResult.length-1];
		
		// -75 is 0xB5 read as a signed byte, the same lead byte that toBytes sends; any other
		// payload only updates zNum.
		if (realResult[0] == -75) {
			// The second byte gives the number of records to read, and a count of 4 is read as 6.
			int type = realResult[1];
			if (type == 4) {
				type = type + 2;
			}
			int n = 0;
			// Each record is d2, d1, a length byte, then that many data bytes, so the length sits
			// at i and the next one at i + length + 3. Example: the payload B5 02 13 02 01 01 14
			// 02 01 01 xx reads, at i = 4, d2 0x13, d1 0x02, length 1, data {1} (eightHot on). At
			// i = 8 it reads d2 0x14, d1 0x02, data {1} (all modes), then stops after the two
			// records.
			for (int i = 4; i < realResult.length; ) {
				int length = 0;
				byte d1 = 0;
				byte d2 = 0;
				if ((i-2 > 0) && (i-1 > 0) ) { 
					d2 = realResult[i-2];
					d1 = realResult[i-1];
					length = realResult[i];
				}
				// Stops on a negative length, which includes length bytes above 127, or when the
				// record's data would run past the end of the payload.
				if (length < 0 || i + length >= realResult.length) {
					break;
				}
				// A zero-length record carries no data and is skipped, but it still counts toward
				// the record total and advances i by 3.
				if (length > 0) {
					byte data[] = new byte[length];
					for (int j = 0; j < length; j++) {
						data[j] = realResult[j+1+i];
					} 
					Log.v("", "d1 = "+d1+" d2 = "+d2);
					setFuncEnable(d1, d2, data, this);
				}
				i = i + length + 3;
				n++;
				if (n == type) {
					break;
				}
			}
		} 
		// Stored even when no record was parsed.
		zNum = isNeedSendAgain;
		return this;
	}

	/**
	 * Applies one record to mfunc, chosen by group d1 (0x02 or 0x00) and code d2; unknown groups,
	 * codes and values leave the flags unchanged. Every code except 0x25 reads only data[0], and
	 * the caller passes only non-empty data.
	 */
	private void setFuncEnable(byte d1,byte d2,byte[] data, CmdB5 mfunc) {
		Log.d("yun", "d1 = "+Integer.toHexString(d1)+"  d2 = "+Integer.toHexString(d2)+"  data = "+Arrays.toString(data));
		if (d1 == (byte) 0x2) {
			switch (d2) {
				case 0x13:// 电热辅助
					mfunc.eightHot = data[0] == 1 ? true : false;
					Log.d("rawData", "eightHot = "+mfunc.eightHot);
					break;
				// hotcold codes: 1 gives all four modes, 2 heat and auto, 3 cooling only, and any
				// other value, such as 0, cool, dry and auto without heat.
				case 0x14: // 冷暖类型
					mfunc.hotcold = data[0];
					if (mfunc.hotcold == 1) {
						mfunc.cool = true;
						mfunc.hot = true;
						mfunc.dry = true;
						mfunc.auto = true;
					} else if (mfunc.hotcold == 2) {
						mfunc.cool = false;
						mfunc.dry = false;
						mfunc.hot = true;
						mfunc.auto = true;
					} else if (mfunc.hotcold == 3) {
						mfunc.cool = true;
						mfunc.dry = false;
						mfunc.hot = false;
						mfunc.auto = false;
					} else {
						mfunc.cool = true;
						mfunc.dry = true;
						mfunc.auto = true;
						mfunc.hot = false;
					}
					Log.d("rawData", "cool = "+mfunc.cool+" hot = "+mfunc.hot+"  dry = "+mfunc.dry);
					break;
				// A value of 1 sets eco, 2 sets special_eco, and any other value clears both.
				case 0x12:// eco
					mfunc.eco = data[0] == 1 ? true : false;
					mfunc.special_eco = data[0] == 2 ? true : false;
					Log.d("rawData", "eco = "+mfunc.eco);
					break;
				// A value of 1 or 2 marks automatic dehumidifying and 0 or 3 clears it; every
				// listed value clears the manual flag.
				case 0x1F:
					switch (data[0]) {
					case 0x01:
						mfunc.hasAutoClearHumidity = true;
						mfunc.hasHandClearHumidity = false;
						break;
					case 0x02:
						mfunc.hasAutoClearHumidity = true;
						mfunc.hasHandClearHumidity = false;
						break;
					case 0x03:
						mfunc.hasAutoClearHumidity = false;
						mfunc.hasHandClearHumidity = false;
						break;
					case 0x00:
						mfunc.hasAutoClearHumidity = false;
						mfunc.hasHandClearHumidity = false;
						break;

					default:
						break;
					}
					break;
				// Two bits: strongHot follows bit 0 and strongCool is on while bit 1 is clear, so
				// 3 gives hot on, cool off.
				case 0x1A:// 强劲热风
					switch (data[0]) {
					case 0:
						mfunc.strongHot = false;
						mfunc.strongCool = true;
						break;
					case 1:
						mfunc.strongHot = true;
						mfunc.strongCool = true;
						break;
					case 2:
						mfunc.strongHot = false;
						mfunc.strongCool = false;
						break;
					case 3:
						mfunc.strongHot = true;
						mfunc.strongCool = false;
						break;

					default:
						break;
					}
					break;
				case 0x10:// 无风速
					mfunc.hasNoWindSpeed = data[0] == 1;
					break;
				// Same two-bit pattern: leftrightFan follows bit 0 and updownFan is on while bit 1
				// is clear, so 2 turns both off.
				case 0x15:// 导流板
					switch (data[0]) {
					case 0:
						mfunc.leftrightFan = false;
						mfunc.updownFan = true;
						break;
					case 1:
						mfunc.leftrightFan = true;
						mfunc.updownFan = true;
						break;
					case 2:
						mfunc.leftrightFan = false;
						mfunc.updownFan = false;
						break;
					case 3:
						mfunc.leftrightFan = true;
						mfunc.updownFan = false;
						break;

					default:
						break;
					}
					Log.d("rawData", "leftright = "+mfunc.leftrightFan);
					break;
				
				// Values 0 and 1 clear both flags, 2 sets powerCal only, and 3 sets powerCal and
				// powerCalSetting.
				case 0x16:// 电量
					switch (data[0]) {
					case 0:
						mfunc.powerCal = false;
						mfunc.powerCalSetting = false;
						break;
					case 1:
						mfunc.powerCal = false;
						mfunc.powerCalSetting = false;
						break;
					case 2:
						mfunc.powerCal = true;
						mfunc.powerCalSetting = false;
						break;
					case 3:
						mfunc.powerCal = true;
						mfunc.powerCalSetting = true;
						break;
					default:
						break;
					}
					Log.d("rawData", "powerCal = "+mfunc.powerCal+"powerCalSetting = "+mfunc.powerCalSetting);
					break;
				// nestCheck is set for 1, 2 and 4, nestNeedChange for 3 and 4, and 0 clears both.
				case 0x17:
					switch (data[0]) {
					case 0:
						mfunc.nestCheck = false;
						mfunc.nestNeedChange = false;
						break;
					case 1:
						mfunc.nestCheck = true;
						mfunc.nestNeedChange = false;
						break;
					case 2:
						mfunc.nestCheck = true;
						mfunc.nestNeedChange = false;
						break;
					case 3:
						mfunc.nestCheck = false;
						mfunc.nestNeedChange = true;
						break;
					case 4:
						mfunc.nestCheck = true;
						mfunc.nestNeedChange = true;
						break;

					default:
						break;
					}
					Log.d("rawData", "nest = "+mfunc.nestCheck);
					break;
				// Inverted: a value of 0 means the unit can be changed.
				case 0x22:
					mfunc.unitChangeable = data[0] == 0 ? true : false;
					Log.d("rawData", "dealing unitChangeable = "+mfunc.unitChangeable);
					break;
				case 0x19:
					mfunc.dianfure = data[0] == 1 ? true : false;
					break;
				// Six bytes give the lower and upper limits for cool, auto and heat, each halved
				// by integer division, so 34 gives 17 and 61 gives 30. Shorter data keeps the
				// current limits.
				case 0x25:
					if (data.length < 6) {
						break;
					}
					mfunc.cool_adjust_down_temp = data[0]/2;
					mfunc.cool_adjust_up_temp = data[1]/2;
					mfunc.auto_adjust_down_temp = data[2]/2;
					mfunc.auto_adjust_up_temp = data[3]/2;
					mfunc.hot_adjust_down_temp = data[4]/2;
					mfunc.hot_adjust_up_temp = data[5]/2;
					mfunc.isHavePoint = data[2] != 0 ? true : false;
					break;
				default:
					break;
				}
		} else if (d1 == (byte) 0x0) {
			switch (d2) {
			case 0x18:
				mfunc.hasNoWindFeel = data[0] != 0;
				break;
			case 0x32:
				mfunc.hasBlowingPeople = data[0] == 1 ? true : false;
				break;
			case 0x33:
				mfunc.hasAvoidPeople = data[0] == 1 ? true : false;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * JSON-style text of the capability flags and hotcold; fields such as power, mode, turbo, the
	 * temperature limits and zNum are left out.
	 */
	@Override
	public String toString() {
		return "{\"eco\":"+eco+",\"eightHot\":"+eightHot+",\"cool\":"+cool+",\"auto\":"+auto+",\"hot\":"+hot+",\"dry\":"+dry+",\"leftrightFan\":"+leftrightFan+",\"powerCal\":"+powerCal+",\"nestCheck\":"+nestCheck+",\"strongHot\":"+strongHot+",\"dianfure\":"+dianfure+",\"selfcheck\":"+selfcheck+",\"updownFan\":"+updownFan+",\"strongCool\":"+strongCool+",\"unitChangeable\":"+unitChangeable+",\"special_eco\":"+special_eco+",\"hotcold\":"+hotcold+",\"hasNoWindSpeed\":"+hasNoWindSpeed+",\"hasNoWindFeel\":"+hasNoWindFeel+",\"hasBlowingPeople\":"+hasBlowingPeople+",\"hasAvoidPeople\":"+hasAvoidPeople+"}";
	}

	/**
	 * Returns the raw hotcold code, which is 0 on a new instance.
	 */
	public int getDeviceType() {
		return hotcold;
	}
}
