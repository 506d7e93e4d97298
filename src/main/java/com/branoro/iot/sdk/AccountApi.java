/*
 * Implements the SDK's user-account entry points by turning each call into a UserApi request and
 * routing its outcome to the caller's MSmartCallback or MSmartDataCallback. Single-request calls
 * give the request a per-operation response callback, and those callbacks map failures through
 * ErrorMapper. Multi-step or storage-touching calls wrap the work in a task object queued on the
 * static executor. Session state lives in the SdkConfig singleton: getUserID reads it, logout
 * clears it, and the tasks use its sessionToken as the key into the local user store.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import java.util.concurrent.ExecutorService;

/**
 * Account operations behind MSmartUserManager. Calls that run one request finish through a
 * ResponseCallback2; calls that need several steps or a local database write run as an AsyncTask on
 * the shared executor.
 */
public final class AccountApi implements MSmartUserManager {

    /**
     * Static, so every AccountApi instance queues its tasks on the same executor; tasks are
     * started with executeOnExecutor rather than AsyncTask's default execute.
     */
    protected static ExecutorService executor = ExecutorHolder.getSingleThreadExecutor();
    /* package */ UserApi userApi = new UserApi();
    /* package */ UserDao userStore = DatabaseManager.getInstance().getUserDao();

    @Override
    public final void getVerifyCodeBySMS(String phoneNumber, String mCountryCode, MSmartCallback callback) {

        userApi
                .requestMobileVerifyCode(phoneNumber, mCountryCode)
                .execute(new VerifyCodeCallback(AccountApi.this, callback));

    }

    @Override
    public final void registerWithMobileNum(String phoneNumber, String mCountryCode, String password, String verifyCode, MSmartCallback mCallback) {
        userApi
                .registerByMobile(phoneNumber, password, verifyCode, mCountryCode)
                .execute(new RegisterMobileCallback(AccountApi.this, mCallback));

    }

    @Override
    public final void registerWithEmail(String email, String mobileVerifyCode, String pwd, MSmartCallback callback) {

        userApi
                .registerByEmail(email, pwd, mobileVerifyCode)
                .execute(new RegisterEmailListener(AccountApi.this, callback));

    }

    @Override
    public final void registerWithMideaAccount(String midAccount, String mCountryCode,
                                         String midPassword, String mobileVerifyCode,
                                         MSmartCallback mCallback) {

        userApi
                .registerMideaAccount(midAccount, mCountryCode, midPassword, mobileVerifyCode)
                .execute(new RegisterPlatformAccountListener(AccountApi.this, mCallback));

    }

    @Override
    public final void loginWithAccount(String account, String password, Bundle extraData, MSmartCallback callback) {
        // Inputs travel through the task's constructor; the empty Void array only fills
        // AsyncTask's varargs parameter.
        new AccountLoginTask(AccountApi.this, account, password, extraData, callback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void loginWithThirdAccessToken(String accessToken, String openId, int accountType, Bundle extraData, MSmartCallback mCallback) {
        new ThirdUserLoginTask(AccountApi.this, accessToken, openId, accountType, extraData, mCallback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void loginWithMideaAccount(String account, String mCountryCode, String pwd, MSmartCallback mCallback) {
        new PasswordLoginTask(AccountApi.this, account, pwd, mCallback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void logout() {
        // Built before the session is cleared, so the request carries its sessionId.
        ApiRequest<Void> logoutRequest = userApi.logout();

        // Once cloudEnabled is false, getUserID returns null; sessionToken and sessionKey are
        // dropped as well.
        SdkConfig.getInstance().cloudEnabled = false;
        SdkConfig.getInstance().sessionToken = null;
        SdkConfig.getInstance().sessionKey = null;

        // Event 4098 goes out twice: dispatchEvent runs at once on the caller's thread, while
        // dispatchToHandlers runs later on a cached-pool thread, so logout does not wait for the
        // handlers.
        MSmartEvent event = new MSmartEvent(4098, "Logout success");
        EventDispatcher.getInstance().dispatchEvent(event);
        // Final copy so the anonymous Runnable can capture the event.
        final MSmartEvent logoutEvent = event;
        ExecutorHolder.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getInstance().dispatchToHandlers(logoutEvent);
            }
        });

        // Sent last and with a null callback, so local logout has already taken effect and the
        // request's outcome is not reported to the caller.
        logoutRequest.execute(null);
    }

    @Override
    public final String getUserID() {
        // Hands out the session token as the user ID, but only while cloud mode is on; after
        // logout this returns null.
        return SdkConfig.getInstance().cloudEnabled ? SdkConfig.getInstance().sessionToken : null;
    }

    @Override
    public final void getUserInfo(MSmartDataCallback<Bundle> callback) {
        new UserInfoTask(AccountApi.this, callback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void resetPwdByEmail(String email, MSmartCallback callback) {
        userApi
                .resetEmailPassword(email)
                .execute(new ResetPasswordEmailListener(AccountApi.this, callback));
    }

    @Override
    public final void resetPwdByMobile(String mobile, String mCountryCode, String newPassword, MSmartCallback callback) {
        // Runs as a task because the reset takes two server requests in order; see
        // ResetPasswordByMobileTask.
        new ResetPasswordByMobileTask(AccountApi.this, mobile, mCountryCode, newPassword, callback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void modifyPassword(String oldPassword, String newPassword, MSmartCallback callback) {
        userApi
                .modifyPassword(oldPassword, newPassword)
                .execute(new ModifyPasswordCallback(AccountApi.this, callback));
    }

    @Override
    public final void searchUserByAccount(String account, MSmartDataCallback<Bundle> callback) {

        userApi
                .searchAccount(account)
                .execute(new SearchUserCallback(AccountApi.this, callback));

    }

    @Override
    public final void modifyUserMobile(String userId, String mobile, String verifyCode, MSmartCallback callback) {
        // The task also writes the new number into the local user row once the server accepts it.
        new ModifyUserMobileTask(AccountApi.this, userId, mobile, verifyCode, callback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void updateUserSession(MSmartCallback callback) {

        userApi
                .updateSession()
                .execute(new UpdateSessionCallback(AccountApi.this, callback));

    }

    @Override
    public final void modifyUserInfo(String nickname, boolean sex, String age, String address,
                               String tel, String name, MSmartCallback callback) {
        // The task mirrors these values into the local user row after a successful server update.
        new ModifyUserInfoTask(AccountApi.this, nickname, sex, age, address, tel, name, callback)
                .executeOnExecutor(executor, new Void[0]);

    }

    @Override
    public final void uploadUserProfilePhoto(String photoPath, MSmartDataCallback<Bundle> mCallback) {
        // The task stores the returned picture URL locally and passes it back in the Bundle.
        new UploadProfilePhotoTask(AccountApi.this, photoPath, mCallback)
                .executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void updatePushToken(String pushToken, MSmartCallback callback) {

        userApi
                .updatePushToken(pushToken)
                .execute(new UpdatePushTokenCallback(AccountApi.this, callback));

    }

}
