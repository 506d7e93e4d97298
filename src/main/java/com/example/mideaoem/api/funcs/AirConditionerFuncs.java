/*
 * Holds the functions an air conditioner supports as boolean flags, plus a device-type code in
 * hotcold. Flags start from field defaults and can be reshaped by preset methods, or filled from a
 * JSON string. That string uses the same keys toString writes, so the two round-trip. The JSON
 * constructor recomputes hotcold from the mode flags instead of keeping the stored number. The
 * static helpers inspect a raw byte response for an extended 0xB5 layout and for a request to send
 * again.
 */
package com.example.mideaoem.api.funcs;

import java.util.Arrays;

import org.json.JSONObject;

public class AirConditionerFuncs {

	private boolean power=true;
	private boolean mode=true;
	private boolean temperature=true;
	private boolean windSpeed=true;
	private boolean airCheck=false;
	private boolean indoor_temperature=false;
	private boolean turbo = false;
	private boolean outdoor_temperature=false;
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
	
	private boolean wind = true;
	public boolean mutilTemp = true;
	
	public boolean powerCal = false;
	
	public boolean nestCheck = true;
	public boolean nestNeedChange = true;
	
	private boolean dishui = false;
	public boolean dianfure = false;
	public boolean strongHot = false;	//强热
	public boolean strongCool = true;	//强冷
	
	public boolean selfcheck = true;
	
	//获取设备类型，1：冷热；2：单热；0：单冷；3：单冷（无自动）
	public int hotcold;
	public static final int COLDHOT_AC = 1;
	public static final int COLD_AC = 0;
	public static final int COLD_AC_SUB = 3;
	public static final int HOT_AC = 2;
	
	public int getDeviceType() {
		return hotcold;
	}
	
	/**
	 * Resets to a baseline: all four modes on, turbo and unit switching on, eco, both fans and
	 * self-check off. Fields it does not touch, such as nestCheck, dianfure, strongHot,
	 * special_eco and hotcold, keep their values.
	 */
	public void setBaseFunc(){
		power=true;
		mode=true;
		temperature=true;
		windSpeed=true;
		airCheck=false;
		unitChangeable = true;
		eco = false;
		indoor_temperature = false;
		turbo = true;
		outdoor_temperature=false;
		updownFan = false;
		leftrightFan = false;
		eightHot = false;
		cool = true;
		hot = true;
		dry = true;
		auto = true;
		wind = true;
		mutilTemp = true;
		selfcheck = false;
		powerCal = false;
		strongCool = true;
	}
	
