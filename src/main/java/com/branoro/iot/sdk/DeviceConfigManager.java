/*
 * Singleton that runs one device-configuration task at a time and picks the task class by type:
 * AP, router or LAN. startConfig refuses while a task is running and stops a waiting one. It then
 * reuses a task held in a SoftReference cache, or builds a new one, and hands it the parameters
 * and callback. resumeConfig restarts a waiting task through startDefault, stopConfig stops and
 * drops the current task, and isRunning and isWaiting read the current task's state. Every public
 * instance method is synchronized on the manager, so a state check and the swap of the current
 * task happen together.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

import java.lang.ref.SoftReference;

public class DeviceConfigManager {
    /**
     * 配置管理器实例
     */
    private static volatile DeviceConfigManager instance;

    /**
     * 当前配置任务
     */
    private volatile DeviceConfigTask current;
    /**
     * Set to TYPE_NONE here and again by stopConfig; nothing else in the manager writes or reads
     * it.
     */
    private volatile int state = ConfigType.TYPE_NONE;
    /**
     * AP配置任务缓存
     */
    private volatile SoftReference<ApConfigController> apConfigRef;
    /**
     * 路由配置任务缓存
     */
    private volatile SoftReference<DeviceMlcConfigHelper> routerConfigRef;
    /**
     * 局域网配置任务缓存
     */
    private volatile SoftReference<LanDeviceConfigTask> lanConfigRef;

    protected DeviceConfigManager() {
    }

    /**
     * 获取配置管理器实例
     */
    public static DeviceConfigManager getInstance() {
        // Double-checked locking: the volatile field lets the first null check skip the lock once
        // the instance exists, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (DeviceConfigManager.class) {
                if (instance == null) {
                    instance = new DeviceConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * <p/>
     * 开始配网步骤
     *
     * @param type     配置类型
     * @param params   配置参数
     * @param callback 配置回调
     */
    public final synchronized boolean startConfig(int type, ConfigParams params,
                                                  MSmartStepDataCallback<Bundle> callback) {

        // A running task makes this throw rather than return false, so callers must stop it first;
        // a waiting task is instead stopped silently and replaced.
        if (this.isRunning()) {
            throw new IllegalStateException("Device configuration is running, please stop it first!");
        }

        if (this.isWaiting()) {
            stopConfig();
        }

        if (type == ConfigType.TYPE_AP) {

            // 创建或获取AP配网控制者
            if (this.apConfigRef != null && this.apConfigRef.get() != null) {

                // Reuse the cached controller while the soft reference still holds it, so the
                // object survives between runs unless the collector clears it under memory
                // pressure.
                this.current = this.apConfigRef.get();
            } else {

                // Cache the new controller softly so a later AP run can reuse it.
                this.current = new ApConfigController();
                this.apConfigRef = new SoftReference<>((ApConfigController) this.current);
            }
        } else if (type == ConfigType.TYPE_ROUTER) {

            // 创建或获取路由配网控制者
            if (this.routerConfigRef != null && this.routerConfigRef.get() != null) {

                this.current = this.routerConfigRef.get();
            } else {

                this.current = new DeviceMlcConfigHelper();
                this.routerConfigRef =
                        new SoftReference<>((DeviceMlcConfigHelper) this.current);
            }
        } else if (type == ConfigType.TYPE_LAN) {

            //创建或获取局域网配网控制者
            if (lanConfigRef != null && lanConfigRef.get() != null) {
                current = lanConfigRef.get();
            } else {
                current = new LanDeviceConfigTask();
                lanConfigRef = new SoftReference<>((LanDeviceConfigTask) current);
            }

        } else {

            // Any other type, TYPE_NONE (4) included, is rejected.
            throw new IllegalArgumentException("Device config type is NONE!");
        }

        // The chosen task decides the result; LanDeviceConfigTask, for one, returns false when its
        // own state is waiting or running.
        return this.current.startConfig(params, callback);
    }

    /**
     * <p/>
     * 恢复配网
     */
    public final synchronized boolean resumeConfig() {

        // Only a waiting task is restarted; a running one is left alone and reported as success,
        // while a stopped, finished or failed task, or no task at all, makes this throw.
        if (this.isWaiting()) {

            // 重新开始配网步骤
            return this.current.startDefault();
        } else if (this.isRunning()) {

            Logger.debug("Device configuration is waiting!");
            return true;
        }

        throw new IllegalStateException("Resume failed,Device configuration is not in waiting!");
    }

    /**
     * <p/>
     * 停止配置
     */
    public final synchronized void stopConfig() {

        // Clearing current makes isRunning and isWaiting report false afterwards, and the next
        // startConfig chooses a task afresh.
        if (this.current != null) {

            // 停止配网
            this.current.stopConfig();
            this.current = null;
        }
        state = ConfigType.TYPE_NONE;
    }

    /**
     * 是否正在配网
     */
    public final synchronized boolean isRunning() {

        return this.current != null
                && DeviceConfigTask.ConfigState.STATE_RUNNING == this.current.getState();
    }

    /**
     * 是否处于等待状态
     */
    public final synchronized boolean isWaiting() {

        return current != null
                && DeviceConfigTask.ConfigState.STATE_WAITING == current.getState();
    }


    /**
     * <p/>
     * 配网类型
     */
    public static final class ConfigType {

        public static final int TYPE_AP = 1;
        public static final int TYPE_ROUTER = 2;
        public static final int TYPE_LAN = 3;
        public static final int TYPE_NONE = 4;

        protected ConfigType() {
        }
    }

}
