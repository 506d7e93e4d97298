package com.example.mideaoem.api.funcs;

import android.util.Log;

public class AirConditionerFuncSN {
	
	AirConditionerFuncs funcs = new AirConditionerFuncs();
	String SN;
	
	public AirConditionerFuncSN(String SN){
		this.SN = SN;
	}
	
	/**
	 * Reads characters 3 to 10 of the serial as an integer model code; a serial too short or with
	 * non-digits there leaves value at 0, which matches no case, so the result is false.
	 */
	public static boolean hasTargetSN(String SN){
		int value = 0;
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
	
	/**
	 * Adjusts the shared funcs instance in place and returns it, so repeated calls work on the
	 * same object; unknown codes leave its defaults untouched.
	 */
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
		switch (value){
		case 9000010:
			setEnableFunc(funcs.unitChangeable,  funcs.eco);
			setDisableFunc(funcs.eightHot,funcs.mutilTemp,funcs.hot,funcs.auto,funcs.dry);
			break;
		case 9000020:
			setEnableFunc(funcs.unitChangeable, funcs.auto, funcs.dry, funcs.eco);
			setDisableFunc(funcs.eightHot,funcs.mutilTemp,funcs.hot);
			break;
		case 40000010:
			setEnableFunc(funcs.eightHot,funcs.mutilTemp,funcs.unitChangeable, funcs.hot, funcs.auto, funcs.dry, funcs.eco);
			break;
		case 40000020:
			setEnableFunc(funcs.eightHot,funcs.mutilTemp,funcs.unitChangeable, funcs.hot, funcs.dry);
			setDisableFunc(funcs.eco);
			break;
		case 80000010:
			setEnableFunc(funcs.auto, funcs.dry);
			setDisableFunc(funcs.eightHot,funcs.mutilTemp,funcs.unitChangeable, funcs.hot, funcs.eco);
			break;
		case 80000020:
			setEnableFunc(funcs.mutilTemp,funcs.hot, funcs.dry);
			setDisableFunc(funcs.eightHot,funcs.unitChangeable,  funcs.eco);
			break;
		}
		return funcs;
	}
	
	/**
	 * Changes nothing in funcs: Java passes the booleans by value into a fresh array, so only that
	 * array's copies are set.
	 */
	private void setEnableFunc(boolean... b){
		for (int i=0; i<b.length; i++)
			b[i] = true;
	}
	
	/**
	 * Like setEnableFunc, this writes only to the varargs array copy, not to the fields passed in.
	 */
	private void setDisableFunc(boolean... b){
		for (int i=0; i<b.length; i++)
			b[i] = false;
	}
}
