/*
 * Exposes the MSmartUserManager account operations by checking arguments on the caller's thread
 * and then handing each call to the one AccountApi held in delegate, either at once on the main
 * thread or by posting a Runnable to mainHandler. Methods that need a session first pass through
 * checkLoggedIn, which reports error 4353 through the callback and stops the call when SdkConfig's
 * cloudEnabled flag is false. Bad arguments throw IllegalArgumentException before any dispatch, so
 * no callback fires for them. getUserID is the one method that reads the delegate straight on
 * whatever thread calls it.
 */
package com.branoro.iot.sdk.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.iot.sdk.SdkConfig;
import com.branoro.iot.sdk.SsidUtil;
import com.branoro.iot.sdk.Logger;
import com.branoro.iot.sdk.AccountApi;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.io.File;

/**
 * Wraps a AccountApi so every call runs on the main thread: calls from the main thread go
 * straight through, calls from any other thread are posted and return before the delegate runs.
 */
public class MSmartUserManagerProxy implements MSmartUserManager {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the main thread in the order
     * it was posted; a direct call made later on the main thread can still reach the delegate
     * before calls already queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Package-private so the separate Runnable classes in this package can reach it through
     * proxy.delegate; every delegate call in this class goes to this single instance, created with
     * the proxy.
     */
    final MSmartUserManager delegate = new AccountApi();

    @Override
    public void getVerifyCodeBySMS(String mobile, String imei, final MSmartCallback callback) {
        Logger.debug("getVerifyCodeBySMS");
        // Checks run on the caller's thread, so a bad argument throws straight to the caller even
        // when the real call would have been posted; an empty mobile or imei, or a null callback,
        // stops the call before the delegate sees it.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(imei) || callback == null) {
            throw new IllegalArgumentException("Illegal params:" + mobile + " type:" + imei);
        }

