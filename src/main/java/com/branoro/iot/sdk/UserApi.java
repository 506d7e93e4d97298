/*
 * Builds request objects for user-account endpoints without sending them: each method takes an
 * HttpRequest from an ApiBase builder, adds form parameters, and pairs it with a JsonResponse
 * whose class fixes the ApiRequest's result type, always using "POST". requestMobileVerifyCode
 * alone uses buildRequest, and the account-creation, login and password-reset calls use
 * buildAuthRequest. Calls made as a logged-in user use buildSessionRequest. Plain-text passwords
 * are never added as parameters: they go out as SHA-1 and double-MD5 digests, salted at login and
 * AES-encrypted with config.deviceKey for the in-session changes. Some calls chain: login needs a
 * loginId, which getLoginId looks up by account, and resetMobilePassword needs the resetId that
 * verifyMobileForReset is meant to yield.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;

public final class UserApi
  extends ApiBase
{
  public final ApiRequest<Void> requestMobileVerifyCode(String mobile, String type)
  {
    HttpRequest request = buildRequest("user/mobile/verify/get");
    // appId is added by hand here, as this builder is not the auth or session one used everywhere
    // else.
    request.addParam("appId", appId);
    request.addParam("mobile", mobile);
    request.addParam("type", type);
    JsonResponse parser = new JsonResponse(Void.class);
    // The ApiRequest is built raw, so the Void parser is what makes this a request with no result
    // body.
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> registerByMobile(String mobile, String verifyCode, String nickname, String password)
  {
    HttpRequest request = buildAuthRequest("user/mobile/register");
    request.addParam("mobile", mobile);
    request.addParam("verifyCode", verifyCode);
    // TextUtils.isEmpty is true for null and "", so a missing nickname sends no key at all rather
    // than a blank value.
    if (!TextUtils.isEmpty(nickname)) {
      request.addParam("nickname", nickname);
    }
    // Sent as the text "true" or "false" taken from the shared config.
    request.addParam("needActive", Boolean.toString(config.needActive));
    // The same password goes out in two forms: a SHA-1 digest under "password" and an MD5 of its
    // MD5 under "iampwd"; the other register calls and resetMobilePassword build the same pair.
    request.addParam("password", CryptoUtils.sha1Lower(password));
    request.addParam("iampwd", CryptoUtils.md5String(CryptoUtils.md5String(password)));
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> registerByEmail(String email, String nickname, String password)
  {
    HttpRequest request = buildAuthRequest("user/email/register");
    request.addParam("email", email);
    if (!TextUtils.isEmpty(nickname)) {
      request.addParam("nickname", nickname);
    }
    request.addParam("needActive", Boolean.toString(config.needActive));
    request.addParam("password", CryptoUtils.sha1Lower(password));
    request.addParam("iampwd", CryptoUtils.md5String(CryptoUtils.md5String(password)));
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> registerMideaAccount(String account, String password, String nickname, String token)
  {
    HttpRequest request = buildAuthRequest("midea/user/register");
    request.addParam("password", CryptoUtils.sha1Lower(password));
    request.addParam("iampwd", CryptoUtils.md5String(CryptoUtils.md5String(password)));
    // Unlike the other register calls, nickname is added even when empty or null.
    request.addParam("nickname", nickname);
    request.addParam("needActive", Boolean.toString(config.needActive));
    request.addParam("token", token);
    // One account string is routed to the "mobile" or "email" key by AccountValidator.isMobile, so
    // the server gets exactly one of the two.
    if (AccountValidator.isMobile(account)) {
      request.addParam("mobile", account);
    } else {
      request.addParam("email", account);
    }
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<LoginIdResponse> getLoginId(String loginAccount)
  {
    HttpRequest request = buildAuthRequest("user/login/id/get");
    request.addParam("clientType", clientType);
    request.addParam("loginAccount", loginAccount);
    JsonResponse parser = new JsonResponse(LoginIdResponse.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<LoginResult> login(String loginAccount, String password, String loginId, Bundle extras)
  {
    // Starts as "" so a Bundle without the key, or a null Bundle, falls through to the "false"
    // value below.
    String pushToken = "";
    if (extras != null && extras.containsKey("pushToken")) {
      pushToken = extras.getString("pushToken");
    }
    HttpRequest request = buildAuthRequest("user/login");
    request.addParam("clientType", clientType);
    request.addParam("loginAccount", loginAccount);
    // The digest is salted on both ends: SHA-1 of loginId + SHA-1(password) + appKey. With loginId
    // "L1" and appKey "K", the input is "L1", then the password's hex digest, then "K". The same
    // password therefore hashes differently for each loginId.
    request.addParam("password", CryptoUtils.sha1Lower(loginId + CryptoUtils.sha1Lower(password) + appKey));
    request.addParam("pushType", "1");
    // An empty token is sent as the literal string "false" instead of being left out.
    request.addParam("pushToken", TextUtils.isEmpty(pushToken) ? "false" : pushToken);
    // Same salting as "password", but wrapped around the double-MD5 form.
    request.addParam("iampwd", CryptoUtils.sha1Lower(loginId + CryptoUtils.md5String(CryptoUtils.md5String(password)) + appKey));
    // Every extras entry is copied as a parameter after the fixed ones, so a "pushToken" key is
    // passed a second time as given. Bundle.getString yields null for a value that is not a
    // String.
    if ((extras != null) && (extras.size() > 0))
    {
      Iterator<String> keys = extras.keySet().iterator();
      while (keys.hasNext())
      {
        String key = keys.next();
        request.addParam(key, extras.getString(key));
      }
    }
    JsonResponse parser = new JsonResponse(LoginResult.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<LoginResult> loginMidea(String account, String token)
  {
    HttpRequest request = buildAuthRequest("midea/user/login");
    request.addParam("clientType", clientType);
    request.addParam("token", token);
    if (AccountValidator.isMobile(account)) {
      request.addParam("mobile", account);
    } else {
      request.addParam("email", account);
    }
    JsonResponse parser = new JsonResponse(LoginResult.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<LoginResult> loginThird(String accessToken, String thirdUid, String src, Bundle extras)
  {
    HttpRequest request = buildAuthRequest("user/third/login");
    request.addParam("clientType", clientType);
    request.addParam("tAccessToken", accessToken);
    // Only the third-party uid is AES-encrypted with appKey; the access token is sent unchanged.
    request.addParam("thirdUID", CryptoUtils.aesEncrypt(thirdUid, appKey));
    request.addParam("src", src);
    if ((extras != null) && (extras.size() > 0))
    {
      Iterator<String> keys = extras.keySet().iterator();
      while (keys.hasNext())
      {
        String key = keys.next();
        request.addParam(key, extras.getString(key));
      }
    }
    JsonResponse parser = new JsonResponse(LoginResult.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> logout()
  {
    JsonResponse parser = new JsonResponse(Void.class);
    // No parameters of its own; everything comes from buildSessionRequest, as in getUserInfo and
    // updateSession.
    return new ApiRequest(buildSessionRequest("user/logout"), parser, "POST");
  }
  
  public final ApiRequest<UserProfile> getUserInfo()
  {
    JsonResponse parser = new JsonResponse(UserProfile.class);
    return new ApiRequest(buildSessionRequest("user/info/get"), parser, "POST");
  }
  
  public final ApiRequest<Void> resetEmailPassword(String loginAccount)
  {
    // No password is sent; only the account is identified.
    HttpRequest request = buildAuthRequest("user/password/email/reset");
    request.addParam("loginAccount", loginAccount);
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<ResetResponse> verifyMobileForReset(String mobile, String verifyCode)
  {
    HttpRequest request = buildAuthRequest("user/reset/mobile/verify");
    request.addParam("mobile", mobile);
    request.addParam("verifyCode", verifyCode);
    JsonResponse parser = new JsonResponse(ResetResponse.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> resetMobilePassword(String mobile, String resetId, String password)
  {
    // resetId links this call to an earlier verifyMobileForReset, whose mobile and verify code it
    // rests on.
    HttpRequest request = buildAuthRequest("user/password/mobile/reset");
    request.addParam("mobile", mobile);
    request.addParam("resetId", resetId);
    request.addParam("password", CryptoUtils.sha1Lower(password));
    request.addParam("iampwd", CryptoUtils.md5String(CryptoUtils.md5String(password)));
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> modifyPassword(String oldPassword, String newPassword)
  {
    HttpRequest request = buildSessionRequest("user/password/modify");
    // In-session password fields are digests encrypted with config.deviceKey via aesEncryptRaw.
    // Only the new password also gets an encrypted double-MD5 "newIampwd"; the old one is sent in
    // SHA-1 form alone.
    request.addParam("oldPassword", CryptoUtils.aesEncryptRaw(CryptoUtils.sha1Lower(oldPassword), config.deviceKey));
    request.addParam("newPassword", CryptoUtils.aesEncryptRaw(CryptoUtils.sha1Lower(newPassword), config.deviceKey));
    request.addParam("newIampwd", CryptoUtils.aesEncryptRaw(CryptoUtils.md5String(CryptoUtils.md5String(newPassword)), config.deviceKey));
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<UserProfile> searchAccount(String loginAccount)
  {
    HttpRequest request = buildSessionRequest("user/account/search");
    request.addParam("loginAccount", loginAccount);
    JsonResponse parser = new JsonResponse(UserProfile.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> modifyMobile(String password, String newMobile, String verifyCode)
  {
    HttpRequest request = buildSessionRequest("user/mobile/modify");
    // The current password proves identity here, in both digest forms, each AES-encrypted with
    // config.deviceKey.
    request.addParam("password", CryptoUtils.aesEncryptRaw(CryptoUtils.sha1Lower(password), config.deviceKey));
    request.addParam("newMobile", newMobile);
    request.addParam("verifyCode", verifyCode);
    request.addParam("iampwd", CryptoUtils.aesEncryptRaw(CryptoUtils.md5String(CryptoUtils.md5String(password)), config.deviceKey));
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> updateSession()
  {
    JsonResponse parser = new JsonResponse(Void.class);
    return new ApiRequest(buildSessionRequest("user/session/update"), parser, "POST");
  }
  
  public final ApiRequest<Void> updatePushToken(String pushToken)
  {
    JsonResponse parser = new JsonResponse(Void.class);
    HttpRequest request = buildSessionRequest("user/push/token/update");
    request.addParam("pushToken", pushToken);
    // messageType is always "1", independent of the token.
    request.addParam("messageType", "1");
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<ProfilePicResponse> uploadProfilePic(String picPath)
  {
    JsonResponse parser = new JsonResponse(ProfilePicResponse.class);
    HttpRequest request = buildSessionRequest("user/profile/pic/upload");
    // The path is wrapped without checking that the file exists; the file travels in request.files
    // under "pic" rather than as a form parameter.
    File picFile = new File(picPath);
    if (!TextUtils.isEmpty("pic")) {
      request.files.put("pic", picFile);
    }
    return new ApiRequest(request, parser, "POST");
  }
  
  public final ApiRequest<Void> modifyUserInfo(String nickname, boolean male, String age, String address, String phone, String signature)
  {
    JsonResponse parser = new JsonResponse(Void.class);
    HttpRequest request = buildSessionRequest("user/info/modify");
    if (!TextUtils.isEmpty(nickname)) {
      request.addParam("nickname", nickname);
    }
    // sex is always sent, "1" for male and "2" otherwise; the other fields are omitted when null
    // or empty.
    if (male) {
      request.addParam("sex", "1");
    } else {
      request.addParam("sex", "2");
    }
    if (!TextUtils.isEmpty(age)) {
      request.addParam("age", age);
    }
    if (!TextUtils.isEmpty(address)) {
      request.addParam("address", address);
    }
    if (!TextUtils.isEmpty(phone)) {
      request.addParam("phone", phone);
    }
    if (!TextUtils.isEmpty(signature)) {
      request.addParam("signature", signature);
    }
    return new ApiRequest(request, parser, "POST");
  }
}
