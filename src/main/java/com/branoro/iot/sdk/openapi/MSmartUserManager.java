package com.branoro.iot.sdk.openapi;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartConstant;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartKeyDefine;

/**
 * 用户管理器，提供用户账号相关操作，如手机号或者邮箱注册、重置密码或者登录、获取用户信息、退出登陆等操作
 *
 * @see MSmartUserManager#loginWithAccount(String, String, Bundle, MSmartCallback)
 * @see MSmartUserManager#loginWithMideaAccount(String, String, String, MSmartCallback)
 * @see MSmartUserManager#loginWithThirdAccessToken(String, String, int, Bundle, MSmartCallback)
 * @see MSmartUserManager#getVerifyCodeBySMS(String, String, MSmartCallback)
 * @see MSmartUserManager#registerWithEmail(String, String, String, MSmartCallback)
 * @see MSmartUserManager#registerWithMideaAccount(String, String, String, String, MSmartCallback)
 * @see MSmartUserManager#registerWithMobileNum(String, String, String, String, MSmartCallback)
 * @see MSmartUserManager#modifyUserMobile(String, String, String, MSmartCallback)
 * @see MSmartUserManager#resetPwdByMobile(String, String, String, MSmartCallback)
 * @see MSmartUserManager#resetPwdByEmail(String, MSmartCallback)
 * @see MSmartUserManager#updateUserSession(MSmartCallback)
 * @see MSmartUserManager#getUserInfo(MSmartDataCallback)
 * @see MSmartUserManager#searchUserByAccount(String, MSmartDataCallback)
 * @see MSmartUserManager#modifyUserInfo(String, boolean, String, String, String, String, MSmartCallback)
 * @see MSmartUserManager#uploadUserProfilePhoto(String, MSmartDataCallback)
 * @see MSmartUserManager#modifyPassword(String, String, MSmartCallback)
 * @see MSmartUserManager#logout()
 */
@SuppressWarnings("unused")
public interface MSmartUserManager extends MSmartConstant, MSmartKeyDefine {

    /**
     * 获取当前登录用户的ID
     *
     * @return 当前登录用户的ID
     */
    String getUserID();

    /**
     * 用户登录操作
     *
     * @param loginAccount 登录用户账户
     * @param encryptPwd   密码
     * @param options      登录密码选项
     * @param cb           对应登录返回的结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了登录成功或者登录失败两个回调
     */
    void loginWithAccount(String loginAccount, String encryptPwd,
                          Bundle options, MSmartCallback cb);

    /**
     * 美的用户账号登录
     *
     * @param loginAccount 登录account
     * @param encryptPwd   密码
     * @param countryCode  所在区域的国家码
     * @param cb           本次登录的结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了登录成功或者登录失败两个回调
     */
    void loginWithMideaAccount(String loginAccount, String encryptPwd,
                               String countryCode, MSmartCallback cb);

    /**
     * 第三方账号登录，目前支持wechat和qq，手机验证码，邮箱验证码登录;
     *
     * @param platformId   平台id,如Wechat,QQ,MobileCode,MailCode等
     * @param accessToken  第三方id
     * @param isFirstLogin 标记首次邮箱或手机号登录，如果是首次登录，isFirstLogin=1,
     *                     其他isFirstLogin=0
     * @param cb           登录结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了登录成功或者登录失败两个回调
     */
    void loginWithThirdAccessToken(String platformId, String accessToken,
                                   int isFirstLogin, Bundle loginData,
                                   MSmartCallback cb);

    /**
     * 手机号或者邮箱验证码获取
     *
     * @param mobileNum   手机号或者邮箱地址
     * @param countryCode 所在区域的国家码
     * @param cb          成功或者失败的回调
     */
    void getVerifyCodeBySMS(String mobileNum, String countryCode,
                            MSmartCallback cb);

    /**
     * 邮箱注册
     *
     * @param email     邮箱地址
     * @param password  密码
     * @param checkCode 邮箱验证码
     * @param cb        用户注册结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了注册成功或者注册失败两个回调
     */
    void registerWithEmail(String email, String password,
                           String checkCode,
                           MSmartCallback cb);