        // On the main thread the delegate runs before this method returns; on any other thread the
        // call is queued and this method returns at once, with the delegate running later on the
        // main thread.
        if (SsidUtil.isMainThread()) {
            delegate.getVerifyCodeBySMS(mobile, imei, callback);
        } else {
            // The Runnable captures mobile, imei and callback; these parameters are not declared
            // final, which Java allows because they are never reassigned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getVerifyCodeBySMS(mobile, imei, callback);
                }
            });
        }
    }

    @Override
    public void registerWithMobileNum(final String mobile, final String verifyCode,
                                      final String password, final String imei,
                                      final MSmartCallback callback) {
        Logger.debug("registerWithMobileNum");
        // imei is not checked here, so it may reach the delegate null or empty; only mobile,
        // verifyCode, password and the callback are required.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)
                || TextUtils.isEmpty(password) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.registerWithMobileNum(mobile, verifyCode, password, imei, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.registerWithMobileNum(mobile, verifyCode, password, imei, callback);
                }
            });
        }
    }

    @Override
    public void registerWithEmail(final String email, final String password,
                                  final String imei, final MSmartCallback callback) {
        Logger.debug("registerWithEmail");
        // As with mobile registration, imei is optional here; email, password and the callback are
        // required.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.registerWithEmail(email, password, imei, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.registerWithEmail(email, password, imei, callback);
                }
            });
        }
    }

    @Override
    public void registerWithMideaAccount(final String loginID, final String code,
                                         final String password, final String imei,
                                         final MSmartCallback callback) {
        Logger.debug("registerWithMideaAccount");
        // Here imei is required but password is not, the reverse of the other two register
        // methods.
        if (TextUtils.isEmpty(loginID) || TextUtils.isEmpty(imei)
                || TextUtils.isEmpty(code) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.registerWithMideaAccount(loginID, code, password, imei, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.registerWithMideaAccount(loginID, code, password, imei,
                            callback);
                }
            });
        }
    }

    @Override
    public void loginWithAccount(final String loginID, final String password,
                                 final Bundle options, final MSmartCallback callback) {
        // The login ID goes into the debug log; the password does not.
        Logger.debug("loginWithAccount: " + loginID);
        if (TextUtils.isEmpty(loginID) || TextUtils.isEmpty(password) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        // Like the register and reset methods, login skips checkLoggedIn, so it is forwarded even
        // when cloudEnabled is false.
        if (SsidUtil.isMainThread()) {
            delegate.loginWithAccount(loginID, password, options, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.loginWithAccount(loginID, password, options, callback);
                }
            });
        }
    }

    @Override
    public void loginWithThirdAccessToken(final String accountId, final String accessToken,
                                          final int accountType, final Bundle options,
                                          final MSmartCallback callback) {
        Logger.debug("loginWithThirdAccessToken: " + accountType);
        // accountType is logged and passed on unchecked, and options may be null; only accountId,
        // accessToken and the callback are required.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accessToken) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.loginWithThirdAccessToken(accountId, accessToken, accountType, options,
                    callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.loginWithThirdAccessToken(accountId, accessToken, accountType, options,
                            callback);
                }
            });
        }
    }

    @Override
    public void loginWithMideaAccount(final String mobileNum, final String password,
                                      final String imei, final MSmartCallback callback) {
        Logger.debug("loginWithMideaAccount");
        // All three strings are required here, imei included.
        if (TextUtils.isEmpty(mobileNum) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(imei) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.loginWithMideaAccount(mobileNum, password, imei, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.loginWithMideaAccount(mobileNum, password, imei, callback);
                }
            });
        }
    }

    @Override
    public void logout() {
        Logger.debug("logout");
        // Passing null means a failed check only logs and returns: logout has no callback, so the
        // caller gets no signal that the delegate was never called.
        if (!checkLoggedIn(null)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.logout();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.logout();
                }
            });
        }

    }

    /**
     * Unlike every other method here, reads the delegate directly on the calling thread with no
     * argument or login check, so the value is whatever the delegate holds at that moment and may
     * not yet reflect a login still queued on the main thread.
     */
    @Override
    public String getUserID() {
        return delegate.getUserID();
    }

    @Override
    public void getUserInfo(final MSmartDataCallback<Bundle> callback) {
        Logger.debug("getUserInfo");
        if (callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        // Example: called from a worker thread while cloudEnabled is false, checkLoggedIn logs,
        // posts the 4353 error and returns false, so getUserInfo returns at once and onError runs
        // later on the main thread; the delegate is never called.
        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.getUserInfo(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getUserInfo(callback);
                }
            });
        }
    }

    @Override
    public void resetPwdByEmail(final String email, final MSmartCallback callback) {
        Logger.debug("resetPwdByEmail: " + email);
        // The email is written to the debug log, and this reset path runs without checkLoggedIn.
        if (TextUtils.isEmpty(email) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.resetPwdByEmail(email, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.resetPwdByEmail(email, callback);
                }
            });
        }
    }


    @Override
    public void resetPwdByMobile(final String mobile, final String imei, final String verifyCode,
                                 final MSmartCallback callback) {
        Logger.debug("resetPwdByMobile: " + mobile);
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(imei)
                || TextUtils.isEmpty(verifyCode) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.resetPwdByMobile(mobile, imei, verifyCode, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.resetPwdByMobile(mobile, imei, verifyCode, callback);
                }
            });
        }
    }

    @Override
    public void modifyPassword(final String oldPassword, final String newPassword,
                               final MSmartCallback callback) {
        Logger.debug("modifyPassword");
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        // Arguments are checked before login, so a missing password throws even when cloudEnabled
        // is false; only a call with valid arguments can get the 4353 error.
        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.modifyPassword(oldPassword, newPassword, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.modifyPassword(oldPassword, newPassword, callback);
                }
            });
        }
    }

    @Override
    public void searchUserByAccount(final String email, final MSmartDataCallback<Bundle> callback) {
        Logger.debug("searchUserByAccount: " + email);
        if (TextUtils.isEmpty(email) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        // The argument is named email but only has to be non-empty; it is passed on unchanged.
        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.searchUserByAccount(email, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.searchUserByAccount(email, callback);
                }
            });
        }
    }


    @Override
    public void modifyUserMobile(final String imei, final String mobile,
                                 final String verifyCode, final MSmartCallback callback) {
        Logger.debug("modifyUserMobile: " + mobile);
        if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(verifyCode) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.modifyUserMobile(imei, mobile, verifyCode, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.modifyUserMobile(imei, mobile, verifyCode, callback);
                }
            });
        }
    }

    @Override
    public void updateUserSession(final MSmartCallback callback) {
        Logger.debug("updateUserSession");
        if (callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.updateUserSession(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.updateUserSession(callback);
                }
            });
        }
    }

    @Override
    public void modifyUserInfo(final String nickName, final boolean gender, final String age,
                               final String height, final String weight, final String region,
                               final MSmartCallback callback) {
        Logger.debug("modifyUserInfo");
        // Only the callback is checked: nickName, age, height, weight and region may be null or
        // empty and are passed through as given, and gender is a plain boolean with no unset
        // value.
        if (callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.modifyUserInfo(nickName, gender, age, height, weight, region, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.modifyUserInfo(nickName, gender, age, height, weight, region,
                            callback);
                }
            });
        }
    }

    @Override
    public void uploadUserProfilePhoto(final String imagePath,
                                       final MSmartDataCallback<Bundle> callback) {
        Logger.debug("uploadUserProfilePhoto");
        if (TextUtils.isEmpty(imagePath) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        // The login check comes before the file check, so when cloudEnabled is false a missing
        // file produces the 4353 error through the callback rather than an exception.
        if (!checkLoggedIn(callback)) {
            return;
        }

        // The existence test runs on the caller's thread at call time; the file can still change
        // or vanish before a posted upload reaches the delegate.
        if (!new File(imagePath).exists()) {
            throw new IllegalArgumentException("File not exists!");
        }

        if (SsidUtil.isMainThread()) {
            delegate.uploadUserProfilePhoto(imagePath, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.uploadUserProfilePhoto(imagePath, callback);
                }
            });
        }
    }

    @Override
    public void updatePushToken(final String pushToken, final MSmartCallback callback) {
        Logger.debug("updatePushToken");
        if (TextUtils.isEmpty(pushToken) || callback == null) {
            throw new IllegalArgumentException("Illegal params!");
        }

        if (!checkLoggedIn(callback)) {
            return;
        }

        if (SsidUtil.isMainThread()) {
            delegate.updatePushToken(pushToken, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.updatePushToken(pushToken, callback);
                }
            });
        }
    }

    /**
     * Returns true whenever SdkConfig's cloudEnabled flag is set and reads no other state. When
     * the flag is off it logs, reports error 4353 to the callback if one is given, and returns
     * false so the caller stops. With a null callback, as from logout, the failure is only logged.
     */
    private boolean checkLoggedIn(final MSmartErrorCallback callback) {
        if (!SdkConfig.getInstance().cloudEnabled) {
            Logger.error("User not login,please login first!");
            if (callback != null) {
                // On the main thread onError runs before checkLoggedIn returns; elsewhere it is
                // posted and runs on the main thread independently of the caller, which returns
                // without waiting for it.
                if (SsidUtil.isMainThread()) {
                    callback.onError(new MSmartErrorMessage(4353,
                            "User not login, please login first!", null));
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new MSmartErrorMessage(4353,
                                    "User not login, please login first!", null));
                        }
                    });
                }
            }
            // false tells each caller to return without touching the delegate.
            return false;
        }

        return true;
    }

}
