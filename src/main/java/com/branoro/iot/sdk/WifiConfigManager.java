/*
 * Lazily created singleton whose static setWifiCredentials stores the SSID and password as a new
 * KeyPair in TcpKeyManager, replacing the previous pair. SecureUdpSocket passes that pair to
 * default key agreement.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

/**
 * 管理设备配网信息
 */
public class WifiConfigManager {
    private static volatile WifiConfigManager instance;

    private WifiConfigManager() {
    }

    /**
     * 获取单例对象
     *
     * @return the instance
     */
    public static WifiConfigManager getInstance() {
        if (instance == null) {
            synchronized (WifiConfigManager.class) {
                if (instance == null) {
                    instance = new WifiConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置设备配网的wifi名称和密码
     *
     * @param ssid the ssid
     * @param pwd  the pwd
     */
    public static void setWifiCredentials(String ssid, String pwd) {
        // A null or empty SSID is rejected, while a null or empty password is stored as an empty
        // string.
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("Invalid ssid");
        }

        if (TextUtils.isEmpty(pwd)) {
            pwd = "";
        }

        TcpKeyManager.getInstance().keyPair = new KeyPair(ssid, pwd);
    }

    public DeviceManager2 deviceManager = DeviceManager2.getInstance();

}
