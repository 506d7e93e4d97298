/*
 * Mutable holder for a key string and a token string.
 */
package com.branoro.iot.sdk;

public final class KeyPair {
    public String key;
    public String token;


    public KeyPair(String key, String token) {
        this.key = key;
        this.token = token;
    }

}
