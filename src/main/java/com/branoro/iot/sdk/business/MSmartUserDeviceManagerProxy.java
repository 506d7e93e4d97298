/*
 * Wraps a device-management delegate so each request is checked and then handed to that delegate
 * on the Android main thread. A typical method first checks its required arguments and throws
 * IllegalArgumentException if they are missing, then calls checkLogin, and then forwards the
 * request to the shared UserDeviceManagerImpl instance. If the caller is already on the main
 * thread, the delegate is called directly; otherwise the call is posted to a main-looper Handler
 * and the method returns before the delegate runs. checkLogin reads only SdkConfig's cloudEnabled
 * flag and reports code 4353 through the caller's callback when that flag is off. A few methods
 * differ: some run on the calling thread or return a value directly, and some skip the login check
 * altogether.
 */
package com.branoro.iot.sdk.business;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.iot.sdk.Logger;
import com.branoro.iot.sdk.SdkConfig;
import com.branoro.iot.sdk.SsidUtil;
import com.branoro.iot.sdk.UserDeviceManagerImpl;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.iot.sdk.openapi.event.MSmartDeviceScanListener;

import java.util.List;
import java.util.Map;

/**
 * 设备管理类
 */
public class MSmartUserDeviceManagerProxy implements MSmartUserDeviceManager {
    /**
     * Bound to the main looper, so every Runnable posted here runs on the main thread, in the
     * order it was posted. When a posted call runs, the proxy method has already returned. Any
     * exception thrown by the delegate at that point is raised on the main thread, not on the
     * thread that made the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once for each proxy and never replaced, so every forwarded call, whether direct or
     * posted, reaches this same delegate instance.
     */
    final MSmartUserDeviceManager delegate = new UserDeviceManagerImpl();

