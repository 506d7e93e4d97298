/*
 * Singleton entry point that configures the SDK once and then hands out manager objects by name.
 * initSDKWithAppID checks its arguments and fills SdkConfig. It then starts the database, the app
 * state monitor and the log uploader thread, and fills a name-to-proxy cache chosen by
 * FeatureFlags. mInitialized is set only at the end of that method, and getSDKManager and
 * handlePushMessage both depend on it. Event listeners are added to and removed from
 * EventDispatcher's shared listener collection.
 */
package com.branoro.iot.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.iot.sdk.AppStateMonitor;
import com.branoro.iot.sdk.DatabaseManager;
import com.branoro.iot.sdk.DeviceRegistry2;
import com.branoro.iot.sdk.EventDispatcher;
import com.branoro.iot.sdk.ExecutorHolder;
import com.branoro.iot.sdk.FeatureFlags;
import com.branoro.iot.sdk.Logger;
import com.branoro.iot.sdk.LogUploader;
import com.branoro.iot.sdk.SdkConfig;
import com.branoro.iot.sdk.business.MSmartUserManagerProxy;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK入口，负责SDK的初始化，提供获取SDK管理器的入口
 */
@SuppressWarnings("unused")
public final class MSmartSDK {

    private static final String TAG = "MSmartSDK";

    /**
     * 常量，UserManager名字
     */
    public static final String USER_MANAGER_NAME = "userManager";
    /**
     * 常量，FamilyManager名字
     */
    public static final String FAMILY_MANAGER_NAME = "familyManager";
    /**
     * 常量，DeviceManager名字
     */
    public static final String DEVICE_MANAGER_NAME = "deviceManager";
    /**
     * 常量，RequestManager名字
     */
    private static final String REQUEST_MANAGER_NAME = "requestManager";


    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns this
     * one object.
     */
    private static final MSmartSDK INSTANCE = new MSmartSDK();

    /**
     * 缓存管理器的Map
     */
    private final Map<String, Object> mManagerCache = new HashMap<>();

    /**
     * 获取SDK单例
     *
     * @return SDK单例
     */
    public static MSmartSDK getInstance() {
        return INSTANCE;
    }

    /**
     * SDK是否初始化完成
     */
    private volatile boolean mInitialized;

    /**
     * 私有化构造函数
     */
    private MSmartSDK() {
    }

    /**
     * 初始化sdk
     *
     * @param appContext sdk初始化的应用上下文
     * @param appID      APPID
     * @param appKey     appKey
     * @param appSrc     appSrc
     * @throws IllegalArgumentException 参数不合法抛出此异常
     */
    public final synchronized void initSDKWithAppID(Context appContext, String appID,
                                                    String appKey,
                                                    String appSrc) {
        // A repeated call after a successful init returns at once and ignores the new arguments.
        // Because the method is synchronized, two concurrent callers cannot both run the setup
        // below.
        if (mInitialized) {
            return;
        }
        if (appContext == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey) ||
                TextUtils.isEmpty(appSrc)) {
            throw new IllegalArgumentException("Initializing SDK failed,params should not be null!");
        }

        // Only the application context is kept, so SdkConfig does not hold on to an Activity
        // passed in by the caller.
        appContext = appContext.getApplicationContext();
        final SdkConfig sdkConfig = SdkConfig.getInstance();
        sdkConfig.context = appContext.getApplicationContext();
        sdkConfig.appId = appID;
        sdkConfig.appKey = appKey;
        sdkConfig.serverUrl = appSrc;
        // Session fields are reset on every first init. cloudEnabled starts false, so
        // handlePushMessage drops every message until other code sets it true.
        sdkConfig.userId = "1";
        sdkConfig.cloudEnabled = false;
        sdkConfig.deviceKey = null;
        sdkConfig.sessionKey = null;
        sdkConfig.sessionToken = null;

        // In debug mode a fixed host is used. Otherwise the system property "branoro.server" is
        // read, falling back to its default. The chosen string is stored in SdkConfig.accessToken.
        final String appServer = FeatureFlags.debugMode ? "api.example" : System.getProperty("branoro.server", "api.example:10050");
        SdkConfig.getInstance().debugEnabled = FeatureFlags.debugMode;
        SdkConfig.getInstance().accessToken = appServer;
        SdkConfig.getInstance().region = "v1";
        SdkConfig.getInstance().pushEnabled = FeatureFlags.pushEnabled;
        SdkConfig.getInstance().logEnabled = FeatureFlags.logEnabled;

        DatabaseManager.getInstance().init(appContext, "MSMART_SDK3");

        AppStateMonitor.getInstance(appContext);

        final LogUploader logUploader = LogUploader.getInstance();
        // The running flag is set before the uploader is submitted, so later inits never queue a
        // second upload task.
        if (!logUploader.running) {
            logUploader.running = true;
            ExecutorHolder.getCachedThreadPool().execute(logUploader.uploader);
        }

