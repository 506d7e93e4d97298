/*
 * Plain holder for a Wi-Fi SSID, a password and a security-type byte, with no encoding of its own.
 */
package com.branoro.iot.sdk;

public final class WifiCredentialMessage extends Message2 {
    public String ssid;
    public String password;
    public byte securityType;

    public WifiCredentialMessage(String ssid, String password, byte securityType) {
        this.ssid = ssid;
        this.password = password;
        this.securityType = securityType;
    }
}
