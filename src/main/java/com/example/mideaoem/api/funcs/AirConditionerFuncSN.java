/*
 * Maps a serial number to a feature set by parsing its characters at indexes 3 to 10 as an
 * integer. Six listed values select fixed flag settings. hasTargetSN only tests whether the serial
 * yields one of those six values. getFuncs writes the matching settings onto the funcs instance
 * and returns it.
 */
package com.example.mideaoem.api.funcs;

import android.util.Log;

public class AirConditionerFuncSN {
	
	/**
	 * getFuncs changes this instance in place and returns it, so callers share one object and
	 * repeated calls build on earlier results.
	 */
	AirConditionerFuncs funcs = new AirConditionerFuncs();
	String SN;
	
	public AirConditionerFuncSN(String SN){
		this.SN = SN;
	}
	
	public static boolean hasTargetSN(String SN){
		int value = 0;
		// A serial shorter than 11 characters or with non-digits in that range leaves value at 0,
		// which matches no case, so the result is false.
		try{
			String changPinXingHaoDaiMa = SN.substring(3, 11);
			value = Integer.parseInt(changPinXingHaoDaiMa);
		}catch (Exception e){
			e.printStackTrace();
		}
		boolean res = false;
		switch (value){
		case 9000010:
		case 9000020:
		case 40000010:
		case 40000020:
		case 80000010:
		case 80000020:
			res = true;
			break;	
		}
		return res;
	}
	
	public AirConditionerFuncs getFuncs(){
		int value = 0;
		try{
			String changPinXingHaoDaiMa = SN.substring(3, 11);
			Log.d("CurrItem", "value = " + value + "   " + changPinXingHaoDaiMa);
			value = Integer.parseInt(changPinXingHaoDaiMa);
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.d("CurrItem", "value = " + value);
		// Each case sets only the flags it names; the others keep their prior values. For example,
		// 40000020 leaves auto at its default of true. An unmatched code, including 0 from a
		// failed parse, leaves funcs unchanged.
		switch (value){
		case 9000010:
			funcs.unitChangeable = funcs.eco = true;
			funcs.eightHot = funcs.mutilTemp = funcs.hot = funcs.auto = funcs.dry = false;
			break;
		case 9000020:
			funcs.unitChangeable = funcs.auto = funcs.dry = funcs.eco = true;
			funcs.eightHot = funcs.mutilTemp = funcs.hot = false;
			break;
		case 40000010:
			funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable = funcs.hot = funcs.auto = funcs.dry = funcs.eco = true;
			break;
		case 40000020:
			funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable = funcs.hot = funcs.dry = true;
			funcs.eco = false;
			break;
		case 80000010:
			funcs.auto = funcs.dry = true;
			funcs.eightHot = funcs.mutilTemp = funcs.unitChangeable = funcs.hot = funcs.eco = false;
			break;
		case 80000020:
			funcs.mutilTemp = funcs.hot = funcs.dry = true;
			funcs.eightHot = funcs.unitChangeable = funcs.eco = false;
			break;
		}
		return funcs;
	}
}