        // Keys are lowercased so that getSDKManager can match names case-insensitively. Any
        // reflective failure is printed and swallowed, and every put after the failing one is
        // skipped. Init still completes, and lookups for the missing managers then throw
        // IllegalArgumentException.
        try {
            mManagerCache.put(USER_MANAGER_NAME.toLowerCase(), new MSmartUserManagerProxy());
            // In family mode both a family manager and a family device manager are cached.
            // Otherwise no "familymanager" key exists, so asking for FAMILY_MANAGER_NAME fails.
            if (FeatureFlags.familyMode) {
                Logger.debug(getClass().getPackage().getName());
                mManagerCache.put(FAMILY_MANAGER_NAME.toLowerCase(), Class.forName("com.branoro.iot" +
                        ".sdk.business.MSmartFamilyManagerProxy").newInstance());
                mManagerCache.put(DEVICE_MANAGER_NAME.toLowerCase(), Class.forName("com.branoro." +
                        "iot.sdk.business.MSmartFamilyDeviceManagerProxy").newInstance());
            } else {
                mManagerCache.put(DEVICE_MANAGER_NAME.toLowerCase(), Class.forName("com.branoro." +
                        "iot.sdk.business.MSmartUserDeviceManagerProxy").newInstance());
            }
            // REQUEST_MANAGER_NAME is private, so callers can reach this manager only by passing
            // the literal string "requestManager".
            if (FeatureFlags.requestManagerEnabled) {
                mManagerCache.put(REQUEST_MANAGER_NAME.toLowerCase(), Class.forName("com.branoro" +
                        ".iot.sdk.business.MSmartRequestManagerProxy").newInstance());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 注册本地设备变化监听
        DeviceRegistry2.getInstance().register(appContext);
        // 设置初始化完成
        mInitialized = true;

        // The app key is masked as "***" in the log, while appID and appSrc are logged as given.
        String format = String.format("Initializing SDK success:{appID:%s,mAppKey:%s,mAppSrc:%s}",
                appID, "***", appSrc);
        Logger.info(TAG, format);
    }

    /**
     * 开启日志
     *
     * @param enabled 是否开启日志记录
     */
    public final void enableLog(boolean enabled) {
        Logger.setEnabled(enabled);
        Logger.flush();
    }

    /**
     * 注册SDK事件监听
     *
     * @param sdkEventListener 监听器
     * @see MSmartEventListener
     */
    public final void registerSDKEventListener(MSmartEventListener sdkEventListener) {
        // A null listener is ignored rather than added to the dispatcher's collection.
        if (null == sdkEventListener) {
            return;
        }
        EventDispatcher.getInstance().listeners.add(sdkEventListener);
    }

    /**
     * 移除SDK事件监听
     *
     * @param sdkEventListener 监听器
     * @see MSmartEventListener
     */
    public final void removeSDKEventListener(MSmartEventListener sdkEventListener) {
        if (null == sdkEventListener) {
            return;
        }

        EventDispatcher.getInstance().listeners.remove(sdkEventListener);
    }

    /**
     * 获取SDK管理器
     *
     * @param managerName 参照当前声明的常量字符串
     * @return 返回对应的管理器
     * @throws IllegalArgumentException 管理器名称不合法
     * @throws IllegalStateException    SDk没有初始化
     * @see #USER_MANAGER_NAME
     * @see #DEVICE_MANAGER_NAME
     * @see #FAMILY_MANAGER_NAME
     */
    public final Object getSDKManager(String managerName) {
        // The init check runs before the name check, so any call made before init throws
        // IllegalStateException, whatever the name.
        if (!mInitialized) {
            throw new IllegalStateException("MSmartSDk was not initialized");
        }

        if (TextUtils.isEmpty(managerName)) {
            throw new IllegalArgumentException("Manager name Illegal!");
        }
        // The name is lowercased before lookup. For example, "DeviceManager" becomes
        // "devicemanager", which matches the key stored during init.
        final Object manager = mManagerCache.get(managerName.toLowerCase());
        if (null == manager) {
            throw new IllegalArgumentException("Manager name Illegal!");
        }
        return manager;
    }

    /**
     * 处理app推送服务收到的消息
     *
     * @param message 消息key
     */
    public final void handlePushMessage(String message) {
        // The message is silently dropped before init and in local connection mode. No exception
        // or event is raised in either case.
        if (!mInitialized)//未初始化
            return;
        if(!SdkConfig.getInstance().cloudEnabled)//本地连接模式
            return;
        Logger.debug(message);

        // 推送消息事件
        MSmartEvent mSmartEvent = new MSmartEvent(16387, message);
        // The raw message is wrapped in an event with code 16387 and handed to the dispatcher's
        // handlers.
        EventDispatcher.getInstance().dispatchToHandlers(mSmartEvent);
    }
}
