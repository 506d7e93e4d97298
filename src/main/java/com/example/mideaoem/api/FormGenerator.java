/*
 * Builds the form-encoded bodies for the app's cloud API calls. Each public request method fills a
 * new HashMap with common fields such as src or appId, format, a timestamp and often sessionId,
 * plus its own fields, and encrypts secrets through the shared SecurityHandle. It then passes the
 * map to addSign, which adds language and a signature, and to decodeMap, which joins it into a
 * string. The int argument of most methods is a key into BaseAPI.map that selects the endpoint
 * path the signature covers. app2baseTranmit builds and sorts its string first and appends a
 * separately computed sign.
 */
package com.example.mideaoem.api;

import android.util.Log;

import com.example.mideaoem.api.handler.MessageManagerHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.utils.DateUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class FormGenerator {
    /**
     * Shared by every getInstance call; it is set once, on the first call, and never replaced.
     */
    private static FormGenerator instance;
    SecurityHandle builder;

    /**
     * Sent as the format parameter by most request methods.
     */
    String format = "2";
    String PC_CLIENT = "0";
    /**
     * Sent as clientType, or as type in getUpdateVersionInfo; the two-argument constructor
     * replaces it for that instance.
     */
    String ANDROID_CLIENT = "1";
    String IOS_CLIENT = "2";

  private FormGenerator(SecurityHandle builder){
      this.builder=builder;
  }

  private FormGenerator(SecurityHandle builder,String type){
      this.builder=builder;
      this.ANDROID_CLIENT=type;
  }

  /**
   * Only the first call's builder is kept: once instance exists, later calls return it and ignore
   * their arguments, whichever overload is used.
   */
  public static FormGenerator getInstance(SecurityHandle builder){
      if(instance==null){
          instance=new FormGenerator(builder);
      }
      return instance;
  }

  /**
   * The type argument takes effect only if this call creates the instance; after any earlier call
   * to either overload it is ignored, and ANDROID_CLIENT keeps its earlier value.
   */
  public static FormGenerator getInstance(SecurityHandle builder ,String type){
      if(instance==null){
          instance=new FormGenerator(builder,type);
      }
      return instance;
  }


    // Adds the language and a request signature computed over all current parameters.
    private Map<String, String> addSign(Map<String, String> postParams, int postUrlName) {
        // language is put before signing so the signature covers it; the map passed in is changed
        // in place and the same object is returned.
        postParams.put("language", "en_US");
        try {
        // The argument is evaluated before put, so the signature covers every parameter except
        // sign itself. BaseAPI.map.get(postUrlName) picks the endpoint path by its int key. If
        // RequestSign throws SecurityException, the map comes back without a sign key.
        postParams.put("sign", builder.RequestSign(BaseAPI.server_url, BaseAPI.map.get(postUrlName), postParams,BaseAPI.appKey));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return postParams;
    }

    // The signature covers the target service URL, which is not sent as a parameter itself.
    private String addSign_app2Base(Map<String, String> postParams, String postUrlName) {
        String app2Base_url="";
        try {
            postParams.put("serviceUrl", postUrlName);
            // The endpoint key is fixed at 40 here, unlike addSign. The result starts with &sign=
            // so the caller can append it directly to a finished query string.
            app2Base_url="&sign=" + builder.RequestSign(BaseAPI.server_url, BaseAPI.map.get(40), postParams, BaseAPI.appKey);
            // Reached only on success: if RequestSign throws, serviceUrl stays in the map and an
            // empty string is returned.
            postParams.remove("serviceUrl");
        } catch (SecurityException e1) {
            e1.printStackTrace();
        }
        return app2Base_url;
    }


    // Joins the parameters into a key=value&key=value string.
    private String decodeMap(Map<String, String> postParams) {
        StringBuilder sb = new StringBuilder();
        // An empty map leaves sb empty, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException. A null value is written as the text "null". Values are
        // URL-encoded, so Base64 text and e-mail addresses arrive as sent.
        Iterator<Map.Entry<String, String>> iterator = postParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey().toString();
            String value = next.getValue();
            sb.append(key + "=");
            sb.append(URLEncoder.encode(String.valueOf(value)) + "&");
        }
        // Cuts the trailing separator; for example, entries a=1 and b=2 give a=1&b=2& and then
        // a=1&b=2. Pairs come out in the HashMap's iteration order, which is unspecified.
        String dataPostString = sb.toString().substring(0, sb.toString().length() - 1);
        return dataPostString;
    }

    public String CheckEmailAvailableRequest(String email,int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId", BaseAPI.appId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("email",email);
        // addSign adds language and sign to this map, so when signing succeeds the body carries
        // six pairs: appId, format, stamp, email, language and sign.
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String UserRegisterRequest(String email,String password,int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId", BaseAPI.appId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("email",email);
        try {
            // The password is sent only after registerEncrypt. If that throws SecurityException,
            // the password key is left out, but the request is still signed and returned.
            postParams.put("password",
                    builder.registerEncrypt(password));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String getLoginIDRequest(String email,int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId", BaseAPI.appId);
        // clientType takes the ANDROID_CLIENT field, which is 1 unless the two-argument
        // constructor created the instance with another type.
        postParams.put("clientType", ANDROID_CLIENT);
        postParams.put("src", BaseAPI.src);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("loginAccount", email);
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String userModifyInfo(String sessionId,String nickName,int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId",sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("nickname", nickName);
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);

    }

    public String deviceModifyInfo(String deviceId, String sessionId, String deviceName,
                                   String deviceDes, int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId",sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("applianceId", deviceId);
        postParams.put("applianceName", deviceName);
        postParams.put("applianceDes", deviceDes);
        postParams=addSign(postParams,postUrlName);
        // Sorted after encoding, so this body lists its pairs alphabetically, sign included, while
        // most other builders keep HashMap order.
        return sortParams(decodeMap(postParams));
    }

    public String sendActiveEmail(String email, int done_addSign_get_user_token){

        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId", BaseAPI.appId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("email", email);
        postParams=addSign(postParams,done_addSign_get_user_token);
        // The int argument is the BaseAPI.map key handed to addSign, as in the other builders, and
        // the result is sorted like deviceModifyInfo.
        return sortParams(decodeMap(postParams));
    }


    public String getUpdateVersionInfo(String packageName, String versionCode,int getUpdateVersionInfoName) {
        // Unlike the other builders, no stamp, format, language or sign is added, so the body
        // holds only these four pairs.
        Map<String,String> params=new HashMap<>();
        params.put("type",ANDROID_CLIENT);
        params.put("appId",BaseAPI.appId);
        params.put("package",packageName);
        params.put("versionCode", versionCode);

        return decodeMap(params);
    }

    public String userLoginRequest(String email, String password, String loginId, int postUrlName,String pushToken){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId", BaseAPI.appId);
        postParams.put("clientType", ANDROID_CLIENT);
        postParams.put("src", BaseAPI.src);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("loginAccount", email);
        // pushToken must not be null, since equals is called on it; an empty token leaves the key
        // out instead of sending an empty value.
        if(!pushToken.equals(""))
        {
            postParams.put("pushToken",pushToken);
        }
        try{
            // loginEncrypt combines the password with loginId and BaseAPI.appKey. On
            // SecurityException the password key is omitted, but signing and encoding still
            // happen.
            postParams.put("password",
                    builder.loginEncrypt(password, loginId, BaseAPI.appKey));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        postParams = addSign(postParams, postUrlName);
        return decodeMap(postParams);

    }

    public String userLogoutRequest(String sessionId, int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);

    }

    public String getUserInfoRequest(String sessionId, int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String modufyPassword(String sessionId,String accessToken, String oldPassword, String newPassword, int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());

        try {
            // Each password is first passed through registerEncrypt, and the result is encrypted
            // again with appKey and accessToken. Both puts share one try, so if the first throws,
            // newPassword is not added either.
            postParams.put("oldPassword",
                    builder.Encrypt( builder.registerEncrypt(oldPassword),BaseAPI.appKey,accessToken));
            postParams.put("newPassword",
                    builder.Encrypt( builder.registerEncrypt(newPassword),BaseAPI.appKey,accessToken));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String resetPassword(String email, int postUrlName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appId",BaseAPI.appId);
        postParams.put("src", BaseAPI.src);
        postParams.put("format", format);
        postParams.put("stamp",DateUtil.getTimeStamp());
        postParams.put("loginAccount", email);
        postParams=addSign(postParams,postUrlName);
        return decodeMap(postParams);
    }

    public String getHomeListRequest(String sessionId, int postHomeListName){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams=addSign(postParams,postHomeListName);
        return decodeMap(postParams);

    }
    

    public String createFamilyRequest(String sessionId, String homeName,
                                String location, String geoLocation, int postName) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("name", homeName);
        postParams.put("des", location);
        postParams.put("address", geoLocation);
        postParams=addSign(postParams,postName);
        return decodeMap(postParams);
    }

    public String getApplianceListRequest(String sessionId, String familyId, int getApplianceListName) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("homegroupId", familyId);
        postParams=addSign(postParams,getApplianceListName);
        return decodeMap(postParams);
    }

    public String activeApplianceRequest(String sessionId, String accessToken, String applianceSn,
                                         String referSn, String familyId, String applianceNickName, String type, int pos) {

        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        try {
            // Both serial numbers are encrypted with appKey and accessToken. A SecurityException
            // on applianceSn also skips referSn, while homegroupId, applianceName and
            // applianceType are still added after the catch.
            postParams.put("applianceSn",
                    builder.Encrypt(applianceSn,BaseAPI.appKey,accessToken));
            postParams.put("referSn",
                    builder.Encrypt(referSn,BaseAPI.appKey,accessToken));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        postParams.put("homegroupId", familyId);
        postParams.put("applianceName", applianceNickName);
        postParams.put("applianceType", type);
        postParams = addSign(postParams, pos);
        return decodeMap(postParams);
    }

    public String deleteAppianceRequest(String sessionId,String applianceId, int pos){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("applianceId", applianceId);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams=addSign(postParams,pos);
        return decodeMap(postParams);
    }

    public String applianceSendRequest(String sessionId, String accessToken, String applianceId,
                                       String funId, byte[] hexString, int posApplianceSend, MessageManagerHandler messageBuilder){
        // Logs the command bytes as hex before they are encrypted into the order parameter.
        Log.i("rawData", "send--->   " + FactoryDataBody.printHexString(hexString));
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("applianceId", applianceId);
        postParams.put("funId", funId);
        // The bytes are encrypted with the applianceId and accessToken; only the encrypted string
        // goes into the map, never the raw bytes.
        postParams.put("order", messageBuilder.encryptString(hexString, applianceId, accessToken));

        postParams=addSign(postParams, posApplianceSend);
        return decodeMap(postParams);
    }
    public String refreshToken(String sessionId, String token, int pos){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("src", BaseAPI.src);
        postParams.put("sessionId", sessionId);
        postParams.put("format", format);
        postParams.put("stamp", DateUtil.getTimeStamp());
        // The token is sent under the key pushToken, the same key that userLoginRequest uses.
        postParams.put("pushToken", token);
        postParams=addSign(postParams,pos);
        return decodeMap(postParams);
    }

    public String refreshSession(String sessionId, int pos){
        Map<String,String> postParams=new HashMap<>();
        postParams.put("src",BaseAPI.src);
        postParams.put("sessionId",sessionId);
        postParams.put("format",format);
        postParams.put("stamp",DateUtil.getTimeStamp());
        postParams=addSign(postParams,pos);
        return decodeMap(postParams);
    }

    public String getDeviceInfo(){
        return null;
    }

    public String app2baseTranmit(String sessionId, String accessToken, String rawData, int uri){
        Map<String,String> postParams=new HashMap<>();
        postParams.put("src",BaseAPI.src);
        postParams.put("sessionId",sessionId);
        // No try here: a SecurityException from Encrypt is unchecked and propagates to the caller.
        postParams.put("data",builder.Encrypt(rawData,BaseAPI.appKey,accessToken));
        postParams.put("stamp", DateUtil.getTimeStamp());
        postParams.put("proType","0x01");
        // language is put by hand because addSign is not used on this path.
        postParams.put("language","en_US");
        // The query string is built and sorted before addSign_app2Base runs. As a result
        // serviceUrl never appears in it, and the sign pair appended after sorting always ends the
        // result.
        String url=sortParams(decodeMap(postParams));
        // BaseAPI.map.get(uri) supplies the service path that is signed; the signature itself is
        // requested for endpoint key 40.
        String sign=addSign_app2Base(postParams,BaseAPI.map.get(uri));
        Log.i("postToAppServer","url = "+BaseAPI.map.get(uri)+"  json = "+rawData);
        return url+sign;
    }

    // Sorts the key=value pairs of a query string alphabetically.
    protected String sortParams(String retString) {
        // Pairs are compared as whole key=value strings. Because '=' sorts after digits but before
        // letters, a=1 comes before ab=2 but after a1=5. For example, stamp=9&format=2&src=x
        // becomes format=2&src=x&stamp=9.
        String[] ArrParam = retString.split("&");
        Arrays.sort(ArrParam);
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < ArrParam.length; i++) {
            buff.append(ArrParam[i] + "&");
        }
        retString = buff.toString();
        // Drops the trailing &. An empty input splits into one empty element, so the result is
        // again an empty string rather than an exception.
        retString = retString.substring(0, retString.length() - 1);
        return retString;
    }

    public String app_checkforupdate(int done_app_checkforupdate) {

        Map<String,String> postParams=new HashMap<>();
        postParams.put("appId",BaseAPI.appId);
        postParams.put("format",format);
        postParams.put("clientType",ANDROID_CLIENT);
        // appType is the fixed text 0x10, sent as a string like every other value.
        postParams.put("appType","0x10");
        postParams.put("stamp",DateUtil.getTimeStamp());
        postParams=addSign(postParams,done_app_checkforupdate);
        return decodeMap(postParams);
    }


    public String app_update(String versionCode, int done_app_checkforupdate) {
        Map<String,String> postParams=new HashMap<>();
        postParams.put("appId",BaseAPI.appId);
        postParams.put("format",format);
        postParams.put("clientType",ANDROID_CLIENT);
        postParams.put("appType","0x10");
        postParams.put("stamp",DateUtil.getTimeStamp());
        // Same fields as app_checkforupdate plus versionCode, all of which the signature covers.
        postParams.put("versionCode",versionCode);
        postParams=addSign(postParams,done_app_checkforupdate);
        return decodeMap(postParams);
    }

    public Map<String, String> user_icon(String sessionId, int user_icon_) {
        Map<String,String> postParams=new HashMap<>();
        postParams.put("src",BaseAPI.src);
        postParams.put("sessionId",sessionId);
        postParams.put("format",format);
        postParams.put("stamp",DateUtil.getTimeStamp());
        // Returns the signed map itself instead of an encoded string, leaving encoding to the
        // caller; it already includes language and, if signing succeeded, sign.
        return addSign(postParams,user_icon_);
    }
}