    /**
     * 美的用户账号注册
     *
     * @param account     登录account
     * @param password    密码
     * @param checkCode   短信验证码
     * @param countryCode 所在区域的国家码
     * @param cb          本次注册的结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了注册成功或者注册失败两个回调
     */
    void registerWithMideaAccount(String account, String password,
                                  String checkCode, String countryCode,
                                  final MSmartCallback cb);

    /**
     * 手机用户注册
     *
     * @param mobileNum   手机号码
     * @param password    密码
     * @param checkCode   短信验证码
     * @param countryCode 所在区域的国家码
     * @param cb          本次注册的结果
     * @see MSmartDataCallback MSmartDataCallback：回调包括了注册成功或者注册失败两个回调
     */
    void registerWithMobileNum(String mobileNum, String password,
                               String checkCode, String countryCode,
                               final MSmartCallback cb);

    /**
     * 修改用户手机号
     *
     * @param mobileNum    用户手机号
     * @param verifyCode   短信验证码
     * @param encryptedPwd 密码
     * @param cb           修改结果
     */
    void modifyUserMobile(String mobileNum, String verifyCode,
                          String encryptedPwd, MSmartCallback cb);

    /**
     * 更新用户会话
     *
     * @param cb 更新用户会话结果
     */
    void updateUserSession(MSmartCallback cb);

    /**
     * 手机号找回密码
     *
     * @param mobileNum   手机号
     * @param verifyCode  短信验证码
     * @param encryptePwd 加密密码
     * @param cb          修改结果
     */
    void resetPwdByMobile(String mobileNum, String verifyCode,
                          String encryptePwd, MSmartCallback cb);

    /**
     * 邮箱找回密码
     *
     * @param email 邮箱
     * @param cb    重置密码的结果
     */
    void resetPwdByEmail(String email, MSmartCallback cb);

    /**
     * 查询用户信息
     * <pre>{@code
     *
     * 返回参照
     * 	{
     *  "appKey":"",// 应用的app key
     * 	"appId":"", // 应用的app id
     * 	"extData": "",
     * 	"userId": "ma21eb3b595064ed787eaf95d53faf74", //服务器user id，作为发送服务器请求userid传递参数
     * 	"vipExpireTime": "1440374400000", //vip过期时间
     * 	"xinge": false, //是否开启推送
     * 	"role": "5" //用户级别
     *
     * }
     * }</pre>
     *
     * @param cb 查询用户信息结果
     */
    void getUserInfo(MSmartDataCallback<Bundle> cb);

    /**
     * 根据账号查询
     *
     * @param account 邮箱或者手机号
     * @param cb      查询用户信息结果
     * @see #getUserInfo(MSmartDataCallback) 返回参照
     */
    void searchUserByAccount(String account, MSmartDataCallback<Bundle> cb);

    /**
     * 修改用户信息
     *
     * @param nickName   昵称
     * @param gender     用户性别
     * @param birth      用户出生年月日
     * @param address    用户地址
     * @param bgPhotoUrl 背景响应的url
     * @param motto      用户签名
     * @param cb         修改结果
     */
    void modifyUserInfo(String nickName, boolean gender, String birth,
                        String address, String bgPhotoUrl, String motto,
                        MSmartCallback cb);

    /**
     * 用户头像上传
     * <pre>{@code
     *
     * 返回参照
     * 	{
     * 	"url": "3a3ada5b-1c25-41a5-8ac0-5d8b4220bf77" //头像url，用于客户端通过图片服务获取用户头像
     * 	}
     * }</pre>
     *
     * @param photoPath 图像路径
     * @param cb        上传返回结果
     */
    void uploadUserProfilePhoto(final String photoPath,
                                final MSmartDataCallback<Bundle> cb);

    /**
     * 修改登录密码
     *
     * @param oldEncryptPwd 旧密码
     * @param newEncryptPwd 新密码
     * @param cb            修改结果
     */
    void modifyPassword(String oldEncryptPwd, String newEncryptPwd,
                        MSmartCallback cb);

    /**
     * 退出登陆
     */
    void logout();

    /**
     * 更新PushToken
     *
     * @param token  token
     * @param msmart msmart回调
     */
    void updatePushToken(String token, MSmartCallback msmart);
}
