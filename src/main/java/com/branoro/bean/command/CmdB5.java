/*
 * Holds the feature set an air conditioner reports, decoded from a response frame whose payload
 * starts with 0xb5. toBytes builds the 4-byte query, and getDeviceBean parses the reply into a
 * fresh CmdB5 by walking its type-length-value records and passing each to setFuncEnable, which
 * switches individual flags. Field initializers and the preset methods (setBaseFunc, toSubCool,
 * toOnlyCool, toOnlyHot, toAllEnable, the everything* pair) give starting states, and setNewCmdB5
 * merges two decoded sets.
 */
package com.branoro.bean.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

import java.io.Serializable;
import java.util.Arrays;

public class CmdB5 extends DeviceBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int COLD_AC = 0; //普通空调
	public static final int COLDHOT_AC = 1;
	public static final int HOT_AC = 2;
	public static final int COLD_AC_SUB = 3;//普通空调子类
	/**
	 * Set from the first data byte of record 0x14 in setFuncEnable and returned by getDeviceType;
	 * values other than 1, 2 or 3 get the same flags as 0.
	 */
	public int hotcold;// 冷空调为0，冷暖型空调为1,热空调为2,普通空调子类为3；

	private boolean power = true; // 电源功能默认true
	private boolean mode = true; // 模式 功能默认true
	private boolean temperature = true; // 温度 功能默认true
	private boolean windSpeed = true; // 风速 功能默认true
	private boolean airCheck = false; // 空气检测功能默认false
	private boolean indoor_temperature = false; // 室内温度默认false
	private boolean turbo = false; // 强劲功能默认false
	private boolean outdoor_temperature = false;// 室外温度default false;
	public boolean updownFan = false;// 上下出风
	public boolean unitChangeable = false;// 温度显示单位
	public boolean eco =false;// 节能功能，默认为false；
	public boolean special_eco =false;//特殊节能
	public boolean leftrightFan = true; // 左右出风
	public boolean eightHot = false; // 8度保暖功能
	public boolean cool = true; // 制冷功能，默认支持
	public boolean hot = true; // 制热功能，默认支持
	public boolean dry = true; // 除湿功能，默认支持
	public boolean auto = true; // 自动功能，默认支持
	private boolean wind = true; // 送风功能，默认支持
	public boolean mutilTemp = true; // 多温区功能
	public boolean powerCal = false; //能效统计
	public  boolean powerCalSetting = false;//能效统计设置
	public boolean selfcheck = true; //自清洁
	public boolean nestCheck = true;//混合式空调
	public boolean nestNeedChange = true;//混合式切换
	private boolean dishui = false;
	public boolean dianfure = false;//电辅热
	public boolean strongCool = true;//强劲制冷
	public boolean strongHot = false;//强劲制热
	public boolean hasNoWindFeel = false;//无风感
	public boolean hasNoWindSpeed = false;//无风速
	public boolean hasAutoClearHumidity = false;//有自动干燥
	public boolean hasHandClearHumidity = false;//有手动干燥
	public int cool_adjust_up_temp = 30;//制冷可调节的温度高限
	public int cool_adjust_down_temp = 17;//制冷可调节的温度低限
	public int auto_adjust_up_temp = 30;//自动可调节的温度高限
	public int auto_adjust_down_temp = 17;//自动可调节的温度低限
	public int hot_adjust_up_temp = 30;//制热可调节的温度高限
	public int hot_adjust_down_temp = 17;//制热可调节的温度低限
	
	/**
	 * True when the auto-mode low limit byte of record 0x25 is nonzero.
	 */
	public boolean isHavePoint = false;
	/**
	 * Holds the last byte of the response frame, stored even when the payload does not start with
	 * 0xb5.
	 */
	public byte zNum = 0x00;
	
	//把 af 支持的功能合并到 nest 中
	public CmdB5 setNewCmdB5(CmdB5 nest,CmdB5 af){
		
			// Writes into nest and returns it, ignoring this instance. hotcold always ends up
			// equal to af.hotcold. Each listed flag is only ever raised: a flag true in af becomes
			// true in nest, but nothing true in nest is cleared, so the result is a per-flag OR.
			// Fields not listed here, such as strongCool or selfcheck, keep nest's values.
			if(nest.hotcold!=af.hotcold){
				nest.hotcold = af.hotcold;
			}
			if(!nest.hot&&af.hot){
			nest.hot = af.hot;				
			}
			if(!nest.eightHot&&af.eightHot){
			nest.eightHot = af.eightHot;				
			}
			if(!nest.power&&af.power){
			nest.power = af.power;				
			}
			if(!nest.mode&&af.mode){
			nest.mode = af.mode;			
			}
			if(!nest.temperature&&af.temperature){
			nest.temperature = af.temperature;				
			}
			if(!nest.windSpeed&&af.windSpeed){
			nest.windSpeed = af.windSpeed;				
			}
			if(!nest.airCheck&&af.airCheck){
			nest.airCheck = af.airCheck;				
			}
			if(!nest.unitChangeable&&af.unitChangeable){
			nest.unitChangeable = af.unitChangeable;				
			}
			if(!nest.eco&&af.eco){
			nest.eco = af.eco;				
			}
			if(!nest.indoor_temperature&&af.indoor_temperature){
			nest.indoor_temperature = af.indoor_temperature;				
			}
			
			if(!nest.outdoor_temperature&&af.outdoor_temperature){
			nest.outdoor_temperature = af.outdoor_temperature;				
			}
			if(!nest.turbo&&af.turbo){
			nest.turbo = af.turbo;				
			}
			if(!nest.updownFan&&af.updownFan){
			nest.updownFan = af.updownFan;			
			}
			if(!nest.leftrightFan&&af.leftrightFan){
			nest.leftrightFan = af.leftrightFan;				
			}
			if(!nest.leftrightFan&&af.leftrightFan){
			nest.leftrightFan = af.leftrightFan;				
			}
			if(!nest.cool&&af.cool){
			nest.cool = af.cool;				
			}
			if(!nest.dry&&af.dry){
			nest.dry = af.dry;				
			}
			if(!nest.auto&&af.auto){
			nest.auto = af.auto;			
			}
			if(!nest.wind&&af.wind){
			nest.wind = af.wind;				
			}
			if(!nest.mutilTemp&&af.mutilTemp){
			nest.mutilTemp = af.mutilTemp;				
			}
			if(!nest.strongHot&&af.strongHot){
			nest.strongHot = af.strongHot;				
			}
			if(!nest.powerCal&&af.powerCal){
			nest.powerCal = af.powerCal;			
			}
			if(!nest.nestCheck&&af.nestCheck){
			nest.nestCheck = af.nestCheck;				
			}
			if(!nest.dianfure&&af.dianfure){
			nest.dianfure = af.dianfure;				
			}
		return nest;
	}
	//设置基础功能的默认情况
	public void setBaseFunc(){
		// Unlike the field initializers, this turns unitChangeable and turbo on and leftrightFan
		// off; fields not assigned here keep their current values.
		power = true;
		mode = true;
		temperature = true;
		windSpeed = true;
		airCheck = false;// 空气检测功能默认false
		unitChangeable = true;// 温度显示单位
		eco = false;// 节能功能默认false;
		indoor_temperature = false;
		turbo = true; // 强劲功能默认true
		outdoor_temperature = false;
		updownFan = false; // 上下出风
		leftrightFan = false; // 左右出风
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
	public CmdB5 toSubCool(){
		// Only cool stays on among the mode flags, which matches the flags record 0x14 gives for
		// hotcold 3. Returns this so the call can be chained.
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
	public CmdB5 toOnlyCool(){
		// Same as toSubCool, except auto and dry stay enabled.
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
	public CmdB5 toOnlyHot(){
		// Cooling and drying are removed, while heating and eightHot are enabled.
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
	public CmdB5 toAllEnable(){
		// Also turns on hasNoWindFeel, which the other presets leave alone.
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
		return this;
	}
	
	public void everythingEnable(){
		// Only the flags assigned here change; powerCal, for example, keeps whatever value it had.
		hot = true;
		eightHot = true;
		power = true;
		mode = true;
		temperature = true;
		windSpeed = true;
		airCheck = true;// 空气检测功能默认false
		unitChangeable = true;// 温度显示单位
		eco = true;// 节能功能默认false
		indoor_temperature = true;
		turbo = true;
		outdoor_temperature = true;
		updownFan = true; // 上下出风默认false
		leftrightFan = true; // 左右出风
		cool = true;
		dry = true;
		auto = true;
		wind = true;
		mutilTemp = true;
		strongHot = true;
		nestCheck = true;
		dianfure =true;
		strongCool = true;
	}
	public void everythingDisable(){
		// strongCool is not assigned here, so it keeps its current value.
		hot = false;
		eightHot = false;
		power = false;
		mode = false;
		temperature = false;
		windSpeed = false;
		airCheck = false;// 空气检测功能默认false
		unitChangeable = false;// 温度显示单位
		eco = false;// 节能功能默认false
		indoor_temperature = false;
		turbo = false;
		outdoor_temperature = false;
		updownFan = false; // 上下出风默认false
		leftrightFan = false; // 左右出风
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
		// Fixed query frame: three constant bytes, then a checksum that Utils.getCRC computes from
		// a copy of the frame with a count of 3, so it covers the first three bytes.
		byte[] cmds = new byte[4];
		cmds[0] = (byte) 0xb5;
		cmds[1] = (byte) 0x01;
		cmds[2] = (byte) 0x11;
		cmds[3] = (byte) Utils.getCRC(cmds.clone(), cmds.length - 1);
		return cmds;
	}
	
	public static String printHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops sign extension, so (byte) 0xb5 prints as "b5" rather than
			// "ffffffb5". A single digit is zero-padded, so 0x0b becomes "0b", and every byte is
			// followed by a comma, including the last.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex + ",");
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		// Builds JSON-shaped text by hand, with booleans and hotcold unquoted. Only these fields
		// appear; power, mode, the temperature limits and others are omitted.
		String s = "{\"eco\":"+eco+",\"eightHot\":"+eightHot+",\"cool\":"+cool+",\"auto\":"+auto+",\"hot\":"+
				hot+",\"dry\":"+dry+",\"leftrightFan\":"+leftrightFan+",\"powerCal\":"+powerCal+",\"nestCheck\":"+nestCheck+
				",\"strongHot\":"+strongHot+",\"dianfure\":"+dianfure+",\"selfcheck\":"+selfcheck+",\"updownFan\":"+updownFan+
				",\"strongCool\":"+strongCool+",\"unitChangeable\":"+unitChangeable+",\"special_eco\":"+special_eco+
				",\"hotcold\":"+hotcold+ ",\"hasNoWindSpeed\":"+hasNoWindSpeed+",\"hasNoWindFeel\":"+hasNoWindFeel +"}";
		return s;
	}
	
	@Override
	public DeviceBean getDeviceBean(byte[] result) {
		// Always returns a new CmdB5, so earlier parse results are never mutated. A frame of 10
		// bytes or fewer yields all defaults.
		Log.d("rawData","result = "+printHexString(result));
		// 应该每次需要一个新的函数对象
		CmdB5 cmdB5 = new CmdB5();
			// 开始处理数据
		int lens = result.length;
		if (lens <= 10) {
			return cmdB5;
		}
		// The first 10 bytes are dropped; the payload is everything after them.
		result = Arrays.copyOfRange(result,  10, lens);
		byte isNeedSendAgain = result[result.length-1];
		// After the payload header, result[1] gives the record count. Each record is laid out as
		// d2, d1, length, data, and i points at the length byte. For example, with payload b5 02
		// 12 02 01 01 14 02 01 01, the first pass reads d2=0x12, d1=0x02, length=1, data=[01] (eco
		// on). i then advances by 1+3 to 8, and the next record is d2=0x14, d1=0x02, length 1.
		if (result[0] == (byte) 0xb5) {
			int type = result[1]; // 获取功能类的数量
			// 以下的初始值分别是根据帧结构而来
			int n = 0;
			int i = 4;
			do {
				if (i >= result.length) {
					break;
				}
				byte d2 = result[i - 2]; // 数据类型
				byte d1 = result[i - 1]; // 数据类型
				int length = (int) (result[i]); // 数据长度
				// A negative length (byte values above 0x7f) or a record running past the end
				// stops parsing; the flags set so far are kept.
				if (length < 0 || i + 1 + length > result.length) {
					break;
				}
				byte[] data = new byte[length]; // 要设置的值
				for (int j = 0; j < length; j++) {
					data[j] = (byte) result[j + 1 + i];
				}
				setFuncEnable(d1, d2, data, cmdB5);
				i += length + 3;
			} while (++n != type);// 循环次数达到功能类的数量时退出
		}
		cmdB5.zNum = isNeedSendAgain;

		return cmdB5;
	}
	private void setFuncEnable(final byte d1, final byte d2, final byte[] data,
			 CmdB5 mfunc) {

		String str = "d1 = " + Integer.toHexString(d1) + "  d2 = "
				+ Integer.toHexString(d2) + "  data = " + Arrays.toString(data);
		Log.d("yun", str);
		// An empty value is logged but changes nothing. Every handled record reads data[0].
		if (data.length == 0) {
			return;
		}
		// 如果数据统一是以 00 代表 false ， 01 代表 true 的
		if (d1 == 0x02) {
			// Group d1=0x02 carries most capability records. Unknown d2 codes are ignored.
			switch (d2) {
			case 0x10:// 无风速
				mfunc.hasNoWindSpeed = (data[0] == 0x01);
				break;

			case 0x12:// 节能功能
				mfunc.eco = (data[0] == 0x01);
				// 0x01 sets eco and 0x02 sets special_eco, so at most one of the two is true.
				mfunc.special_eco = (data[0] == 0x02);////special eco
				Log.d("rawData","eco = "+mfunc.eco);
				break;

			case 0x13:
				mfunc.eightHot = (data[0] == 0x01);
				Log.d("rawData","eightHot = "+mfunc.eightHot);
				break;

			case 0x14:// 工作模式
				mfunc.hotcold = data[0];
				if(mfunc.hotcold == 1){//同时有
					mfunc.cool=true;
					mfunc.hot =true;
					mfunc.dry =true;
					mfunc.auto =true;
				}else if(mfunc.hotcold == 2){//只有制热送风+自动
					mfunc.cool=false;
					mfunc.dry =false;
					mfunc.hot =true;
					mfunc.auto =true;
				}else if(mfunc.hotcold == 3){//仅制冷
					mfunc.cool = true;
					mfunc.dry =false;
					mfunc.hot =false;
					mfunc.auto =false;
				}else{
					mfunc.hot =false;
					mfunc.cool=true;
					mfunc.dry =true;
					mfunc.auto =true;
				}
				Log.d("rawData","cool = "+mfunc.cool+" hot = "+mfunc.hot+"  dry = "+mfunc.dry);
				break;
			case 0x15:// 出风功能:上下 左右
				// For this and the following sub-switches, values outside the listed cases leave
				// both flags unchanged.
				switch (data[0]) {
				case 0x00:// 不支持左右 ; 支持上下 ////上下摆风
					mfunc.leftrightFan = false;
					mfunc.updownFan = true;
					break;
				case 0x01:// 支持左右 ；支持上下 ////上下摆风
					mfunc.leftrightFan = true;
					mfunc.updownFan = true;
					break;
				case 0x02:// 不支持左右 ；不支持上下
					mfunc.leftrightFan = false;
					mfunc.updownFan = false;
					break;
				case 0x03:// 支持左右 ；不支持上下
					mfunc.leftrightFan = true;
					mfunc.updownFan = false;
					break;
				}
				Log.d("rawData", "leftright = "+mfunc.leftrightFan);
				break;
			case 0x16:// 能效统计  2-表示能效统计，3-表示能效统计和能效统计设置
				switch (data[0]) {
				// 0x00 and 0x01 both clear powerCal and powerCalSetting.
				case 0x00:// 都不支持 				
				case 0x01:// 都不支持 
					mfunc.powerCal = false;
					mfunc.powerCalSetting = false;
					break;
				case 0x02:// 支持能效统计
					mfunc.powerCal = true;
					mfunc.powerCalSetting = false;
					break;
				case 0x03:// 都支持
					mfunc.powerCal = true;
					mfunc.powerCalSetting = true;
					break;
				}
				Log.d("rawData","powerCal = "+mfunc.powerCal+"powerCalSetting = "+mfunc.powerCalSetting);
				break;	
			case 0x17:// 混合式  1- 混合式空调  2-排出式  3-需要切换  4-混合式空调和切换功能兼具
				switch (data[0]) {
				case 0x00:				
					mfunc.nestCheck = false;
					mfunc.nestNeedChange = false;
					break;
				// 0x01 and 0x02 are treated alike.
				case 0x01:
				case 0x02:
					mfunc.nestCheck = true;
					mfunc.nestNeedChange = false;
					break;
				case 0x03:
					mfunc.nestCheck = false;
					mfunc.nestNeedChange = true;
					break;
				case 0x04:
					mfunc.nestCheck = true;
					mfunc.nestNeedChange = true;
					break;
				}
				Log.d("rawData","nest = "+mfunc.nestCheck);
				break;
				
			case 0x19:// 电辅热功能 默认false
				mfunc.dianfure = (data[0] == 0x01);//电辅热
				break;
			case 0x1a:// 强劲制冷/制热
				switch (data[0]) {
				case 0x00:// 仅支持强劲制冷
					mfunc.strongHot = false;
					mfunc.strongCool = true;
					break;
				case 0x01:
					mfunc.strongHot = true;
					mfunc.strongCool = true;
					break;
				case 0x02:// 都不支持
					mfunc.strongHot = false;
					mfunc.strongCool = false;
					break;
				case 0x03:
					mfunc.strongHot = true;
					mfunc.strongCool = false;
					break;
				}
				break;					
			case 0x1f:// 干燥模式
				switch (data[0]) {
				case 0x00:	//都没有
					mfunc.hasAutoClearHumidity = false;
					mfunc.hasHandClearHumidity = false;
					break;
				case 0x01:	//有自动干燥功能
					mfunc.hasAutoClearHumidity = true;
					mfunc.hasHandClearHumidity = false;					
					break;					
				case 0x02:	//都有
					mfunc.hasAutoClearHumidity = true;
					mfunc.hasHandClearHumidity = true;
					break;
				case 0x03:	//有手动干燥功能
					mfunc.hasAutoClearHumidity = false;
					mfunc.hasHandClearHumidity = true;
					break;
				}	
				break;

			case 0x22:// 温度显示单位，0表示可切换
				// Inverted encoding: 0x00 means the unit can be switched, and any other value
				// means it cannot.
				mfunc.unitChangeable = (data[0] == 0x00);
				Log.d("rawData", "dealing unitChangeable = "+mfunc.unitChangeable);
				break;


			case 0x25://分别表示制冷、自动、制热时可调节温度的低限和高限（单位0.5度）
				// Needs six bytes: low and high limits for cool, auto and heat, in half-degree
				// steps. Integer division truncates, so 34 gives 17 and 61 gives 30.
				if (data.length < 6) {
					break;
				}
				mfunc.cool_adjust_down_temp=data[0]/2;
				mfunc.cool_adjust_up_temp=data[1]/2;
				mfunc.auto_adjust_down_temp=data[2]/2;
				mfunc.auto_adjust_up_temp=data[3]/2;
				mfunc.hot_adjust_down_temp=data[4]/2;
				mfunc.hot_adjust_up_temp=data[5]/2;	
				// Only the auto low limit byte decides isHavePoint.
				if(data[2]!=0){
					mfunc.isHavePoint =true;
				}else{
					mfunc.isHavePoint = false;
				}
				break;
			default:
				break;
			}
		} else if (d1 == 0x00) {
			// Group d1=0x00 currently handles only 0x18, where any nonzero value enables
			// hasNoWindFeel.
			switch (d2) {
			case 0x18://无风感
				mfunc.hasNoWindFeel =  (data[0] != 0x00);
				break;	
			}
		}
	}

	public int getDeviceType() {
		return hotcold;
	}

}