	/**
	 * Turns on every flag it lists; special_eco, powerCal, selfcheck and hotcold are left as they
	 * were. The JSON constructor relies on this as its fallback.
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
	
	public AirConditionerFuncs(){
		
	}
	
	/**
	 * Heat-only preset with cool and dry off. Fed through the JSON constructor, these flags give
	 * hotcold HOT_AC (2). Returns this for chaining.
	 */
	public AirConditionerFuncs toOnlyHot(){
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
	 * Cool-only preset with hot and eightHot off and auto on, which the JSON constructor's rule
	 * classifies as COLD_AC (0).
	 */
	public AirConditionerFuncs toOnlyCool(){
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
	 * Unlike toOnlyCool, this preset also turns auto and dry off. With hot and eightHot false, the
	 * JSON constructor's rule gives COLD_AC_SUB (3).
	 */
	public AirConditionerFuncs toSubCool(){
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
	
	public AirConditionerFuncs toAllEnable(){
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
		return this;
	}
	
	private void everythingDisable() {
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

	public AirConditionerFuncs(String json){
		json.equals("");
		try {
			// getBoolean and getInt throw on a missing key or wrong type, so one absent key skips
			// every later read in this block and goes to the catch.
			JSONObject jsonobj = new JSONObject(json);
			eco = jsonobj.getBoolean("eco");
			eightHot = jsonobj.getBoolean("eightHot");
			cool = jsonobj.getBoolean("cool");
			hot = jsonobj.getBoolean("hot");
			leftrightFan = jsonobj.getBoolean("leftrightFan");
			powerCal = jsonobj.getBoolean("powerCal");
			nestCheck = jsonobj.getBoolean("nestCheck");
			dry = jsonobj.getBoolean("dry");
			strongHot = jsonobj.getBoolean("strongHot");
			dianfure = jsonobj.getBoolean("dianfure");
			auto = jsonobj.getBoolean("auto");
			updownFan = jsonobj.getBoolean("updownFan");
			strongCool = jsonobj.getBoolean("strongCool");
			unitChangeable = jsonobj.getBoolean("unitChangeable");
			special_eco = jsonobj.getBoolean("special_eco");
			hotcold = jsonobj.getInt("hotcold");
			
			// Tests run in order. No cool and no dry gives 2. Otherwise, no hot and no eightHot
			// gives 0 with auto or 3 without. Anything else gives 1. Example: cool=true,
			// dry=false, hot=false, eightHot=false, auto=false gives 3.
			if (cool == false && dry == false){
				hotcold = HOT_AC;
			}else if ( hot == false && eightHot == false){
				if (auto){
					hotcold = COLD_AC;
				}else{
					hotcold = COLD_AC_SUB;
				}
			}else{
				hotcold = COLDHOT_AC;
			}
		} catch (Exception e) {
			// Values parsed before the failure survive only where everythingEnable does not
			// overwrite them. hotcold stays 0, COLD_AC, because its read and the computation come
			// after every read that can throw.
			everythingEnable();
			e.printStackTrace();
		}
		
		// selfcheck is parsed separately, so JSON without it still keeps all the other keys; a
		// missing or invalid value defaults to true.
		try {
			JSONObject jsonobj = new JSONObject(json);
			selfcheck = jsonobj.getBoolean("selfcheck");
		} catch (Exception e) {
			e.printStackTrace();
			selfcheck = true;
		}
	}

	/**
	 * Builds the JSON by hand from the same keys the JSON constructor reads, so new
	 * AirConditionerFuncs(f.toString()) restores these flags. The written hotcold is then replaced
	 * by the recomputed one.
	 */
	@Override
	public String toString() {
		return "{\"eco\":" + eco + ",\"eightHot\":" + eightHot +
				",\"cool\":" + cool +  ",\"auto\":"  +  auto +
				",\"hot\":" + hot + ",\"dry\":" + dry
				+  ",\"leftrightFan\":"  +  leftrightFan
				+ ",\"powerCal\":" + powerCal
				+ ",\"nestCheck\":" + nestCheck 
				+ ",\"strongHot\":" + strongHot 
				+ ",\"dianfure\":" + dianfure 
				+ ",\"selfcheck\":" + selfcheck
				+ ",\"updownFan\":" + updownFan 
				+ ",\"strongCool\":" + strongCool
				+ ",\"unitChangeable\":" + unitChangeable   
				+ ",\"special_eco\":" + special_eco	
				+ ",\"hotcold\":"  + hotcold + "}";
	}
	
	/**
	 * Drops the first 10 bytes. If the next byte is 0xB5, it walks records starting at offset 4,
	 * counting each as its length byte plus 3. It stops after the number of records given by the
	 * byte after 0xB5. Example: 20 bytes remaining, one record of length 2, so len=5 and 20-5-2=13
	 * exceeds 3, which gives true. Without 0xB5, len stays 0 and any remainder longer than 5 bytes
	 * gives true.
	 */
	public static boolean isNewB5(byte[] response) {
		int lens = response.length;
		byte[] realResult = Arrays.copyOfRange(response, 10, lens);
		int len = 0;
		if (realResult[0] == (byte) 0xb5) {
			int type = realResult[1];
			int n = 0;
			// i advances by subLen+3, so it lands on the next record's length byte.
			for (int i = 4; i < realResult.length;) {
				int subLen = realResult[i];
				i += (subLen + 3);
				n++;
				if (subLen == 0x01)
					len += (3 + 1);
				else
					len += (subLen + 3);
				if (n == type)
					break;
			}
		}
		int lastLength = realResult.length - len - 2;
		if (lastLength - 3 <= 0)
			return false;
		return true;
	}

	/**
	 * Reads the fourth byte from the end of the whole response, only when isNewB5 holds; any
	 * nonzero value returns true.
	 */
	public static boolean haveNextSend(byte[] response) {
		boolean isNewB5Format = isNewB5(response);
		if (isNewB5Format) {
			byte isNeedSendAgain = response[response.length - 4];
			if (isNeedSendAgain != 0x00)
				return true;
		}
		return false;
	}
}
