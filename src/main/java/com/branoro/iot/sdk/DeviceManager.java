/*
 * Singleton entry point that passes credentials to WifiConfigManager and reconciles a device's
 * token, sn, ip and id in the shared device cache. updateDevice looks up the cached device by ip.
 * If none is found, it first removes any stale entry with the same sn and then creates one for the
 * ip. It writes the new values only when the token, ip or sn differ.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

public class DeviceManager {
    public volatile static DeviceManager instance=null;

    private DeviceManager() {
    }

    public static DeviceManager getInstance(){
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock. The second check stops two threads that both saw
        // null from each building an instance.
        if (instance ==null){
            synchronized (DeviceManager.class){
                if (instance ==null){
                    instance =new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * An IllegalArgumentException from WifiConfigManager.setWifiCredentials is silently dropped,
     * so the caller gets no signal of failure.
     */
    public static void saveDeviceInfo(String mac, String token){
        try {
            WifiConfigManager.setWifiCredentials(mac,token);
        } catch (IllegalArgumentException e) {
        }
    }
    /**
     * 更新设备 token、sn、ip
     */
    public static void updateDevice(String deviceId, String token, String ip,String sn) {
        try {
            // An empty token ends the call before any validation, so no exception is raised for
            // it.
            if(TextUtils.isEmpty(token)) {
                return;
            }
            // keeps the SdkException handler below reachable
            if (false) {
                throw (SdkException) null;
            }
            WifiConfigManager configManager = WifiConfigManager.getInstance();
            // Any other null or empty argument throws IllegalArgumentException, which reaches the
            // caller because only SdkException is caught.
            if (deviceId == null || token == null || ip == null || sn == null || "".equals(deviceId) || "".equals(token)
                    || "".equals(ip) || "".equals(sn)) {
                throw new IllegalArgumentException("Invalid deviceID mac or ip or sn");
            }
            DeviceManager2 cache = configManager.deviceManager;
            if (deviceId == null || token == null || ip == null || sn == null || "".equals(deviceId) || "".equals(token)
                    || "".equals(ip) || "".equals(sn)) {
                throw new IllegalArgumentException("Invalid deviceID mac or ip or sn");
            }
            Device2 device = DeviceManager2.getInstance().findByIp(ip);
            if (device == null) {
                if (TextUtils.isEmpty(sn)) {
                    Logger.log("sn \u65e0\u6cd5\u79fb\u9664\u8bbe\u5907");
                } else {
                    // drop the stale entry registered under the same sn
                    Logger.log("\u79fb\u9664\u8bbe\u5907 sn: " + sn);
                    Device2 stale = cache.findBySn(sn);
                    if (stale != null) {
                        Logger.log("\u79fb\u9664\u8bbe\u5907 sn: " + stale.sn + ", ip = " + stale.ip);
                        // The list is locked during removal so the change does not race with other
                        // code that synchronizes on the same list.
                        synchronized (cache.devices) {
                            cache.devices.remove(stale);
                        }
                    }
                }
                device = DeviceManager2.getInstance().getOrCreateByIp(ip);
            }
            // A call that changes only deviceId leaves the cached device untouched, because the id
            // is written only together with a token, ip or sn change.
            if (!token.equals(device.token) || !ip.equals(device.ip) || !sn.equals(device.sn)) {
                device.setToken(token);
                device.sn = sn;
                device.setIp(ip);
                device.setDeviceId(deviceId);
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