    /**
     * 获取所有设备
     *
     * @param callback 获取设备结果回调
     */
    @Override
    public void getAllDeviceList(final MSmartDataCallback<List<Bundle>> callback) {
        Logger.i("getAllDeviceList");
        // The callback is checked before the login check, so a null callback throws even when the
        // cloud flag is off.
        if (null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        // On failure, checkLogin has already sent (or posted) the 4353 error to this callback, so
        // the method only needs to return.
        if (!checkLogin(callback)) {
            return;
        }
        // On the main thread the delegate is called at once, while this method is still on the
        // stack. From any other thread the call is queued on the handler instead. In both cases
        // the delegate runs on the main thread.
        if (SsidUtil.isMainThread()) {
            delegate.getAllDeviceList(callback);
        } else {
            // The anonymous Runnable captures the final parameters. The delegate therefore
            // receives exactly these references later, when the main looper reaches the posted
            // message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getAllDeviceList(callback);
                }
            });
        }
    }

    /**
     * 查询指定设备
     *
     * @param deviceId 设备ID
     * @param callback 查询设备结果回调
     */
    @Override
    public void getDeviceByID(final String deviceId, final MSmartDataCallback<Bundle> callback) {
        Logger.i("getDeviceByID");
        // TextUtils.isEmpty rejects both null and "" for deviceId, so either one throws before
        // anything is logged as forwarded.
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.getDeviceByID(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getDeviceByID(deviceId, callback);
                }
            });
        }
    }

    /**
     * 添加设备
     * @param deviceId 设备ID
     * @param deviceType 设备类型
     * @param callback 返回结果
     */
    @Override
    public void addDevice(final String deviceId, final String deviceType, final MSmartStepDataCallback<Bundle> callback) {
        Logger.i("addDevice");
        // Only deviceId and the callback are required. deviceType is not checked and may reach the
        // delegate as null or empty.
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.addDevice(deviceId, deviceType, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.addDevice(deviceId, deviceType, callback);
                }
            });
        }
    }

    /**
     * 终止添加设备
     */
    @Override
    public void stopAddDevice() {
        Logger.i("stopAddDevice");
        // No callback exists here, so checkLogin is given null. When the cloud flag is off, the
        // call returns silently and the caller gets no error and no exception.
        if (!checkLogin(null)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.stopAddDevice();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.stopAddDevice();
                }
            });
        }
    }

    /**
     * 获取多个设备的userList
     *
     * @param deviceIds 设备 ID 列表
     * @param callback  用户列表查询结果回调
     */
    @Override
    public void getDeviceUserList(final List<String> deviceIds, final MSmartDataCallback<List<Bundle>> callback) {
        Logger.i("getDeviceUserList");
        // A null list and an empty list are both rejected, so the delegate always receives at
        // least one entry. The individual IDs inside the list are not checked.
        if (null == deviceIds || deviceIds.isEmpty() || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.getDeviceUserList(deviceIds, callback);
        } else {
            // The list is captured by reference and not copied here. If the caller changes it
            // before this posted Runnable runs, the delegate sees the changed contents.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getDeviceUserList(deviceIds, callback);
                }
            });
        }
    }

    /**
     * 查询设备下用户列表
     *
     * @param deviceId 设备ID
     * @param callback 查询结果的回调
     */
    @Override
    public void getDeviceUserList(final String deviceId, final MSmartDataCallback<List<Bundle>> callback) {
        // The log tag here differs from the list overload above, so log lines can tell the two
        // getDeviceUserList variants apart.
        Logger.i("getDevicesUserList");
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.getDeviceUserList(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getDeviceUserList(deviceId, callback);
                }
            });
        }
    }

    /**
     * 激活设备
     *
     * @param deviceSN 设备SN
     * @param callback 激活设备结果回调
     */
    @Override
    public void activeDevice(final String deviceSN, final MSmartCallback callback) {
        Logger.i("activeDevice: " + deviceSN);
        // The serial must be non-empty. Its format is not checked here.
        if (TextUtils.isEmpty(deviceSN) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.activeDevice(deviceSN, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.activeDevice(deviceSN, callback);
                }
            });
        }
    }

    /**
     * 删除云端设备
     *
     * @param deviceId 设备ID
     * @param callback 删除设备结果回调
     */
    @Override
    public void deleteDevice(final String deviceId, final MSmartCallback callback) {
        Logger.i("deleteDevice: " + deviceId);
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.deleteDevice(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.deleteDevice(deviceId, callback);
                }
            });
        }
    }

    /**
     * 邀请其他用户共享设备
     *
     * @param userId   邀请用户ID(账号)
     * @param deviceId 设备ID
     * @param callback 邀请用户结果回调
     */
    @Override
    public void inviteDeviceUser(final String userId, final String deviceId, final MSmartCallback callback) {
        Logger.i("inviteDeviceUser: " + userId + "  deviceID:" + deviceId);
        // Both userId and deviceId must be non-empty. The check is an OR of three conditions, so
        // any single missing value throws.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.inviteDeviceUser(userId, deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.inviteDeviceUser(userId, deviceId, callback);
                }
            });
        }
    }

    /**
     * 确认设备共享申请
     *
     * @param deviceId   设备ID
     * @param userId     用户ID
     * @param pendingApplyDeviceReplace 是否同意
     * @param callback 确认用户结果回调
     */
    @Override
    public void confirmDeviceApply(final String deviceId, final String userId, final boolean pendingApplyDeviceReplace, final MSmartCallback callback) {
        Logger.i("confirmDeviceApply: " + userId + "  deviceID:" + deviceId);
        // The boolean decision is a primitive and is passed through as is. Only the two IDs and
        // the callback are checked.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.confirmDeviceApply(deviceId, userId, pendingApplyDeviceReplace, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.confirmDeviceApply(deviceId, userId, pendingApplyDeviceReplace, callback);
                }
            });
        }
    }

    /**
     * 申请设备共享
     *
     * @param deviceId 设备ID
     * @param userId   被申请用户userId
     * @param callback 申请设备结果回调
     */
    @Override
    public void applyDevice(final String deviceId, final String userId, final MSmartCallback callback) {
        Logger.i("applyDevice: " + userId + "  deviceID:" + deviceId);
        // Argument order for the delegate is deviceId then userId, which is the reverse of
        // inviteDeviceUser and deleteDeviceUser. Keep this order when editing the calls.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.applyDevice(deviceId, userId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.applyDevice(deviceId, userId, callback);
                }
            });
        }
    }

    /**
     * 确认设备被邀请的共享
     *
     * @param deviceId 设备ID
     * @param userId   当前用户ID
     * @param isAgree  是否同意  true: 同意  false: 不同意
     * @param callback 返回结果
     */
    @Override
    public void confirmDeviceInvitation(final String deviceId, final String userId, final boolean isAgree, final MSmartCallback callback) {
        Logger.i("confirmDeviceInvitation: " + userId + "  deviceID:" + deviceId);
        // isAgree needs no check. Passing false still requires both IDs and a callback.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.confirmDeviceInvitation(deviceId, userId, isAgree, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.confirmDeviceInvitation(deviceId, userId, isAgree, callback);
                }
            });
        }
    }

    /**
     * 删除设备包含的用户
     *
     * @param userId   被删除用户的userId
     * @param deviceId 设备ID
     * @param callback 删除设备包含的用户结果回调
     */
    @Override
    public void deleteDeviceUser(final String userId, final String deviceId, final MSmartCallback callback) {
        Logger.i("deleteDeviceUser: " + userId + "  deviceID:" + deviceId);
        // Note the argument order: userId comes first and deviceId second, matching the delegate
        // call below.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.deleteDeviceUser(userId, deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.deleteDeviceUser(userId, deviceId, callback);
                }
            });
        }
    }

    /**
     * 开启设备扫描
     *
     * @param timeout  扫描过程超时时间
     */
    @Override
    public void startScanLanDevice(final int timeout, final MSmartDataCallback<List<Bundle>> callback) {
        Logger.i("startScanLanDevice");
        // Neither timeout nor callback is validated; both are passed through as they are.
        if (!checkLogin(callback)) {
            // Reached when the cloud flag is off. If the callback is null, nothing is reported and
            // the scan does not start.
            return;
        }
        // The timeout is passed unchanged, so a zero or negative value reaches the delegate as
        // given.
        if (SsidUtil.isMainThread()) {
            delegate.startScanLanDevice(timeout, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.startScanLanDevice(timeout, callback);
                }
            });
        }
    }

    /**
     * 注册设备扫描监听
     *
     * @param listener 设备结果监听
     */
    @Override
    public void registerDeviceScanListener(final MSmartDeviceScanListener listener) {
        Logger.i("registerDeviceScanListener");
        // Unlike most methods, failures here are silent: a null listener or a failed login check
        // just returns, with no exception and no callback.
        if (!checkLogin(null) || null == listener) {
            return;
        }
        // Registration happens directly on the calling thread rather than being posted, so it is
        // complete by the time this method returns.
        delegate.registerDeviceScanListener(listener);
    }

    /**
     * 移除设备扫描监听
     * @param listener 设备结果监听
     */
    @Override
    public void removeDeviceScanListener(final MSmartDeviceScanListener listener) {
        Logger.i("removeDeviceScanListener");
        // There is no login check here, so a listener can still be removed after the cloud flag
        // has been turned off. Removal happens on the calling thread.
        if (null == listener) {
            return;
        }
        delegate.removeDeviceScanListener(listener);
    }

    /**
     * 开始设备配网
     *
     * @param scanResult     待配网设备的扫描结果
     * @param homeWifiSSID   待配置网络SSID
     * @param cipherType     WiFi加密类型
     * @param homeWifiPWD    路由接口密码
     * @param stepDataCallback 配置过程回调，可获取配网阶段状态与结果 {@link MSmartStepDataCallback}
     */
    @Override
    public void startConfigureDevice(final ScanResult scanResult, final String homeWifiSSID, final int cipherType, final String homeWifiPWD,
                                     final MSmartStepDataCallback<Bundle> stepDataCallback) {
        Logger.i("startConfigureDevice");
        // Only the scan result and the callback are required here. homeWifiSSID is not checked and
        // may be null.
        if (null == scanResult || null == stepDataCallback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        // 加密类型为6102时允许不提供密码
        if (cipherType != 6102 && TextUtils.isEmpty(homeWifiPWD)) {
            // Example: cipherType 6102 with a null password passes this check. Any other type with
            // a null or "" password throws, before the login check runs.
            throw new IllegalArgumentException("Illegal params!");
        }
        // The parameter checks come before the login check, so invalid arguments throw even when
        // the cloud flag is off.
        if (!checkLogin(stepDataCallback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.startConfigureDevice(scanResult, homeWifiSSID, cipherType, homeWifiPWD, stepDataCallback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.startConfigureDevice(scanResult, homeWifiSSID, cipherType, homeWifiPWD, stepDataCallback);
                }
            });
        }
    }

    /**
     * 开始设备配网
     *
     * @param deviceSSIDOrMac 待配网的设备标识，设备SSID或MAC
     * @param homeWifiSSID     家庭网络SSID
     * @param homeBSSID      家庭网络BSSID
     * @param cipherType      家庭网络加密类型
     * @param homeWifiPWD 家庭网络密码
     * @param stepDataCallback  配置过程回调，可获取配网阶段状态与结果 {@link MSmartStepDataCallback}
     */
    @Override
    public void startConfigureDevice(final String deviceSSIDOrMac, final String homeWifiSSID, final String homeBSSID, final int cipherType, final String homeWifiPWD,
                                     final MSmartStepDataCallback<Bundle> stepDataCallback) {
        Logger.i("startConfigureDevice");
        // The device identifier must be non-empty. homeWifiSSID and homeBSSID are not checked and
        // are forwarded as given.
        if (TextUtils.isEmpty(deviceSSIDOrMac) || null == stepDataCallback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        // 加密类型为6102时允许不提供密码
        if (cipherType != 6102 && TextUtils.isEmpty(homeWifiPWD)) {
            // Same password rule as the ScanResult overload: only cipherType 6102 may omit the
            // password.
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(stepDataCallback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.startConfigureDevice(deviceSSIDOrMac, homeWifiSSID, homeBSSID, cipherType, homeWifiPWD, stepDataCallback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.startConfigureDevice(deviceSSIDOrMac, homeWifiSSID, homeBSSID, cipherType, homeWifiPWD, stepDataCallback);
                }
            });
        }
    }

    /**
     * 恢复设备配网
     */
    @Override
    public void resumeConfigureDevice() {
        Logger.i("resumeConfigureDevice");
        // No login check is made. Resuming is forwarded even when the cloud flag is off, and there
        // is no callback to report anything.
        if (SsidUtil.isMainThread()) {
            delegate.resumeConfigureDevice();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.resumeConfigureDevice();
                }
            });
        }
    }

    /**
     * 终止设备配网流程
     */
    @Override
    public void stopConfigureDevice() {
        Logger.i("stopConfigureDevice");
        // Stopping also skips the login check, so an ongoing configuration can be stopped whatever
        // the cloud flag says. The call is posted when made off the main thread.
        if (SsidUtil.isMainThread()) {
            delegate.stopConfigureDevice();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.stopConfigureDevice();
                }
            });
        }
    }


    /**
     * 根据二维码获取对应的配网标志
     *
     * @param qrCode 设备二维码信息
     */
    @Override
    public int getConfigureTypeByQRCode(String qrCode) {
        Logger.i("getConfigureTypeByQRCode: "+qrCode);
        // An empty or null QR code throws. Otherwise the delegate's result is returned on the
        // calling thread, with no login check and no posting.
        if (TextUtils.isEmpty(qrCode)) {
          throw new IllegalArgumentException("Illegal params!");
        }
        return delegate.getConfigureTypeByQRCode(qrCode);
    }

    /**
     * 获取设备类型名称
     * @param deviceId 设备ID
     * @param callback 获取设备名称的回调
     */
    @Override
    public void getDeviceTypeName(final String deviceId, final MSmartDataCallback<Bundle> callback) {
        Logger.i("getDeviceTypeName");
        // Both the device ID and the callback are required. Failures after validation come back
        // through the callback, not as exceptions.
        if (TextUtils.isEmpty(deviceId) || null == callback) {
          throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.getDeviceTypeName(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.getDeviceTypeName(deviceId, callback);
                }
            });
        }
    }

    /**
     * 设备固件版本查询
     *
     * @param deviceId 设备ID
     * @param callback 回调
     */
    @Override
    public void queryDeviceCurrentVer(final String deviceId, final MSmartStepDataCallback<Bundle> callback) {
        Logger.i("queryDeviceCurrentVer");
        // The callback is a step callback. A failed login reaches it through onError, which it
        // accepts because checkLogin takes any MSmartErrorCallback.
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.queryDeviceCurrentVer(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.queryDeviceCurrentVer(deviceId, callback);
                }
            });
        }
    }

    /**
     * OTA升级
     *
     * @param deviceId 设备ID
     * @param otaVersion           OTA升级版本
     * @param pendingStatusReplace 升级选项
     * @param callback             升级过程阶段及进度回调
     */
    @Override
    public void startOTAUpdate(final String deviceId, final String otaVersion, final boolean pendingStatusReplace, final MSmartStepDataCallback<Bundle> callback) {
        Logger.i("startOTAUpdate");
        // The OTA version must also be non-empty. The pendingStatusReplace flag is passed through
        // unchecked.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(otaVersion) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.startOTAUpdate(deviceId, otaVersion, pendingStatusReplace, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.startOTAUpdate(deviceId, otaVersion, pendingStatusReplace, callback);
                }
            });
        }
    }

    /**
     * 更新设备状态
     *
     * @param deviceId 设备ID
     * @param state      设备状态
     * @param callback   更新设备状态结果回调
     */
    @Override
    public void updateDeviceState(final String deviceId, final Map<String, String> state, final MSmartDataCallback<MSmartDeviceState> callback) {
        Logger.i("updateDeviceState");
        // The state map is not checked, so a null or empty map is forwarded to the delegate
        // unchanged. The map is captured by reference and not copied here.
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.updateDeviceState(deviceId, state, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.updateDeviceState(deviceId, state, callback);
                }
            });
        }
    }

    /**
     * 查询本地设备状态
     *
     * @param deviceId 设备ID
     * @return 设备状态, 未登录时为null
     */
    @Override
    public MSmartDeviceState getDeviceState(String deviceId) {
        Logger.i("getDeviceState");
        // This method is synchronous and runs on the calling thread. Callers must handle a null
        // result, which is returned here when the cloud flag is off.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Illegal params!");
        }
        // Passing null means no error is reported. The null return value is the only sign that the
        // check failed.
        if (!checkLogin(null)) {
            return null;
        }
        return delegate.getDeviceState(deviceId);
    }

    /**
     * 查询设备状态
     *
     * @param deviceId 设备ID
     * @param forceCloud 是否强制查询云端状态
     * @param callback   查询设备状态结果回调
     */
    @Override
    public void queryDeviceState(final String deviceId, final boolean forceCloud, final MSmartDataCallback<MSmartDeviceState> callback) {
        Logger.i("queryDeviceState");
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.queryDeviceState(deviceId, forceCloud, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.queryDeviceState(deviceId, forceCloud, callback);
                }
            });
        }
    }

    /**
     * 发送设备数据
     *
     * @param deviceId 设备ID
     * @param data 发送的数据
     * @param callback 返回数据
     */
    @Override
    public void sendDeviceData(final String deviceId, final byte[] data, final MSmartDataCallback<byte[]> callback) {
        Logger.i("sendDeviceData");
        // Only deviceId is required. Both data and the callback may be null, and with a null
        // callback a failed login check returns silently.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.sendDeviceData(deviceId, data, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The byte array is captured by reference and not copied here, so changes the
                    // caller makes before this Runnable runs are what gets sent.
                    delegate.sendDeviceData(deviceId, data, callback);
                }
            });
        }
    }

    /**
     * Updates a device's name and description. Only deviceId and the callback are required;
     * deviceName and deviceDesc may be null or empty and are forwarded as given.
     */
    @Override
    public void modifyDeviceInfo(final String deviceId, final String deviceName, final String deviceDesc, final MSmartCallback callback) {
        Logger.i("modifyDeviceInfo");
        if (TextUtils.isEmpty(deviceId) || null == callback) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.modifyDeviceInfo(deviceId, deviceName, deviceDesc, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.modifyDeviceInfo(deviceId, deviceName, deviceDesc, callback);
                }
            });
        }
    }

    @Override
    public void checkOTAFirmware(final String deviceId, final MSmartDataCallback<Bundle> callback) {
        Logger.i("checkOTAFirmware");
        // Only deviceId is checked. A null callback is accepted, and in that case a failed login
        // check is silent.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("Illegal params!");
        }
        if (!checkLogin(callback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.checkOTAFirmware(deviceId, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.checkOTAFirmware(deviceId, callback);
                }
            });
        }
    }

    /**
     * 检查用户是否已经登录
     *
     * @param errorCallback 错误回调
     * @return true: 表示已经登录
     */
    private boolean checkLogin(MSmartErrorCallback errorCallback) {
        // The flag is read again on every call, nothing is cached, so a change to SdkConfig takes
        // effect on the very next request.
        if (!SdkConfig.getInstance().cloudEnabled) {
            Logger.d("User not login,please login first!");
            // A null callback makes the failure silent: the caller is told nothing and the call
            // simply returns. stopAddDevice, registerDeviceScanListener and getDeviceState have no
            // callback to tell.
            if (errorCallback != null) {
                // The error is delivered on the main thread. When the caller is on another thread,
                // onError is posted and may run after this method has already returned false.
                if (SsidUtil.isMainThread()) {
                    // Every caller that passes a callback receives code 4353 with this message and
                    // a null third argument, and each failure builds a new message object.
                    errorCallback.onError(new MSmartErrorMessage(4353, "User not login, please login first!", null));
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(new MSmartErrorMessage(4353, "User not login, please login first!", null));
                        }
                    });
                }
            }
            // False is returned whether or not a callback was notified, so every caller returns
            // early and the delegate is not reached.
            return false;
        }
        return true;
    }

    /**
     * Forwards a raw request with no argument checks: service, action and requestData may each be
     * null or empty. Only the login check and the main-thread dispatch apply.
     */
    @Override
    public void sendDataToBaseServer(final String service, final String action, final String requestData, final MSmartDataCallback<Bundle> requestCallback) {
        Logger.i("sendDataToBaseServer");
        if (!checkLogin(requestCallback)) {
            return;
        }
        if (SsidUtil.isMainThread()) {
            delegate.sendDataToBaseServer(service, action, requestData, requestCallback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sendDataToBaseServer(service, action, requestData, requestCallback);
                }
            });
        }
    }
}
