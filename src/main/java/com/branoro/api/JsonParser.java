/*
 * Builds JSON request bodies and parses JSON replies for appliance-control calls: login, home and
 * appliance lists, remote commands, app update checks, power usage, sleep curves, AC checks and
 * timed appointments. One shared instance holds the fixed values that builders stamp into bodies,
 * and most parsers return error code, message and a typed payload in a MessageInfo. Parsers catch
 * their own JSON errors, print the stack trace and return whatever they filled in before the
 * failure. The mode passed to getSleepCurveStatusRequest is kept and reused by
 * UpdateSleepCurveRequest, so that request should come first. Reply key names differ by call: some
 * read "errCode"/"errMsg", others "errorCode"/"msg".
 */
package com.branoro.api;

import android.util.Log;

import com.branoro.api.handler.IDateZoomTransformer;
import com.branoro.api.model.AcCheckItemDetails;
import com.branoro.api.model.AppInfo;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.model.Elec;
import com.branoro.api.model.MessageInfo;
import com.branoro.api.model.QueryElecCell;
import com.branoro.api.model.VersionInfo;
import com.branoro.bean.BaseMessage;
import com.branoro.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Created lazily by getInstance and then reused, so the mutable SleepingMode field is shared
	 * by every caller.
	 */
	private static JsonParser instance;

	/**
	 * Sent as "appId" by checkUpdate and getAppInfo.
	 */
	private int appId;
	/**
	 * src and format go into every body that carries a session id, and into checkUpdate.
	 */
	private int src;
	private int format;
	/**
	 * ANDROID is the only client-type value sent (as "clientType"); PC and IOS are assigned but
	 * not read in the methods shown.
	 */
	private int ANDROID;
	private int PC;
	private int IOS;
	/**
	 * Set by getSleepCurveStatusRequest and sent as "mode" by UpdateSleepCurveRequest; it keeps
	 * the constructor value until the first status request.
	 */
	private int SleepingMode;
	
	/**
	 * OKCode is the success code compared against by IsSuccess, GetApplianceInfoResponse,
	 * App_updateResponse and Checkforupdate; CODE and MSG are the reply keys read by IsSuccess,
	 * and MSG is also read by App_updateResponse.
	 */
	private int OKCode;
	private String CODE;
	private String MSG;
	
	private JsonParser()
	{
		PC = 0;
		ANDROID = 1;
		IOS = 2;
		appId = 1005;
		src = 5;
		format = 2;
		SleepingMode = 2;
		OKCode = 0;
		CODE = "errCode";
		MSG = "errMsg";
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static JsonParser getInstance() {
		if(instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}
	//////用户系统逻辑JSON///////////////////////////////////////////////////
	//PHONE登陆逻辑
	public String TestPostRequest(String username, String passw) {
		// Builds the login body with only phone number and password; unlike the device calls it
		// carries no src, format or stamp.
		JSONObject json = new JSONObject();
		try {
			json.put("phone_number", username);
			json.put("password", passw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String Data = json.toString();
		return Data;
	}

	/**
	 * Returns the reply's "code", or -1 when the text does not parse or has no integer "code".
	 */
	public int TestPostResponse(String jsontext) {
		JSONObject jsonObject;
		int messageCode=-1;
		try {
			jsonObject = new JSONObject(jsontext);
			messageCode = jsonObject.getInt("code");
			if(messageCode == 0)
			{
				messageCode=0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messageCode;
	}
	
	/**
	 * Reads the error code stored as a string under "errCode", converts it to an int and fills the
	 * message: the server's "errMsg" on a non-zero code, or "success!" on zero.
	 */
	public BaseMessage IsSuccess(String jsonText) {
		JSONObject jsonObject;
		BaseMessage baseMessage = new BaseMessage();
		try {
			jsonObject = new JSONObject(jsonText);
			try {
				// A missing key is caught right here so the message step still runs; a non-numeric
				// code throws NumberFormatException instead, which only the outer catch handles,
				// leaving the message unset.
				baseMessage.setCode(Integer.valueOf(jsonObject.getString(CODE)));
			} catch (JSONException E)
			{
				E.printStackTrace();
			}
			if(baseMessage.getCode() != OKCode)
			{
				try {
					baseMessage.setMessage(jsonObject.getString(MSG));
				} catch (JSONException E)
				{
					E.printStackTrace();
				}
			}else {
				baseMessage.setMessage("success!");
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return baseMessage;
	}
	//////用户系统逻辑JSON///////////////////////////////////////////////////
	

	//////设备管理逻辑JSON///////////////////////////////////////////////////
	public String deleteHome(String sessionId, String homegroupId) {
		JSONObject json = new JSONObject();
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("homegroupId", homegroupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String getApplianceListRequest(String sessionId, String homegroupId) 
	{
		JSONObject json = new JSONObject();
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("homegroupId", homegroupId);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * Reads result.list into ApplianceInfo objects; any missing field throws to the outer catch,
	 * so the list returned then holds only the entries parsed before the bad one.
	 */
	public List<ApplianceInfo> getApplianceListResponse(String jsontext) 
	{
		List<ApplianceInfo> ApplianceList = new ArrayList<ApplianceInfo>();
		JSONArray applianceslist;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsontext);
			applianceslist = jsonObject.getJSONObject("result").getJSONArray("list");

			for(int i = 0 ; i< applianceslist.length(); i++)
			{
				ApplianceInfo applianceInfo = new ApplianceInfo();
				applianceInfo.setApplianceId(applianceslist.getJSONObject(i).getString("id"));
				applianceInfo.setApplianceSN(applianceslist.getJSONObject(i).getString("sn"));

				String onlineStatus = applianceslist.getJSONObject(i).getString("onlineStatus");
				// Only the exact string "1" counts as online; any other value, including "true",
				// maps to false.
				if(onlineStatus.equals("1")) {
					applianceInfo.setOnlineStatus(true);
				} else {
					applianceInfo.setOnlineStatus(false);
				}

				applianceInfo.setApplianceType(applianceslist.getJSONObject(i).getString("type"));
				applianceInfo.setName(applianceslist.getJSONObject(i).getString("name"));
				applianceInfo.setDes(applianceslist.getJSONObject(i).getString("des"));

				String activeStatus = applianceslist.getJSONObject(i).getString("activeStatus");
				if(activeStatus.equals("1")) {
					applianceInfo.setActiveStatus(true);
				} else {
					applianceInfo.setActiveStatus(false);
				}
				ApplianceList.add(applianceInfo);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		return ApplianceList;
	}

	/**
	 * Builds the activation body; the appliance type and name are passed through as given.
	 */
	public String activeApplianceRequest(String sessionId, String applianceSn,String referSn, String homegroupId, String applianceName, String applianceType) {
		JSONObject json = new JSONObject();
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("applianceSn", applianceSn);
			json.put("referSn", referSn);
			json.put("homegroupId", homegroupId);
			json.put("applianceName", applianceName);
			json.put("applianceType", applianceType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();	
	}

	/**
	 * Returns result.Id, or an empty string when the reply lacks it or does not parse.
	 */
	public String activeApplianceResponse(String jsontext) {
		JSONObject jsonObject;
		String Id = "";
		try {
			jsonObject = new JSONObject(jsontext);
			Id = jsonObject.getJSONObject("result").getString("Id");

		} catch (Exception e) {

			e.printStackTrace();
		}
		return Id;
	}

	/**
	 * The id is sent as a number; a non-numeric id is caught by the generic catch, so the body
	 * goes out without "applianceId".
	 */
	public String deleteApplianceRequest(String sessionId, String applianceId) {
		JSONObject json = new JSONObject();
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("applianceId", Long.parseLong(applianceId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * Builds a remote-command body: funId and order are sent as plain strings next to the numeric
	 * appliance id.
	 */
	public String applianceSendRequest(String sessionId, String applianceId,
			String funId, String order) {
		JSONObject json = new JSONObject();
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("applianceId", Long.parseLong(applianceId));
			json.put("funId", funId);
			json.put("order", order);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * errorCode and msg are read in their own try so that a reply missing them still yields
	 * result.reply as the payload; the payload is "" when reply cannot be read.
	 */
	public MessageInfo applianceSendResponse(String jsontext) {
		JSONObject jsonObject;
		MessageInfo messageInfo = new MessageInfo();
		String reply = "";
		try {
			jsonObject = new JSONObject(jsontext);
			try {
				messageInfo.setErrCode(jsonObject.getString("errorCode"));
				messageInfo.setMsg(jsonObject.getString("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			reply = jsonObject.getJSONObject("result").getString("reply");
		} catch (Exception e) {
			e.printStackTrace();
		}
		messageInfo.setBeanInfo(reply);
		return messageInfo;
	}

	/**
	 * The appType argument is not put into the body; only fixed app and client values plus a
	 * timestamp are sent.
	 */
	public String checkUpdate(String appType) {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			json.put("src", src);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("clientType", ANDROID);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Reads a top-level "list" array, unlike Checkforupdate, which reads "list" inside "result".
	 */
	public List<VersionInfo> checkUpdateResponse(String jsontext)
	{
		List<VersionInfo> info = new ArrayList<VersionInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsontext);

			JSONArray jsonarray = jsonObject.getJSONArray("list");

			for(int i = 0 ; i< jsonarray.length(); i++)
			{
				VersionInfo versionInfo = new VersionInfo();
				versionInfo.setVersionCode(jsonarray.getJSONObject(i).getString("versionCode"));
				versionInfo.setAppType(jsonarray.getJSONObject(i).getString("appType"));

				info.add(versionInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Sends appType and versionCode with the fixed app id and client type; no src field is
	 * included here.
	 */
	public String getAppInfo(String appType, String versionCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("clientType", ANDROID);
			json.put("appType", appType);
			json.put("versionCode", versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	/**
	 * Shared parser for replies that carry only "errCode" and "errMsg"; if errCode is missing the
	 * message is not read either, since both share one try.
	 */
	private MessageInfo DefaultResponse(String jsontext)
	{
		MessageInfo messageInfo = new MessageInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			messageInfo.setErrCode(jsonObject.getString("errCode"));
			messageInfo.setMsg(jsonObject.getString("errMsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageInfo;			
	}

	/**
	 * Body with only the numeric appliance id; a non-numeric id is caught, giving an empty object
	 * "{}".
	 */
	private String createDefaultString(String applianceId)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Only JSONException is caught, so a non-numeric applianceId throws NumberFormatException to
	 * the caller.
	 */
	public String queryElecRequest(String applianceId,int type,String date)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
			json.put("type", type);
			json.put("date", date);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Turns result.elecDetails into totalDay + 1 cells keyed 1 to totalDay + 1, plus the total
	 * value and hours; usage details are read only when errCode is 0.
	 */
	public MessageInfo queryElecResponse(String jsontext, int totalDay) {

		JSONObject jsonObject;
		MessageInfo messageInfo = new MessageInfo();
		Elec elec = new Elec(); 
		try {
			jsonObject = new JSONObject(jsontext);
			int errCode = jsonObject.getInt("errCode");
			String error = jsonObject.getString("errMsg");
			if (errCode == 0) {
				try {
					JSONObject ElecObject = jsonObject.getJSONObject("result");
					elec.setTotalValue(ElecObject.getDouble("totalValue"));
					elec.setTotalHour(ElecObject.getDouble("totalHour"));
					
					// j walks the details array separately from the day counter i and moves on
					// only when detail j holds the key for day i + 1. Example with totalDay 2 and
					// details [{"1":"3.5"},{"3":"2"}]: day 1 reads 3.5 and j becomes 1, day 2
					// finds no "2" in detail 1 and gets 0, day 3 reads 2.0 from detail 1; the
					// cells are 3.5, 0, 2.0.
					JSONArray details = ElecObject.getJSONArray("elecDetails");
					int j = 0;
					for (int i = 0; i <= totalDay; i++) {
						QueryElecCell CELL = new QueryElecCell();
						CELL.setDateKey(i + 1);
						if (j < details.length()) {
							JSONObject detailObj = details.getJSONObject(j);
							try {
								CELL.setElecValue(Double.valueOf(detailObj
										.getString((String.valueOf(i + 1)))));
								j++;
							} catch (Exception e) {
								// A missing key or a non-numeric value both give 0 for that day
								// without advancing j.
								CELL.setElecValue(Double.valueOf(0));
							}
						} else {
							CELL.setElecValue(Double.valueOf(0));
						}
						elec.getCells().add(CELL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Code, message and the Elec bean are set even when errCode is non-zero, in which case
			// the bean has no cells.
			messageInfo.setErrCode(String.valueOf(errCode));
			messageInfo.setMsg(error);
			
			messageInfo.setBeanInfo(elec);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messageInfo;
	}
	/**
	 * Stores mode in the shared SleepingMode before building the body, so a later
	 * UpdateSleepCurveRequest sends the same mode.
	 */
	public String getSleepCurveStatusRequest(String applianceId,int mode)
	{
		SleepingMode = mode;

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
			json.put("mode", mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
	
	/**
	 * Parses result as an array of CurveSleep objects; the bean is set only on errCode 0, and code
	 * and message are set only after the array parses, so a bad entry leaves all three unset.
	 */
	public MessageInfo getSleepCurveStatusResponse(String jsontext)
	{
		JSONObject jsonObject;
		MessageInfo messageInfo = new MessageInfo();

		try {
			jsonObject = new JSONObject(jsontext);
			int errCode = jsonObject.getInt("errCode");
			String error = jsonObject.getString("errMsg");
			if (errCode == 0)
			{
				JSONArray result = jsonObject.getJSONArray("result");
				CurveSleep[] curveSleep = new CurveSleep[result.length()]; 
				for(int i = 0; i < result.length(); i++)
				{
					CurveSleep sleep = new CurveSleep();
					JSONObject ObjResult = result.getJSONObject(i);
					sleep.setCurveStatus(ObjResult.getString("status"));
					sleep.setCurveType(ObjResult.getString("type"));

					sleep.setValue0(ObjResult.getInt("value0"));
					sleep.setValue1(ObjResult.getInt("value1"));
					sleep.setValue2(ObjResult.getInt("value2"));
					sleep.setValue3(ObjResult.getInt("value3"));
					sleep.setValue4(ObjResult.getInt("value4"));
					sleep.setValue5(ObjResult.getInt("value5"));
					sleep.setValue6(ObjResult.getInt("value6"));
					sleep.setValue7(ObjResult.getInt("value7"));
					// value8 and value9 are read only when their key text appears in the
					// serialized object and default to 0 otherwise; value0 to value7 are required
					// and their absence aborts the parse.
					if(ObjResult.toString().contains("value8")) 
					{
						sleep.setValue8(ObjResult.getInt("value8"));
					}else {
						sleep.setValue8(0);
					}
					if(ObjResult.toString().contains("value9")) 
					{
						sleep.setValue9(ObjResult.getInt("value9"));
					}else {
						sleep.setValue9(0);
					}
					curveSleep[i] = sleep;
				}
				messageInfo.setBeanInfo(curveSleep);
			}
			messageInfo.setErrCode(String.valueOf(errCode));
			messageInfo.setMsg(error);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messageInfo;
	}
	
	/**
	 * Sends the curve's own type and mode with all ten values, unlike UpdateSleepCurveRequest,
	 * which takes mode from SleepingMode.
	 */
	public String StartSleepCurveRequest(String applianceId, CurveSleep curve_sleep) {

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
			json.put("type", curve_sleep.getCurveType());
			json.put("mode", curve_sleep.getCurveMode());


			json.put("value0", curve_sleep.getValue0());
			json.put("value1", curve_sleep.getValue1());
			json.put("value2", curve_sleep.getValue2());
			json.put("value3", curve_sleep.getValue3());
			json.put("value4", curve_sleep.getValue4());
			json.put("value5", curve_sleep.getValue5());
			json.put("value6", curve_sleep.getValue6());
			json.put("value7", curve_sleep.getValue7());
			json.put("value8", curve_sleep.getValue8());
			json.put("value9", curve_sleep.getValue9());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	public MessageInfo StartSleepCurveResponse(String jsontext) {

		return DefaultResponse(jsontext);

	}

	/**
	 * Takes the id as an int and sends only value0 to value7, with no mode.
	 */
	public String RestartSleepCurveRequest(int applianceId,
			CurveSleep curve_sleep) {

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", applianceId);
			if(curve_sleep.getCurveType() == 0){
				curve_sleep.setCurveType("1");
			}

			json.put("type", curve_sleep.getCurveType());
			json.put("value0", curve_sleep.getValue0());
			json.put("value1", curve_sleep.getValue1());
			json.put("value2", curve_sleep.getValue2());
			json.put("value3", curve_sleep.getValue3());
			json.put("value4", curve_sleep.getValue4());
			json.put("value5", curve_sleep.getValue5());
			json.put("value6", curve_sleep.getValue6());
			json.put("value7", curve_sleep.getValue7());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	public MessageInfo RestartSleepCurveResponse(String jsontext) {

		return DefaultResponse(jsontext);

	}

	/**
	 * Same body as createDefaultString.
	 */
	public String CloseSleepCurveRequest(String applianceId) {

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public MessageInfo CloseSleepCurveResponse(String jsontext) {

		return DefaultResponse(jsontext);			
	}

	/**
	 * isStart is always true, and mode comes from the shared SleepingMode rather than from
	 * curve_sleep.
	 */
	public String UpdateSleepCurveRequest(String applianceId, CurveSleep curve_sleep) {

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", Long.parseLong(applianceId));
			json.put("type", curve_sleep.getCurveType());
			json.put("mode", SleepingMode);
			json.put("value0", curve_sleep.getValue0());
			json.put("value1", curve_sleep.getValue1());
			json.put("value2", curve_sleep.getValue2());
			json.put("value3", curve_sleep.getValue3());
			json.put("value4", curve_sleep.getValue4());
			json.put("value5", curve_sleep.getValue5());
			json.put("value6", curve_sleep.getValue6());
			json.put("value7", curve_sleep.getValue7());
			json.put("value8", curve_sleep.getValue8());
			json.put("value9", curve_sleep.getValue9());
			json.put("isStart", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public MessageInfo UpdateSleepCurveResponse(String jsontext) {

		return DefaultResponse(jsontext);						

	}
	
	/**
	 * StartACCheckRequest and AcCheckDetailsRequest build the same body with only the appliance
	 * id.
	 */
	public String StartACCheckRequest(String applianceId)
	{
		return createDefaultString(applianceId);
	}

	public String AcCheckDetailsRequest(String applianceId)
	{
		return createDefaultString(applianceId);
	}
	
	/**
	 * When errCode is "0", each element of result becomes an AcCheckItemDetails at the same array
	 * index; a missing field in any element aborts the parse, leaving code and message unset.
	 */
	public MessageInfo AcCheckDetailsResponse(String jsontext) {
		
		MessageInfo messageInfo = new MessageInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			String errCode = jsonObject.getString("errCode");
			String errMsg = jsonObject.getString("errMsg");
			if(errCode.equals("0")){

				JSONArray jsonArray = jsonObject.getJSONArray("result");

				AcCheckItemDetails[] AcCheckDetails = new AcCheckItemDetails[jsonArray.length()];

				for(int i =0;i<jsonArray.length();i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					AcCheckItemDetails item = new AcCheckItemDetails();

					item.setParameterName(obj.getString("parameterName"));
					item.setRealValue(obj.getInt("realValue"));
					item.setMinValue(obj.getInt("minValue"));
					item.setMaxValue(obj.getInt("maxValue"));
					item.setStatus(obj.getInt("status"));
					AcCheckDetails[i] = item;

				}

				messageInfo.setBeanInfo(AcCheckDetails);
			}
			messageInfo.setErrCode(errCode);
			messageInfo.setMsg(errMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageInfo;
	}

	/**
	 * Unlike most builders here, it takes the id already as a long, so no parsing can fail.
	 */
	public String GetApplianceInfoRequest(long applianceId,int type) {

		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", applianceId);
			json.put("type", type);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return json.toString();

	}
	
	/**
	 * On success the bean holds only name and SN; the SN is the 22 characters from index 6 to 27,
	 * and a shorter string throws into the catch, leaving code and message unset.
	 */
	public MessageInfo GetApplianceInfoResponse(String jsontext) {

		JSONObject jsonObject;

		MessageInfo messageInfo = new MessageInfo();
		try {
			jsonObject = new JSONObject(jsontext);
			String errCode = jsonObject.getString("errCode");
			String errMsg = jsonObject.getString("errMsg");

			if (errCode.equals(String.valueOf(OKCode))) {
				JSONObject ObjResult = jsonObject.getJSONObject("result");
				ApplianceInfo applianceInfo = new ApplianceInfo();

				applianceInfo.setName(ObjResult.getString("applianceName"));
				applianceInfo.setApplianceSN(ObjResult.getString("applianceSN").
						substring(6, 28));

				messageInfo.setBeanInfo(applianceInfo);
			}
			messageInfo.setErrCode(errCode);
			messageInfo.setMsg(errMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageInfo;
	}
	
	/**
	 * ErrCode and ErrMsg stay null when the reply lacks them or does not parse; the MessageInfo is
	 * filled either way.
	 */
	public MessageInfo getErrCodeInfo(String jsonString)
	{
		JSONObject jsonObj = null;
		String ErrCode = null;
		String ErrMsg = null;
		MessageInfo messageInfo = new MessageInfo();

		try {
			jsonObj = new JSONObject(jsonString);
			ErrCode = jsonObj.getString("errCode");
			ErrMsg = jsonObj.getString("errMsg");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		messageInfo.setErrCode(ErrCode);
		messageInfo.setMsg(ErrMsg);
		return messageInfo;
	}
	
	/**
	 * Builds an appointment body: switcher and repeat are sent as 2 for true and 1 for false, the
	 * local time goes through zoom.toUTC, and status is always 2.
	 */
	public String addApplianceAppointRequest(DeviceAppoint DeviceAppoint, IDateZoomTransformer zoom)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("applianceId", Long.parseLong(DeviceAppoint.getApplianceId()));
			jsonObject.put("switcher", DeviceAppoint.isSwitcher() ? 2 : 1);
			jsonObject.put("time", zoom.toUTC(DeviceAppoint.getTime()));
			jsonObject.put("status", 2);
			JSONArray weekArr = new JSONArray();
			String weekStr = DeviceAppoint.getWeek();
			// One-shot appointment: the day from DateUtil.getWeekType moves forward one day when
			// DateUtil.isBeforeCurrTime is true (8 wraps to 1), then every value moves back one
			// day with 0 wrapping to 7. Example: 7 with isBeforeCurrTime true becomes 8, wraps to
			// 1, then 0 and so 7; 3 with it false becomes 2.
			if (!DeviceAppoint.isRepeat()) {
				boolean isTomorrow = DateUtil.isBeforeCurrTime(DeviceAppoint.getTime());
				int appointWeekType = DateUtil.getWeekType(DeviceAppoint.getTime());
				if (isTomorrow) {
					if(++appointWeekType == 8){
						appointWeekType = 1;
					}
				}
				// shift the week day by one, wrapping 0 around to 7
				if (--appointWeekType <= 0) appointWeekType = 7;
				weekArr.put(appointWeekType+"");
			} else {
				// Repeating appointment: each digit of the week string is offset by difWeek; only
				// sums of exactly 0 or 8 wrap, to 7 and 1. Example: week "17" with difWeek 1 gives
				// 2 and then 8, which becomes 1.
				int appointWeek = DateUtil.getWeekType(DeviceAppoint.getTime());
				int currentWeek = DateUtil.getCurrentWeekType(DeviceAppoint.getTime());
				int difWeek = appointWeek - currentWeek;
				for (int i = 0; i < weekStr.length(); i++) {
					if(Integer.parseInt(weekStr.charAt(i)+"")+difWeek == 0){
						weekArr.put(7);
					}else if(Integer.parseInt(weekStr.charAt(i)+"")+difWeek == 8){
						weekArr.put(1);
					}else{
						String key = Integer.parseInt(weekStr.charAt(i)+"")+difWeek + "";
						weekArr.put(key);
					}
				}
			}
			jsonObject.put("repeat", DeviceAppoint.isRepeat() ? 2 : 1);
			jsonObject.put("week", weekArr);
			jsonObject.put("isStart", DeviceAppoint.isStart());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * errCode and errMsg are read in an inner try, so they are still returned when result is
	 * missing, with a null appointment id as bean.
	 */
	public MessageInfo addApplianceAppointResponse(String jsonString)
	{
		JSONObject jsonObj = null;
		String ErrCode = null;
		String ErrMsg = null;
		String AppointId = null;
		MessageInfo messageInfo = new MessageInfo();
		try {
			jsonObj = new JSONObject(jsonString);
			try {
				ErrCode = jsonObj.getString("errCode");
				ErrMsg = jsonObj.getString("errMsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = jsonObj.getJSONObject("result");
			AppointId = jsonObject.getString("applianceAppointId");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		messageInfo.setErrCode(ErrCode);
		messageInfo.setMsg(ErrMsg);
		messageInfo.setBeanInfo(AppointId);
		return messageInfo;
	}
	
	/**
	 * Only JSONException is caught here, so a non-numeric id throws NumberFormatException to the
	 * caller; the same holds for closeApplianceAppointRequest.
	 */
	public String startApplianceAppointRequest(String applianceAppointId)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("applianceAppointId", Long.parseLong(applianceAppointId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public MessageInfo startApplianceAppointResponse(String jsonString)
	{
		return getErrCodeInfo(jsonString);
	}

	public String closeApplianceAppointRequest(String applianceAppointId)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("applianceAppointId", Long.parseLong(applianceAppointId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public MessageInfo closeApplianceAppointResponse(String jsonString)
	{
		return getErrCodeInfo(jsonString);

	}
	public String getApplianceAppointDetailRequest(String applianceId)
	{
		JSONObject jsonObject = new JSONObject();
		// Parsed before the try, so a non-numeric id throws NumberFormatException to the caller.
		long ApplianceId = Long.parseLong(applianceId);
		try {
			jsonObject.put("applianceId", ApplianceId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Builds one DeviceAppoint per result entry: repeat, status and switcher are true only when
	 * the value is 2, and the time goes through zoom.toLocal.
	 */
	public MessageInfo getApplianceAppointDetailResponse(String jsonString, IDateZoomTransformer zoom)
	{
		List<DeviceAppoint> AppointList = new ArrayList<DeviceAppoint>();
		JSONObject jsonObj = null;
		JSONArray jsonArr = null;
		MessageInfo messageInfo = new MessageInfo();
		try {
			jsonObj = new JSONObject(jsonString);
			// Code and message are set before the array is read, so a reply without result still
			// reports them with an empty list.
			messageInfo.setErrCode(jsonObj.getString("errCode"));
			messageInfo.setMsg(jsonObj.getString("errMsg"));
			jsonArr = jsonObj.getJSONArray("result");
			for (int i = 0; i< jsonArr.length(); i++)
			{
				DeviceAppoint DeviceAppoint = new DeviceAppoint();
				DeviceAppoint.setApplianceAppointId(jsonArr.getJSONObject(i).getInt("id") + "");
				DeviceAppoint.setRepeat(jsonArr.getJSONObject(i).getInt("repeat") == 2 ? true : false);
				DeviceAppoint.setStatus(jsonArr.getJSONObject(i).getInt("status") == 2 ? true : false);
				DeviceAppoint.setSwitcher(jsonArr.getJSONObject(i).getInt("switcher") == 2 ? true : false);

				DeviceAppoint.setTime(zoom.toLocal(jsonArr.getJSONObject(i).getString("time")));
				
				JSONArray weekarray = jsonArr.getJSONObject(i).getJSONArray("week");
				StringBuilder weekStr = new StringBuilder();
				// Week days are joined into a digit string such as "135" only for repeating
				// entries; one-shot entries get an empty week string.
				if (DeviceAppoint.isRepeat())
                {
					for (int j = 0; j < weekarray.length();j++) {
						weekStr.append(weekarray.get(j));
					}
                }
				DeviceAppoint.setWeek(weekStr.toString());
				AppointList.add(DeviceAppoint);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// On a parse error the list holds the appointments read before the failing entry.
		messageInfo.setBeanInfo(AppointList);
		return messageInfo;
	}

	/**
	 * Maps each flag to "1" or "0" in order, for example {true, false, true} to "101".
	 */
	private String getWeekData(boolean[] bytes) {
		int start = 0;
		int end = bytes.length;
		StringBuffer buffer = new StringBuffer();
		String q = buffer.toString();
		for (int i = start; i < end; i++) {
			boolean aByte = bytes[i];
			if (aByte) {
				buffer.append("1" );
			} else {
				buffer.append("0");
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Delegates to getDeviceYuYueJsonUpdate.
	 */
	public String updateApplianceAppointRequest(DeviceAppoint DeviceAppoint, IDateZoomTransformer zoom)
	{
		return getDeviceYuYueJsonUpdate(DeviceAppoint, zoom);
	}
	
	/**
	 * Same week-day conversion as addApplianceAppointRequest, but identifies the appointment by
	 * its id as an int, and omits switcher and status.
	 */
	public String getDeviceYuYueJsonUpdate(DeviceAppoint DeviceAppoint, IDateZoomTransformer zoom)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			// Integer.valueOf throws NumberFormatException on a non-numeric or out-of-range id,
			// and only JSONException is caught, so it reaches the caller.
			jsonObject.put("applianceAppointId", Integer.valueOf(DeviceAppoint.getApplianceAppointId()));
			jsonObject.put("time", zoom.toUTC(DeviceAppoint.getTime()));
			JSONArray weekArr = new JSONArray();
			String weekStr = DeviceAppoint.getWeek();
			Log.d("ApplianceStatus", "  weekStr = "+weekStr);
			if (!DeviceAppoint.isRepeat()) {
				boolean isTomorrow = DateUtil.isBeforeCurrTime(DeviceAppoint.getTime());
				int appointWeekType = DateUtil.getWeekType(DeviceAppoint.getTime());
				if (isTomorrow) {
					if(++appointWeekType == 8){
						appointWeekType = 1;
					}
				}
				// shift the week day by one, wrapping 0 around to 7
				if (--appointWeekType <= 0) appointWeekType = 7;
				weekArr.put(appointWeekType+"");
			} else {
				int appointWeek = DateUtil.getWeekType(DeviceAppoint.getTime());
				int currentWeek = DateUtil.getCurrentWeekType(DeviceAppoint.getTime());
				int difWeek = appointWeek - currentWeek;
				for (int i = 0; i < weekStr.length(); i++) {
					if(Integer.parseInt(weekStr.charAt(i)+"")+difWeek == 0){
						weekArr.put(7);
					}else if(Integer.parseInt(weekStr.charAt(i)+"")+difWeek == 8){
						weekArr.put(1);
					}else{
						String key = Integer.parseInt(weekStr.charAt(i)+"")+difWeek + "";
						weekArr.put(key);
					}
				}
			}
			jsonObject.put("repeat", DeviceAppoint.isRepeat() ? 2 : 1);
			jsonObject.put("week", weekArr);
			//如果是true则不需要再次手动开启
			//如果是false需要手动开启
			jsonObject.put("isStart", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public MessageInfo updateApplianceAppointResponse(String jsonString)
	{
		return getErrCodeInfo(jsonString);
	}
	
	public String getApplianceAppointListRequest(int userId)
	{
		return createJsonString(userId);
	}
	
	/**
	 * Used by getApplianceAppointListRequest: a body holding only the user id.
	 */
	public String createJsonString(int userId)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return json.toString();
	}
	public String queryT1Schedule(long applianceId)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", applianceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
		
	}	
	/**
	 * The id is parsed before the try, so a non-numeric id throws NumberFormatException to the
	 * caller; each character of strweek becomes a separate one-character string in "week".
	 */
	public String addT1Schedule(String applianceId, String date,
			String strweek, int mode,IDateZoomTransformer zoom) 
	{
		JSONObject json = new JSONObject();
		long id = Long.parseLong(applianceId);
		
		try {
			json.put("applianceId", id);
			json.put("time", zoom.toUTC(date));
			json.put("repeat", mode);
			JSONArray weekObject = new JSONArray();
			for (int i = 0; i < strweek.length(); i++) {
				weekObject.put(strweek.charAt(i) + "");
			}
			json.put("week", weekObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();	
	}
	/**
	 * Same body as addT1Schedule, but the id is already a long and the time argument is local time
	 * converted by zoom.toUTC.
	 */
	public String updateT1Schedule(long applianceId, String localtime, String strweek, int repeat,IDateZoomTransformer zoom)
	{
		
		JSONObject json = new JSONObject();
		try {
			json.put("applianceId", applianceId);
			json.put("time", zoom.toUTC(localtime));
			json.put("repeat", repeat);
			
			
			JSONArray weekObject = new JSONArray();
			for (int i = 0; i < strweek.length(); i++) {
				weekObject.put(""+strweek.charAt(i));
			}
			json.put("week", weekObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Returns result.returnData, or "" when it is absent or the reply does not parse.
	 */
	public String decodeReturnData(String jsontext)
	{
		JSONObject jsonObject;
		String returnData = "";
		try {
			jsonObject = new JSONObject(jsontext);
		
			returnData = jsonObject.getJSONObject("result").getString("returnData");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnData;
	}
	
	/**
	 * The bean is true only when result.week has at least one entry; if parsing fails before
	 * errCode is read, the reported code stays 0 with bean false.
	 */
	public MessageInfo queryT1(String jsontext) 
	{
		JSONObject jsonObject;
		MessageInfo messageInfo = new MessageInfo();
		int errcode =0;
		String msg = "";
		boolean mResult = false;
		try {
			jsonObject = new JSONObject(jsontext);
			errcode = jsonObject.getInt("errCode");
			msg =jsonObject.getString("errMsg");
			JSONArray weeks = jsonObject.getJSONObject("result").getJSONArray("week");
			if (weeks.length() > 0)
			{
				mResult = true;
			}
			else {
				mResult = false;
			}

        } catch (Exception e) {
			e.printStackTrace();
		}   

		messageInfo.setBeanInfo(mResult);
		messageInfo.setErrCode(String.valueOf(errcode));
		messageInfo.setMsg(msg);
		return messageInfo;
	}
	
	/**
	 * Reads "errorCode"; on a non-OK code the message comes from "errMsg" with "msg" as fallback,
	 * and result is still read whatever the code is.
	 */
	public MessageInfo App_updateResponse(String jsontext)
	{	
		MessageInfo messageInfo = new MessageInfo();
		int errcode = 0;
		String errmsg="";
		AppInfo info = new AppInfo();
		try{
			JSONObject jsonObject = new JSONObject(jsontext);	
			errcode = jsonObject.getInt("errorCode");
			if(errcode != OKCode)
			{
				try {
					errmsg = jsonObject.getString(MSG);
				} catch (JSONException E)
				{
					E.printStackTrace();
					errmsg = jsonObject.getString("msg");
				}
			}
	        // A missing result field throws into the catch, so the AppInfo returned keeps only
	        // what was set before, which here is nothing, since all fields are read before any
	        // setter runs.
	        JSONObject result = jsonObject.getJSONObject("result");  
	        String versionCode = result.getString("versionCode");
	        String appType = result.getString("appType");
	        String versionName = result.getString("versionName");
	        String des = result.getString("des");
	        String size = result.getString("packageSize");
	        String uploadTime = result.getString("uploadTime");
	        String url = result.getString("url");

	        info.setVersionCode(versionCode);
	        info.setVersionName(versionName);
	        info.setUpdateTime(uploadTime);
	        info.setDes(des);
	        info.setDownloadURL(url);
	        info.setSize(size);
	        
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
		messageInfo.setBeanInfo(info);
		messageInfo.setErrCode(String.valueOf(errcode));
		messageInfo.setMsg(errmsg);
		return messageInfo;
	}
	
	/**
	 * Same error handling as App_updateResponse, then reads result.list into VersionInfo entries;
	 * on a bad entry the list keeps the earlier ones.
	 */
	public MessageInfo Checkforupdate(String jsontext)
	{	
		MessageInfo messageInfo = new MessageInfo();
		int errcode = 0;
		String errmsg="";
		List<VersionInfo> list = new ArrayList<VersionInfo>();
		try{
			JSONObject jsonObject = new JSONObject(jsontext);
			errcode = jsonObject.getInt("errorCode");
			if(errcode != OKCode)
			{
				try {
					errmsg = jsonObject.getString("errMsg");
				} catch (JSONException E)
				{	errmsg = jsonObject.getString("msg");
					E.printStackTrace();
				}
			}
	        JSONObject result = jsonObject.getJSONObject("result");  
	        JSONArray arr = result.getJSONArray("list");
	        for(int i =0;i<arr.length();i++){
	        	VersionInfo info =new VersionInfo();
	        	info.setAppType(arr.getJSONObject(i).getString("appType"));
	        	info.setVersionCode(arr.getJSONObject(i).getString("versionCode"));
	        	list.add(info);
	        }

		} catch (Exception e)
		{
			e.printStackTrace();
		}	
		messageInfo.setBeanInfo(list);
		messageInfo.setErrCode(String.valueOf(errcode));
		messageInfo.setMsg(errmsg);
		return messageInfo;
	}
	
/**
 * On "errorCode" "0" the bean is result.profilePicUrl; otherwise the message is read from
 * "errMsg", falling back to "msg", and no bean is set.
 */
public MessageInfo getProfileURL(String jsonStr) {
		
		MessageInfo messageInfo = new MessageInfo();
		String errCode = "0";
        String errMsg="";
        try {
        	JSONObject jsonObj = new JSONObject(jsonStr);
            errCode = jsonObj.getString("errorCode");
            if(errCode.equals("0")) {
            	String profileURL = jsonObj.getJSONObject("result").getString("profilePicUrl");
                messageInfo.setBeanInfo(profileURL);
            }
            else {
            	try {
					errMsg = jsonObj.getString("errMsg");
				} catch (JSONException E)
				{
					errMsg = jsonObj.getString("msg");
					E.printStackTrace();
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageInfo.setErrCode(errCode);
        messageInfo.setMsg(errMsg);
		return messageInfo;
	}
}
