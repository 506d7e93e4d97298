/*
 * Tracks three conditions and starts device scanning when all of them hold: a start event has
 * arrived, a Wi-Fi or Ethernet network is present, and the app is resumed. When the single
 * instance is created, it registers the activity lifecycle callbacks and adds itself as an event
 * handler. Event 4097 runs start(), which initialises the network registry, reads the current
 * network and subscribes the network listener. Event 4098 runs stop(). The three volatile flags
 * are also written by ActivityLifecycleListener and NetworkChangeListener, and each of these
 * starts or stops the scanner itself as the flags change.
 */
package com.branoro.iot.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * APP状态监控，包含三种状态：STARTED，NETWORK Available，RESUMED
 * 三者同时满足时启动设备扫描
 */
public final class AppStateMonitor implements EventHandler {

    /**
     * Soft reference: if its referent has been cleared, getInstance builds a new instance, and
     * that constructor registers lifecycle callbacks and an event handler again.
     */
    private static SoftReference<AppStateMonitor> instanceRef;
    private Application app;

    volatile boolean started;
    volatile boolean networkAvailable;
    volatile boolean resumed;

    public static synchronized AppStateMonitor getInstance(Context context) {
        AppStateMonitor instance = null;
        if (instanceRef != null) {
            instance = instanceRef.get();
        }
        if (instance == null) {
            instance = new AppStateMonitor(context);
            instanceRef = new SoftReference<>(instance);
        }
        return instance;

    }

    private AppStateMonitor(Context context) {
        // The application context is cast to Application, so a context whose application context
        // is not an Application throws ClassCastException here.
        this.app = (Application) context.getApplicationContext();
        // Field initializers at the end of the class run before this constructor body, so
        // lifecycleCallbacks and networkCallback are already non-null here.
        this.app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

        this.started = false;
        this.networkAvailable = false;
        this.resumed = false;

        // Add event handler
        EventDispatcher.getInstance().addHandler(this);
    }

    /**
     * 收到START事件，启动和初始化网络管理器，并根据状态判断是否立即启动设备发现服务
     */
    private synchronized void start() {
        // Repeated start events are ignored until stop() clears the flag; the registry
        // initialisation and the listener registration happen once per start.
        if (!this.started) {
            this.started = true;
            //初始化网络管理器
            DeviceRegistry2.getInstance().init(this.app);
            //根据当前网络信息初始化网络可用状态
            this.networkAvailable = isNetworkAvailable(DeviceRegistry2.getInstance().getNetworkInfo());
            //注册网络状态监听器
            DeviceRegistry2.getInstance().addListener(this.networkCallback);

            //如果处于前台且网络可用，则立即启动扫描
            if (isAppInForeground() && networkAvailable) {
                DeviceScanner.getInstance().start();
            }
        }
    }

    /**
     * 收到STOP事件，移除网络状态监听器
     */
    private synchronized void stop() {
        if (started) {
            // Removes the callback straight from the registry's listeners collection, so later
            // network callbacks no longer reach NetworkChangeListener; the resumed flag is left as
            // it is.
            DeviceRegistry2.getInstance().listeners.remove(this.networkCallback);

            this.started = false;
            this.networkAvailable = false;
        }
    }

    // 判断APP是否正在前台运行
    final boolean isAppInForeground() {
        // Looks for a running process named after the package with IMPORTANCE_FOREGROUND; if the
        // process list is null, the app counts as in the background.
        ActivityManager am = (ActivityManager) this.app.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.app.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.processName.equals(packageName)
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }
        return false;
    }

    static boolean isNetworkAvailable(NetworkInfo networkInfo) {
        // Only Wi-Fi and Ethernet count; for example, a mobile-data NetworkInfo or a null one
        // gives false, which keeps scanning off.
        return networkInfo != null && (ConnectivityManager.TYPE_WIFI == networkInfo.getType()
                || ConnectivityManager.TYPE_ETHERNET == networkInfo.getType());
    }

    /**
     * 处理START和STOP事件
     *
     * @param event 事件
     * @return 返回为空
     */
    @Override
    public MSmartErrorMessage handleEvent(MSmartEvent event) {
        switch (event.eventCode) {
            case 4097: {
                start();

                break;
            }
            case 4098: {
                stop();

                break;
            }

            default:
                break;
        }

        return null;
    }

    //监听Activity生命周期变化，以跟踪APP的前后台状态
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new ActivityLifecycleListener(this);

    private NetworkStateListener networkCallback = new NetworkChangeListener(this);
}
