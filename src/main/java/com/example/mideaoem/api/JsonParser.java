/*
 * Builds JSON request bodies for account, family, appliance, power, sleep-curve, AC check,
 * appointment, T1 schedule and app-update calls, and parses the matching JSON replies into model
 * objects or a MessageInfo wrapper. Request builders combine caller values with the shared appId,
 * src and format fields and a DateUtil timestamp, then return the serialized string. Response
 * parsers read an error code and message, which arrive under either "errorCode"/"msg" or
 * "errCode"/"errMsg" depending on the call, and on success read "result". Most methods catch their
 * own parse errors, print the trace and return whatever was filled before the failure. One lazily
 * created instance also holds the sleeping mode that getSleepCurveStatusRequest records and
 * UpdateSleepCurveRequest later sends.
 */
package com.example.mideaoem.api;

import android.util.Log;

import com.example.mideaoem.api.handler.IDateZoomTransformer;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.AcCheckItemDetails;
import com.example.mideaoem.model.AppInfo;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CheckDetails;
import com.example.mideaoem.model.CurveSleep;
import com.example.mideaoem.model.DeviceAppoint;
import com.example.mideaoem.model.Elec;
import com.example.mideaoem.model.Family;
import com.example.mideaoem.model.FamilyInfo;
import com.example.mideaoem.model.MessageInfo;
import com.example.mideaoem.model.QueryElecCell;
import com.example.mideaoem.model.User;
import com.example.mideaoem.model.UserInfo;
import com.example.mideaoem.model.VersionInfo;
import com.example.mideaoem.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	/**
	 * The one shared parser, created on the first getInstance call. Because every caller gets this
	 * object, the SleepingMode field below is shared by all of them.
	 */
	private static JsonParser instance = null;
	
	/**
	 * Client type values. Only ANDROID (1) is put into requests, as "type" in getUpdateVersionInfo
	 * and as "clientType" in checkUpdate and getAppInfo.
	 */
	private int PC = 0;
	private int ANDROID = 1;
	private int IOS = 2;
	/**
	 * OKCode is the error code that marks success. CODE and MSG are the "errorCode" and "msg" keys
	 * used by the parsers that read that naming; several parsers fall back to the
	 * "errCode"/"errMsg" spelling instead.
	 */
	private int OKCode = 0;
	private String CODE = "errorCode";
	private String MSG = "msg";
	
	/**
	 * Constant values copied into request bodies: appId into account and update requests, src into
	 * session-based requests, and format into nearly all of them.
	 */
	private int appId = 1005;
	private int src = 5;
	private int format = 2;

	private JsonParser() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	/**
	 * Only the two credentials are sent. None of the shared appId, src, format or timestamp fields
	 * are added.
	 */
	public String TestPostRequest(String UserName, String Password) {
		
		JSONObject json = new JSONObject();

		try {
			json.put("phone_number", UserName);
			json.put("password", Password);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json.toString();

	}
	
	/**
	 * This method takes the app id from BaseAPI.appId, not from this class's appId field. The
	 * "type" key carries ANDROID, which is 1.
	 */
	public String getUpdateVersionInfo(String packageName, int versionCode){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("type", ANDROID);
			json.put("appId", BaseAPI.appId);
			json.put("package", packageName);
			json.put("versionCode", versionCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json.toString();
	}

	/**
	 * Returns the "code" value unchanged, whether it is zero or not. It returns -1 only when the
	 * text does not parse or has no "code", so a server code of -1 looks the same as a parse
	 * failure.
	 */
	public int TestPostResponse(String ResponseStr) {

		try {
			JSONObject jsonObj = new JSONObject(ResponseStr);
			int value = jsonObj.getInt("code");
			if (value == 0) {
				return 0;
			} else {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return -1;

	}
	
	/**
	 * Reads the code under "errorCode" first and falls back to "errCode". A message is read only
	 * for a non-zero code, again with "msg" tried before "errMsg"; a zero code gets the fixed text
	 * "success!".
	 */
	public BaseMessage IsSuccess(String ResObject) {

		BaseMessage message = new BaseMessage();

		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			try{
				message.setCode(Integer.valueOf(jsonObj.getInt(CODE)));
			}catch(JSONException E){
				// If "errCode" is missing as well, this getInt throws from inside the catch block.
				// The outer catch swallows it and returns the message without a code or text set.
				message.setCode(Integer.valueOf(jsonObj.getInt("errCode")));
				E.printStackTrace();
			}
			
			if (message.getCode() != 0) {
				try{
					message.setMessage(jsonObj.getString(MSG));
				}catch(JSONException E){
					message.setMessage(jsonObj.getString("errMsg"));
					E.printStackTrace();
				}
			} else {
				message.setMessage("success!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;
	}
	
	public String CheckEmailAvailableRequest(String emailAddress){
		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("appId", appId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("email", emailAddress);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * Parses result.emailStatus as a string into an int. Any failure, such as a missing result, a
	 * missing key or non-numeric text, leaves the value at 0, so 0 cannot be told apart from an
	 * error.
	 */
	public int CheckEmailAvailableResponse(String ResObject) {

		int emailStatus = 0;

		try {
			
			JSONObject jsonObj = new JSONObject(ResObject);
			
			jsonObj = jsonObj.getJSONObject("result");
			
			emailStatus = Integer.valueOf(jsonObj.getString("emailStatus"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return emailStatus;

	}
	
	public String UserRegisterRequest(String emailAddress, String password){
		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("appId", appId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("email", emailAddress);
			json.put("password", password);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * clientType is the literal 1, the same value as the ANDROID field. Unlike login, no src or
	 * password is sent.
	 */
	public String getLoginIDRequest(String emailAddress){
		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("appId", appId);
			json.put("clientType", 1);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("loginAccount", emailAddress);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * Returns result.loginId, or an empty string if the reply cannot be parsed or lacks that key.
	 */
	public String getLoginIdResponse(String ResObject){
		
		String loginId = "";
		
		try {
			
			JSONObject jsonObj = new JSONObject(ResObject);
			
			jsonObj = jsonObj.getJSONObject("result");
			
			loginId = jsonObj.getString("loginId");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return loginId;
		
	}
	
	/**
	 * Combines the app-level fields (appId, clientType, src) with the credentials. The language is
	 * always "zh_CN".
	 */
	public String userLoginRequest(String emailAddr, String password){
		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("appId", appId);
			json.put("clientType", 1);
			json.put("src", src);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			json.put("loginAccount", emailAddr);
			json.put("password", password);
			json.put("language", "zh_CN");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * The code is read from "errorCode" as a string and converted with Integer.valueOf. Only on 0
	 * are the session, user id, nickname and access token copied from "result"; otherwise the
	 * "msg" text is stored. If the code key is missing, the User comes back without a code set.
	 */
	public User userLoginResponse(String ResObject){
		
		User user = new User();
		
		try {
			
			JSONObject jsonObj = new JSONObject(ResObject);
			
			user.setCode(Integer.valueOf(jsonObj.getString(CODE)));
			
			if(user.getCode() == 0){
				
				jsonObj = jsonObj.getJSONObject("result");
				
				// These reads run in order, so the first missing key stops the copying and leaves
				// the later fields unset.
				user.setSessionId(jsonObj.getString("sessionId"));
				user.setUserId(jsonObj.getString("userId"));
				user.setNickname(jsonObj.getString("nickname"));
				user.setAccessToken(jsonObj.getString("accessToken"));
				
			}else{
				user.setMessage(jsonObj.getString(MSG));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return user;
		
	}
	
	/**
	 * Session-based requests identify the caller by src and sessionId rather than appId. The same
	 * four header keys recur in every builder that takes a sessionId.
	 */
	public String userLogoutRequest(String senssionId){
		
		JSONObject json = new JSONObject();
		
		try {
			
			json.put("src", src);
			json.put("sessionId", senssionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	public String getUserInfoRequest(String sessionId){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * The nine fields are read one after another from "result". A missing key ends parsing at that
	 * point, and the UserInfo keeps only the fields set before it.
	 */
	public UserInfo getUserInfoResponse(String ResObject){
		
		UserInfo userInfo = new UserInfo();
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			
			jsonObj = jsonObj.getJSONObject("result");
			userInfo.setId(jsonObj.getString("id"));
			userInfo.setNickName(jsonObj.getString("nickname"));
			userInfo.setMobile(jsonObj.getString("mobile"));
			userInfo.setSex(jsonObj.getString("sex"));
			userInfo.setAge(jsonObj.getString("age"));
			userInfo.setAddress(jsonObj.getString("address"));
			userInfo.setPhone(jsonObj.getString("phone"));
			userInfo.setRegisterTime(jsonObj.getString("registerTime"));
			userInfo.setProfilePicUrl(jsonObj.getString("profilePicUrl"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return userInfo;
		
	}
	
	public String modifyPassword(String sessionId, String oldpassword, String newpassword){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
			json.put("oldPassword", oldpassword);
			json.put("newPassword", newpassword);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * The reset request is keyed by the login account, not a session. It carries both appId and
	 * src.
	 */
	public String resetPassword(String emailAddr){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("appId", appId);
			json.put("src", src);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
			json.put("loginAccount", emailAddr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	public String getHomeListRequest(String sessionId){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * Each entry of result.list must have all ten keys. A missing key in entry k throws out of the
	 * loop, so the returned list holds only entries 0 to k-1.
	 */
	public List<FamilyInfo> getHomeListResponse(String ResObject) {
		
		List<FamilyInfo> FamilyList = new ArrayList<FamilyInfo>();
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			
			jsonObj = jsonObj.getJSONObject("result");
			JSONArray homelist = jsonObj.getJSONArray("list");
			
			for (int i = 0; i < homelist.length(); i++) {
				
				FamilyInfo Family = new FamilyInfo();
				
				Family.setId(homelist.getJSONObject(i).getString("id"));
				Family.setNumber(homelist.getJSONObject(i).getString("number"));
				Family.setRoleId(homelist.getJSONObject(i).getString("roleId"));
				Family.setIsDefault(homelist.getJSONObject(i).getString("isDefault"));
				Family.setName(homelist.getJSONObject(i).getString("name"));
				Family.setNickname(homelist.getJSONObject(i).getString("nickname"));
				Family.setDes(homelist.getJSONObject(i).getString("des"));
				Family.setAddress(homelist.getJSONObject(i).getString("address"));
				Family.setCoordinate(homelist.getJSONObject(i).getString("coordinate"));
				Family.setCreateTime(homelist.getJSONObject(i).getString("createTime"));
				
				FamilyList.add(Family);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return FamilyList;
	}
	
	public String createFamilyRequest(String sessionId ,String name, String des, String address, String coordinate){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("src", src);
			json.put("sessionId", sessionId);
			json.put("format", format);
			json.put("stamp", DateUtil.getTimeStamp());
			
			json.put("name", name);
			json.put("des", des);
			json.put("address", address);
			json.put("coordinate", coordinate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
		
	}
	
	/**
	 * Only the id and number of the new family are read from "result"; the other fields stay at
	 * the Family defaults.
	 */
	public Family createFamilyResponse(String ResObject){
		
		Family family = new Family();
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			jsonObj = jsonObj.getJSONObject("result");
			
			family.setId(jsonObj.getString("id"));
			family.setNumber(jsonObj.getString("number"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return family;
		
	}
	
	public String deleteHome(String sessionId, String homegroupId){
		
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
	
	public String getApplianceListRequest(String sessionId, String homegroupId){
		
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
	 * Parses result.list like the family list, but the serial number of each appliance arrives
	 * encrypted and must be decrypted with BaseAPI.appKey and the session's access token. The
	 * builder and token therefore have to match the ones that produced the reply.
	 */
	public List<ApplianceInfo> getApplianceListResponse(SecurityHandle builder, String ResObject, String accessToken) {
		
		List<ApplianceInfo> ApplianceList = new ArrayList<ApplianceInfo>();
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			
			jsonObj = jsonObj.getJSONObject("result");
			JSONArray applianceslist = jsonObj.getJSONArray("list");
			
			for (int i = 0; i < applianceslist.length(); i++) {
				
				ApplianceInfo appliance = new ApplianceInfo();
				appliance.setApplianceId(applianceslist.getJSONObject(i).getString("id"));
				// substring(6, 28) keeps the 22 characters at indices 6 to 27 of the decrypted
				// text. A decrypted value shorter than 28 characters throws here and ends the
				// loop, leaving only the appliances already added.
				appliance.setApplianceSN(builder.Decrypt(applianceslist.getJSONObject(i).getString("sn"), BaseAPI.appKey, accessToken).substring(6, 28));
				// The status is true only when the string is exactly "1". Any other value,
				// including "2" or "", gives false; activeStatus below works the same way.
				appliance.setOnlineStatus(applianceslist.getJSONObject(i).getString("onlineStatus").equals("1") ? true : false);
				appliance.setApplianceType(applianceslist.getJSONObject(i).getString("type"));
				appliance.setName(applianceslist.getJSONObject(i).getString("name"));
				appliance.setDes(applianceslist.getJSONObject(i).getString("des"));
				appliance.setActiveStatus(applianceslist.getJSONObject(i).getString("activeStatus").equals("1") ? true : false);
				
				ApplianceList.add(appliance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ApplianceList;
	}
	
	public String activeApplianceRequest(String sessionId, String applianceSn, String referSn, String homegroupId, String applianceName,String applianceType){
		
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
	 * The id is read under the key "Id", with a capital I. An empty string is returned when it is
	 * absent.
	 */
	public String activeApplianceResponse(String ResObject){
		
		String Id = "";
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			jsonObj = jsonObj.getJSONObject("result");
			
			Id = jsonObj.getString("Id");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Id;
		
	}
	
	/**
	 * The id is sent as a JSON number, so it must parse as a long. Because the catch takes any
	 * Exception, a non-numeric id gives a body with the session fields but no "applianceId".
	 */
	public String deleteApplianceRequest(String sessionId, String applianceId){
		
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
	 * The applianceId is converted to a long, as in deleteApplianceRequest. funId and order are
	 * passed through as strings.
	 */
	public String applianceSendRequest(String sessionId, String applianceId, String funId, String order){
		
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
	 * The error fields sit in their own try, so a reply without "errorCode" or "msg" still has its
	 * result.reply read. The reply string, or "" when absent, always becomes the bean info.
	 */
	public MessageInfo applianceSendResponse(String ResObject){
		
		MessageInfo message = new MessageInfo();
		
		String reply = "";
		
		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			
			try {
				
				message.setErrCode(jsonObj.getString("errorCode"));
				message.setMsg(jsonObj.getString("msg"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			jsonObj = jsonObj.getJSONObject("result");
			reply = jsonObj.getString("reply");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		message.setBeanInfo(reply);
		
		return message;
		
	}
	
	public String checkUpdate(String appType){
		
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
	 * This parser reads "list" at the top level of the reply. Checkforupdate reads the same data
	 * from result.list instead.
	 */
	public List<VersionInfo> checkUpdateResponse(String ResObject) {
		
		List<VersionInfo> infoList = new ArrayList<VersionInfo>();

		try {
			JSONObject jsonObj = new JSONObject(ResObject);
			JSONArray list = jsonObj.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				VersionInfo info = new VersionInfo();
				info.setVersionCode(list.getJSONObject(i).getString("versionCode"));
				info.setAppType(list.getJSONObject(i).getString("appType"));
				infoList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	public String getAppInfo(String appType, String versionCode){
		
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
		
		return json.toString() ;
		
	}
	
	/**
	 * Shared parser for replies that carry only "errCode" and "errMsg". If "errCode" is missing,
	 * "errMsg" is not read either, and both stay unset.
	 */
	private MessageInfo DefaultResponse(String inJson){
		
		MessageInfo msg = new MessageInfo();
		
		try {
			
			JSONObject jsonObject = new JSONObject(inJson);
			msg.setErrCode(jsonObject.getString("errCode"));
			msg.setMsg(jsonObject.getString("errMsg"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
		
	}
	
	/**
	 * Body holding only the appliance id as a long. A non-numeric id is caught, and the result is
	 * the empty object "{}".
	 */
	private String createDefaultString(String applianceId) {
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("applianceId", Long.parseLong(applianceId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	// 查询电量-----------------------------------------------

	/**
	 * 查询电量
	 * @param applianceId
	 * @param type
	 * @param date
	 * @return
	 */
	public  String queryElecRequest(String applianceId, int type, String date) {
		JSONObject obj = new JSONObject();
		try {
			// Long.parseLong throws NumberFormatException, which the JSONException catch below
			// does not cover, so a non-numeric id reaches the caller.
			obj.put("applianceId", Long.parseLong(applianceId));
			obj.put("type", type);
			obj.put("date", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * 查询电量 解析
	 * @param incomTag
	 * @param totalDay
	 * @return
	 */
	public  MessageInfo queryElecResponse(String incomTag, int totalDay) {
		MessageInfo message = new MessageInfo();
		Elec elec = new Elec();
		try {
			JSONObject jsonObj = new JSONObject(incomTag);
			
			int errCode = jsonObj.getInt("errCode");
			String errMsg = jsonObj.getString("errMsg");
			// The result is parsed only when errCode equals OKCode (0). On any other code, the
			// Elec object is still attached but holds no cells and no totals.
			if (errCode == OKCode) {
				try {
					JSONObject ElecObject = jsonObj.getJSONObject("result");
					elec.setTotalValue(ElecObject.getDouble("totalValue"));
					elec.setTotalHour(ElecObject.getDouble("totalHour"));
					JSONArray details = ElecObject.getJSONArray("elecDetails");
					// Builds exactly totalDay cells. j walks through elecDetails, and details[j]
					// is consumed only when it holds the key for day i+1. For example, with
					// totalDay 3 and details [{"1":"2.5"},{"3":"1.0"}], day 0 reads 2.5 and j
					// becomes 1; day 1 finds no "2" in details[1] and stores 0.0 while j stays 1;
					// day 2 reads 1.0. The cells are [2.5, 0.0, 1.0].
					int j = 0;
					for (int i = 0; i < totalDay; i++) {
						QueryElecCell elecCell = new QueryElecCell();
						elecCell.setDateKey(i);
						if (j < details.length()) {
							JSONObject detailObj = details.getJSONObject(j);
							try {
								elecCell.setElecValue(Double.valueOf(detailObj.getString(String.valueOf(i + 1))));
								j++;
							} catch (Exception e) {
								elecCell.setElecValue(0.0);
							}
						} else {
							elecCell.setElecValue(0.0);
						}
						elec.getCells().add(elecCell);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			message.setErrCode(String.valueOf(errCode));
			message.setMsg(errMsg);
			message.setBeanInfo(elec);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Mode remembered from the last getSleepCurveStatusRequest call and sent by
	 * UpdateSleepCurveRequest. It is 2 until the first status request, and because the instance is
	 * shared, the last caller's mode wins.
	 */
	private int SleepingMode = 2;
	
	public String getSleepCurveStatusRequest(String applianceId, int mode){
		
		// The mode is stored before the body is built, so a later update carries this mode even if
		// building the JSON fails.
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
	 * Parses the "result" array into one CurveSleep per entry, but only when errCode is 0. value0
	 * to value7 are required in each entry, while value8 and value9 are optional.
	 */
	public MessageInfo getSleepCurveStatusResponse(String json){
		
		MessageInfo message = new MessageInfo();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			int errCode = jsonObj.getInt("errCode");
			String errMsg = jsonObj.getString("errMsg");
			
			if(errCode == 0){
				
				JSONArray jsonArr = jsonObj.getJSONArray("result");

				CurveSleep[] curve_sleep = new CurveSleep[jsonArr.length()];
				
				for(int i=0; i<jsonArr.length(); i++){
					
					CurveSleep curve = new CurveSleep();
					
					JSONObject obj = jsonArr.getJSONObject(i);
					
					curve.setCurveStatus(obj.getString("status"));
					curve.setCurveType(obj.getString("type"));
					curve.setValue0(obj.getInt("value0"));
					curve.setValue1(obj.getInt("value1"));
					curve.setValue2(obj.getInt("value2"));
					curve.setValue3(obj.getInt("value3"));
					curve.setValue4(obj.getInt("value4"));
					curve.setValue5(obj.getInt("value5"));
					curve.setValue6(obj.getInt("value6"));
					curve.setValue7(obj.getInt("value7"));
					
					// Presence is tested by searching the entry's serialized JSON text for the key
					// name. When the key is not there, the value is set to 0.
					if(obj.toString().contains("value8")){
						curve.setValue8(obj.getInt("value8"));
					}else{
						curve.setValue8(0);
					}
					
					if(obj.toString().contains("value9")){
						curve.setValue9(obj.getInt("value9"));
					}else{
						curve.setValue9(0);
					}
					curve_sleep[i] = curve;
				}
				
				// The array is attached only after every entry has parsed. If any entry throws,
				// the jump to the catch also skips setErrCode and setMsg, so the returned message
				// is empty.
				message.setBeanInfo(curve_sleep);
				
			}
			
			message.setErrCode(String.valueOf(errCode));
			message.setMsg(errMsg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return message;
		
	}

	//下发睡眠曲线--------------------------------------------
	
	public String StartSleepCurveRequest(String applianceId, CurveSleep curve_sleep){
		
		JSONObject json = new JSONObject();
		
		try {
			
			// A start request sends the curve's own type and mode plus value0 to value9. Update
			// instead takes the mode from SleepingMode, and restart sends no mode.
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
	
	public MessageInfo StartSleepCurveResponse(String json){
		
		return DefaultResponse(json);
		
	}
	
	/**
	 * Unlike the other curve builders, this one takes an int id and sends only value0 to value7,
	 * with no mode.
	 */
	public String RestartSleepCurveRequest(int applianceId, CurveSleep curve_sleep){
		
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
	
	public MessageInfo RestartSleepCurveResponse(String json){
		
		return DefaultResponse(json);
		
	}
	
	public String CloseSleepCurveRequest(String applianceId){
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("applianceId", Long.parseLong(applianceId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj.toString();
		
	}
	
	public MessageInfo CloseSleepCurveResponse(String json){
		
		return DefaultResponse(json);
		
	}
	
	/**
	 * The body matches StartSleepCurveRequest, except that the mode comes from the shared
	 * SleepingMode and isStart is always true. getSleepCurveStatusRequest must therefore run first
	 * for the intended mode to be sent.
	 */
	public String UpdateSleepCurveRequest(String applianceId, CurveSleep curve_sleep){
		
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
	
	public MessageInfo UpdateSleepCurveResponse(String json){
		
		return DefaultResponse(json);
		
	}
	
	//AC------------------------------------------------------------------
	public String StartACCheckRequest(String applianceId){
		
		return createDefaultString(applianceId);

	}

	/**
	 * Reads the code under "errCode" with a fallback to "errorCode", and the text under "errMsg"
	 * with a fallback to "msg". A CheckDetails is always attached; it is filled from "result" only
	 * when the code is "0".
	 */
	public MessageInfo StartACCheckResponse(String inJson){
		
		MessageInfo message = new MessageInfo();
		try {
			JSONObject obj = new JSONObject(inJson);
			String errcode = null;
			String errMsg = null;
			try{
				errcode = obj.getString("errCode");
			}catch(Exception E){
				errcode = obj.getString("errorCode");
			}
			
			try{
				errMsg = obj.getString("errMsg");
			}catch(Exception E){
				E.printStackTrace();
				errMsg = obj.getString("msg");
			}
			
			CheckDetails check_details = new CheckDetails();
			
			// OKCode + "" turns 0 into "0", so the code is compared as text. A code written as
			// "00" would not match.
			if(errcode.equals(OKCode + "")){
				
				JSONObject checked_obj = obj.getJSONObject("result");
				
				check_details.setCheckNum(checked_obj.getInt("checkNum"));
				check_details.setNormNum(checked_obj.getInt("normNum"));
				check_details.setSeriousFault(checked_obj.getInt("seriousFault"));
				check_details.setGeneralFailure(checked_obj.getInt("generalFailure"));
				check_details.setMinorFault(checked_obj.getInt("minorFault"));
				check_details.setProposeDes(checked_obj.getString("proposeDes"));
				check_details.setProposeAction(checked_obj.getInt("proposeAction"));
				
			}
			
			message.setBeanInfo(check_details);
			message.setErrCode(errcode);
			message.setMsg(errMsg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return message;
		
	}
	
	public String AcCheckDetailsRequest(String applianceId){
		
		return createDefaultString(applianceId);
		
	}

	/**
	 * On code "0", each element of the "result" array becomes one AcCheckItemDetails. The array is
	 * attached only if every element parses; otherwise the catch skips the code and message too.
	 */
	public MessageInfo AcCheckDetailsResponse(String inJson){
		
		MessageInfo message = new MessageInfo();
		
		try {
			
			JSONObject obj = new JSONObject(inJson);
			
			String errcode = obj.getString("errCode");
			String errMsg = obj.getString("errMsg");
			
			if(errcode.equals("0")){
				
				JSONArray checkArrays = obj.getJSONArray("result");
				
				AcCheckItemDetails[] itemDetailsArray = new AcCheckItemDetails[checkArrays.length()];
				
				for(int i=0; i<checkArrays.length(); i++){
					
					JSONObject checked_obj = checkArrays.getJSONObject(i);
					AcCheckItemDetails itemDetails = new AcCheckItemDetails();
					
					itemDetails.setParameterName(checked_obj.getString("parameterName"));
					itemDetails.setRealValue(checked_obj.getInt("realValue"));
					itemDetails.setMinValue(checked_obj.getInt("minValue"));
					itemDetails.setMaxValue(checked_obj.getInt("maxValue"));
					itemDetails.setStatus(checked_obj.getInt("status"));
					
					itemDetailsArray[i] = itemDetails;
				}
				
				message.setBeanInfo(itemDetailsArray);
				
			}
			
			
			message.setErrCode(errcode);
			message.setMsg(errMsg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return message;
		
	}
	
	  public String GetApplianceInfoRequest(long applianceId,int type)
      {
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
	   * Reads "errCode"/"errMsg" and, on success, the appliance name and serial number from
	   * "result". The serial here is not decrypted, unlike in getApplianceListResponse.
	   */
	  public MessageInfo GetApplianceInfoResponse(String inJson)
	  {
		  MessageInfo message = new MessageInfo();
		try {
			
			JSONObject obj = new JSONObject(inJson);
			String errcode = obj.getString("errCode");
			String errMsg = obj.getString("errMsg");
			
			if (errcode.equals(String.valueOf(OKCode))) {
				JSONObject mApplianceInfo = obj.getJSONObject("result");

				ApplianceInfo Ainfo = new ApplianceInfo();
				Ainfo.setName(mApplianceInfo.getString("applianceName"));
				// The same 22-character slice at indices 6 to 27 is taken as in the appliance
				// list. A shorter serial throws, and the catch leaves the message without bean
				// info, code or text.
				Ainfo.setApplianceSN(mApplianceInfo.getString("applianceSN").substring(6, 28));

				message.setBeanInfo(Ainfo);
			}
			message.setErrCode(errcode);
			message.setMsg(errMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;		  
	  }
	  
	  /**
	     * result 中无特殊处理，直接获取错误码和错误信息
	     *
	     *
	     * @param incomTag
	     * @return
	     */
	    public  MessageInfo getErrCodeInfo(String incomTag) {
	        MessageInfo message = new MessageInfo();
	        String errCode = null;
	        String errMsg = null;
	        try {
	            JSONObject jsonObj = new JSONObject(incomTag);
	            errCode = jsonObj.getString("errCode");
	            errMsg = jsonObj.getString("errMsg");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        // Both fields are set even after a parse failure, in which case they are null. Callers
	        // must handle a null code.
	        message.setErrCode(errCode);
	        message.setMsg(errMsg);
	        return message;
	    }
	  
	  /**
	   * Builds a new appointment. switcher true is sent as 2 and false as 1, the status is always
	   * 2, and the time is converted to UTC. The method also writes repeat back into the caller's
	   * DeviceAppoint as a side effect.
	   */
	  public String addApplianceAppointRequest(DeviceAppoint deviceAppoint,IDateZoomTransformer idzt) {
		    JSONObject jsonObject = new JSONObject();
		    try {
		        jsonObject.put("applianceId", Long.parseLong(deviceAppoint.getApplianceId()));
		        jsonObject.put("switcher", deviceAppoint.isSwitcher()?2:1);
		        jsonObject.put("time", idzt.toUTC(deviceAppoint.getTime()));
		        jsonObject.put("status", 2);
		        JSONArray weekArr = new JSONArray();
		        String weekStr=deviceAppoint.getWeek();
		        // An empty week string means a one-off appointment. A single weekday is then
		        // derived from the time and sent, and repeat is set to false.
		        if(weekStr.isEmpty()){
		            deviceAppoint.setRepeat(false);
		            boolean nextDay= DateUtil.isBeforeCurrTime(deviceAppoint.getTime());
		            int weekName=DateUtil.getWeekType(deviceAppoint.getTime());

		            // The increment runs only when nextDay is true, because && short-circuits.
		            // After it, the decrement always runs, with both wraps keeping the value in 1
		            // to 7. For example, 3 without nextDay becomes 2, 3 with nextDay stays 3, 1
		            // without nextDay becomes 7, and 7 with nextDay becomes 1 and then 7.
		            if(nextDay&&(++weekName==8)){
		                weekName=1;
		            }
		            if(--weekName<=0){
		                weekName=7;
		            }
		            weekArr.put(""+weekName);
		        }else{
		            deviceAppoint.setRepeat(true);
		            // For a repeating appointment, each character of the week string becomes its
		            // own string entry. For example, "135" is sent as ["1","3","5"].
		            for (int i=0; i <weekStr.length() ; i++) {
		                String key=String.valueOf(weekStr.charAt(i));
		                weekArr.put(key);
		            }
		        }
		        jsonObject.put("repeat", deviceAppoint.isRepeat() ? 2 : 1);
		        jsonObject.put("week", weekArr);
		        jsonObject.put("isStart", true);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return jsonObject.toString();
	  }
	  /**
	   * Code and message use the same fallbacks as StartACCheckResponse. Because they are read
	   * before "result", they are kept even if the reply has no result, in which case the
	   * appointment id stays null.
	   */
	  public  MessageInfo addApplianceAppointResponse(String jsonString) {
		    MessageInfo message = new MessageInfo();
		    String errCode = null;
		    String errMsg = null;
		    String AppointId = null;
		    try {
		        JSONObject jsonObj = new JSONObject(jsonString);
		        try{
		            errCode = jsonObj.getString("errCode");
		        }catch(Exception E){
		            E.printStackTrace();
		            errCode = jsonObj.getString("errorCode");
		        }

		        try{
		            errMsg = jsonObj.getString("errMsg");
		        }catch(Exception E){
		            E.printStackTrace();
		            errMsg = jsonObj.getString("msg");
		        }

		        JSONObject result = jsonObj.getJSONObject("result");
		        AppointId = result.getString("applianceAppointId");
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    message.setErrCode(errCode);
		    message.setMsg(errMsg);
		    message.setBeanInfo(AppointId);
		    return message;
	  }
	    /**
	     * The id is sent as a long. A non-numeric id throws NumberFormatException past the
	     * JSONException catch to the caller; closeApplianceAppointRequest behaves the same way.
	     */
	    public  String startApplianceAppointRequest(String applianceAppointId) {
		    JSONObject jsonObject = new JSONObject();
		    try {
		        jsonObject.put("applianceAppointId", Long.parseLong(applianceAppointId));
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return jsonObject.toString();
	    }
	    public  MessageInfo startApplianceAppointResponse(String jsonString) {
		    return getErrCodeInfo(jsonString);
	    }
	    public  String closeApplianceAppointRequest(String applianceAppointId) {
		    JSONObject jsonObject = new JSONObject();
		    try {
		        jsonObject.put("applianceAppointId", Long.parseLong(applianceAppointId));
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return jsonObject.toString();
	    }
	    public  MessageInfo closeApplianceAppointResponse(String jsonString) {
		    return getErrCodeInfo(jsonString);
	    }
	    public  String getApplianceAppointDetailRequest(String applianceId) {
		    JSONObject jsonObject = new JSONObject();
		    // The parse happens outside the try, so a non-numeric id throws to the caller before
		    // any JSON is built.
		    long  applianceid = Long.parseLong(applianceId);
		    try {

		        jsonObject.put("applianceId", applianceid);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return jsonObject.toString();
	    }
	    /**
	     * Converts each "result" entry back into a DeviceAppoint. The numeric flags are decoded
	     * with == 2, matching the 2/1 encoding used when sending, and the time goes through
	     * toLocal, reversing the request's toUTC.
	     */
	    public  MessageInfo getApplianceAppointDetailResponse(String json,IDateZoomTransformer idzt) {
		    List<DeviceAppoint> appoints = new ArrayList<DeviceAppoint>();
		    MessageInfo message = new MessageInfo();
		    try {
		        JSONObject jsonObj = new JSONObject(json);
		        message.setErrCode(jsonObj.getString("errCode"));
		        message.setMsg(jsonObj.getString("errMsg"));
		        JSONArray result = jsonObj.getJSONArray("result");
		        for (int i = 0; i < result.length(); i++) {
		            DeviceAppoint appoint = new DeviceAppoint();
		            appoint.setApplianceAppointId(String.valueOf(result.getJSONObject(i).getInt("id")));
		            appoint.setRepeat(result.getJSONObject(i).getInt("repeat") == 2);
		            appoint.setStatus(result.getJSONObject(i).getInt("status") == 2);
		            appoint.setSwitcher(result.getJSONObject(i).getInt("switcher") == 2);
		            appoint.setTime(idzt.toLocal(result.getJSONObject(i).getString("time")));
		            JSONArray weekArr = result.getJSONObject(i).getJSONArray("week");
		            StringBuilder sb=new StringBuilder();
		            // The week array is joined back into one string only for repeating
		            // appointments. For example, ["1","3","5"] becomes "135", while a one-off
		            // appointment gets "".
		            if(appoint.isRepeat()){
		                for (int j = 0; j< weekArr.length(); j++) {
		                    sb.append(weekArr.get(j));
		                }
		            }
		            appoint.setWeek(sb.toString());
		            appoints.add(appoint);
		        }
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    message.setBeanInfo(appoints);
		    return message;
	    }

	    /**
	     * Maps each flag to one character. For example, {true,false,true} gives "101", and an
	     * empty array gives "".
	     */
	    private  String getWeekData(boolean[] weekDay){
	        StringBuffer sb=new StringBuffer();
		    sb.toString();
		    for (int i=0;i<weekDay.length;i++){
		        boolean isCheck=weekDay[i];
		        if (isCheck) {
			        sb.append("1");
		        } else {
			        sb.append("0");
		        }
		    }
		    return sb.toString();
	    }
	    public  String updateApplianceAppointRequest(DeviceAppoint deviceAppoint,IDateZoomTransformer idzt) {
		    return getDeviceYuYueJsonUpdate(deviceAppoint,idzt);
	    }

	    /**
	     * Builds the update body with the same week and repeat rules as
	     * addApplianceAppointRequest. It keys the body by appointment id instead of appliance id
	     * and sends no switcher or status.
	     */
	    public  String getDeviceYuYueJsonUpdate(DeviceAppoint deviceAppoint, IDateZoomTransformer idzt){
		    JSONObject jsonObject = new JSONObject();
		    try {
		        // Integer.valueOf throws NumberFormatException for a non-numeric id or one above
		        // the int range. The JSONException catch does not cover it, so it reaches the
		        // caller.
		        jsonObject.put("applianceAppointId", Integer.valueOf(deviceAppoint.getApplianceAppointId()));
		        jsonObject.put("time", idzt.toUTC(deviceAppoint.getTime()));
		        JSONArray weekArr = new JSONArray();
		        String weekStr=deviceAppoint.getWeek();
		        Log.d("ApplianceStatus","  weekStr = " + weekStr);
		        // repeat is set to true first and cleared only for an empty week string, so the
		        // caller's DeviceAppoint ends up with the same flag that is sent.
		        deviceAppoint.setRepeat(true);
		        if(weekStr.isEmpty()){
		            deviceAppoint.setRepeat(false);
		            boolean nextDay= DateUtil.isBeforeCurrTime(deviceAppoint.getTime());
		            int weekName=DateUtil.getWeekType(deviceAppoint.getTime());

		            if(nextDay&&(++weekName==8)){
		                weekName=1;
		            }
		            if(--weekName<=0){
		                weekName=7;
		            }
		            weekArr.put(""+weekName);
		        }else{
		            for (int i=0; i <weekStr.length() ; i++) {
		                String key=String.valueOf(weekStr.charAt(i));
		                weekArr.put(key);
		            }
		        }
		        jsonObject.put("repeat", deviceAppoint.isRepeat() ? 2 : 1);
		        jsonObject.put("week", weekArr);
		        jsonObject.put("isStart", true);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }

		    return jsonObject.toString();
	    }


	    public  MessageInfo updateApplianceAppointResponse(String jsonString) {
		    return getErrCodeInfo(jsonString);
	    }
	    public  String getApplianceAppointListRequest(int userId) {
		    return createJsonString(userId);
	    }
	    /**
	     * Body with only the user id; it is used as-is by getApplianceAppointListRequest.
	     */
	    public  String createJsonString(int userId) {
		    JSONObject json = new JSONObject();
		    try {
		        json.put("userId", userId);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    return json.toString();
		}
		//------------------------------------------------T1
		public  String queryT1Schedule(long applianceId) {
			JSONObject json = new JSONObject();
			try {
				json.put("applianceId", applianceId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

		/**
		 * Each week character becomes a one-character string entry, as in updateT1Schedule.
		 */
		public  String addT1Schedule(String applianceId, String time, String week, int repeat, IDateZoomTransformer idzt) {
			JSONObject json = new JSONObject();
			// The id is parsed outside the try, so a non-numeric id throws to the caller.
			// updateT1Schedule avoids this by taking a long. repeat is passed through unchanged,
			// not mapped to 2/1.
			long  applianceid = Long.parseLong(applianceId);
			try {
				json.put("applianceId", applianceid);
				json.put("time", idzt.toUTC(time));
				json.put("repeat", repeat);
				JSONArray weekArr = new JSONArray();
				for (int i=0; i <week.length() ; i++) {
					weekArr.put(""+week.charAt(i));
				}
				json.put("week", weekArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		public  String updateT1Schedule(long applianceId, String time, String week, int repeat, IDateZoomTransformer idzt) {
			JSONObject json = new JSONObject();
			try {
				json.put("applianceId", applianceId);
				json.put("time", idzt.toUTC(time));
				json.put("repeat", repeat);
				JSONArray weekArr = new JSONArray();
				for (int i=0; i <week.length() ; i++) {
					weekArr.put(""+week.charAt(i));
				}
				json.put("week", weekArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		/**
		 * Returns result.returnData after decrypting it with BaseAPI.appKey and the access token.
		 * Only that decrypted text is returned, and any failure gives "".
		 */
		public  String decodeReturnData(String json, SecurityHandle builder, String accessToken){
			String returnData = "";
			try {
				JSONObject jsonObj = new JSONObject(json);
				String errcode = jsonObj.getString("errorCode");
				String errMsg = "";
				if(!errcode.equals("0")){
					errMsg = jsonObj.getString("msg");
				}

				jsonObj = jsonObj.getJSONObject("result");
				returnData = jsonObj.getString("returnData");

				returnData = builder.Decrypt(returnData, BaseAPI.appKey, accessToken);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnData;
		}
		/**
		 * The bean info is true when result.week has at least one entry.
		 */
		public  MessageInfo queryT1(String json) {
			MessageInfo message = new MessageInfo();
			boolean status = false;
			// These defaults survive a parse failure. A broken reply therefore comes back with
			// code "0", an empty message and status false.
			int errcode = 0;
			String errMsg = "";

			try {
				JSONObject jsonObj = new JSONObject(json);
				errcode = jsonObj.getInt("errCode");
				errMsg = jsonObj.getString("errMsg");

				JSONArray weeks = jsonObj.getJSONObject("result").getJSONArray("week");
				if(weeks.length() > 0){
					status = true;
				}else{
					status = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			message.setBeanInfo(status);
			message.setErrCode(String.valueOf(errcode));
			message.setMsg(errMsg);
			return message;
		}
		
		/**
		 * Reads "errorCode" as an int, and for non-zero codes reads "errMsg" or falls back to
		 * "msg". The method still tries to read "result" even when the code is non-zero.
		 */
		public MessageInfo App_updateResponse(String json){
			MessageInfo message = new MessageInfo();
			int errcode = 0;
			String errMsg = "";
			AppInfo appInfo = new AppInfo();
			
			try {
				JSONObject jsonObj = new JSONObject(json);
				errcode = jsonObj.getInt("errorCode");
				if(errcode != 0){
					try{
						errMsg = jsonObj.getString("errMsg");
					}catch(JSONException E){
						E.printStackTrace();
						errMsg = jsonObj.getString("msg");
					}
				}
				
				// The version fields are read in sequence. A missing key leaves the AppInfo with
				// only the fields read before it, and the AppInfo is still attached.
				jsonObj = jsonObj.getJSONObject("result");
				
				String versionCode = jsonObj.getString("versionCode");
				String versionType = jsonObj.getString("appType");
				String versionName = jsonObj.getString("versionName");
				String versionDes = jsonObj.getString("des");
				String versionSize = jsonObj.getString("packageSize");
				String versionTime = jsonObj.getString("uploadTime");
				String versionURL = jsonObj.getString("url");
				
				appInfo.setVersionCode(versionCode);
				appInfo.setVersionName(versionName);
				appInfo.setUpdateTime(versionTime);
				appInfo.setDes(versionDes);
				appInfo.setDownloadURL(versionURL);
				appInfo.setSize(versionSize);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			message.setBeanInfo(appInfo);
			message.setErrCode(String.valueOf(errcode));
			message.setMsg(errMsg);
			
			return message;
		}
		
		/**
		 * Error handling matches App_updateResponse. Each entry of result.list becomes a
		 * VersionInfo with appType and versionCode, and the list is attached even when it is empty
		 * or only partly filled.
		 */
		public MessageInfo Checkforupdate(String json){
			MessageInfo message = new MessageInfo();
			int errcode = 0;
			String errMsg = "";
			List<VersionInfo> infos = new ArrayList<VersionInfo>();
			
			try {
				JSONObject jsonObj = new JSONObject(json);
				
				errcode = jsonObj.getInt("errorCode");
				if(errcode != 0){
					try{
						errMsg = jsonObj.getString("errMsg");
					}catch(JSONException E){
						errMsg = jsonObj.getString("msg");
						E.printStackTrace();
					}
				}
				
				jsonObj = jsonObj.getJSONObject("result");
				JSONArray list = jsonObj.getJSONArray("list");
				
				for(int i=0; i<list.length(); i++){
					VersionInfo version = new VersionInfo();
					
					version.setAppType(list.getJSONObject(i).getString("appType"));
					version.setVersionCode(list.getJSONObject(i).getString("versionCode"));
					
					infos.add(version);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			message.setBeanInfo(infos);
			message.setErrCode(String.valueOf(errcode));
			message.setMsg(errMsg);
			
			return message;
		}
		
		public MessageInfo getProfileURL(String jsonStr){
			MessageInfo message = new MessageInfo();
			// The code starts as "0", so a reply that fails to parse reports success with no bean
			// info. A reply with a non-zero "errorCode" gets its text from "errMsg" or "msg".
			String errCode = "0";
			String errMsg = "";
			
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				errCode = jsonObj.getString("errorCode");
				
				if(errCode.equals("0")){
					jsonObj = jsonObj.getJSONObject("result");
					String profileURL = jsonObj.getString("profilePicUrl");
					
					message.setBeanInfo(profileURL);
				}else{
					try{
						errMsg = jsonObj.getString("errMsg");
					}catch(JSONException e){
						errMsg = jsonObj.getString("msg");
						e.printStackTrace();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			message.setErrCode(errCode);
			message.setMsg(errMsg);
			
			return message;
		}
	
}
