/*
 * Holds per-device session state (address, identifiers, keys and encryption flags) and a ten-entry
 * ring of recently seen sequence numbers used to reject repeats and stale values. The setters are
 * synchronized on the instance. recordSequence both tests a number and records it, so each
 * received value should pass through it exactly once.
 */
package com.branoro.iot.sdk;

public final class Device2 {
    public int sequence;
    public String token = null;
    public String ip = null;
    public boolean keyNegotiated = false;
    public String cloudKey = null;
    public String deviceKey = null;
    public String udpKey = null;
    public String sessionKey = null;
    public boolean encrypted = false;
    private final int historySize = 10;
    /**
     * Ring buffer of recent sequence numbers; 65535 marks an empty slot, written by clearHistory.
     */
    private Integer[] history = new Integer[10];
    private int historyIndex = 0;
    public int encryptType = 1;
    // device serial number
    public String sn = null;
    public String deviceId = null;

    public Device2() {
        clearHistory();
    }

    public final synchronized void setSequence(int number) {
        // Keeps non-negative input in 0..65529, for example 65531 becomes 1; Java's remainder
        // keeps the sign, so -1 stays -1.
        sequence = number % 65530;
    }

    public final synchronized void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public final synchronized void setToken(String token) {
        this.token = token;
    }

    public final synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final synchronized void setIp(String ip) {
        this.ip = ip;
    }

    public final synchronized void setKeyNegotiated(boolean negotiated) {
        keyNegotiated = negotiated;
    }

    public final synchronized void setCloudKey(String key) {
        cloudKey = key;
    }

    public final synchronized void setUdpKey(String key) {
        udpKey = key;
    }

    public final synchronized void setSessionKey(String key) {
        sessionKey = key;
    }

    public final synchronized void setDeviceKey(String key) {
        deviceKey = key;
    }

    public final synchronized void clearHistory() {
        for (int num = 0; num < history.length; num++) {
            history[num] = 65535;
        }
        historyIndex = 0;
    }

    // returns true when the sequence number is not in the recent history and is newer than the latest one
    public final boolean recordSequence(int sequence) {
        // A match ends the loop early, leaving num below the array length so isNew stays false.
        // Otherwise max ends as the newest stored value, with empty 65535 slots ignored. Example:
        // history {65533, 10}: max becomes 65533, then 10 replaces it because the gap of 65523
        // exceeds 65500.
        boolean isNew = false;
        int num = 0;
        int max = 65535;
        for (num = 0; num < history.length; num++) {
            int tmp = history[num];
            if (sequence == tmp) {
                break;
            }
            if (tmp > max) {
                // Wrap-around handling: a gap over 65500 means the smaller value is really the
                // newer one, so only a smaller gap makes the larger value the latest.
                if (tmp - max < 65500 && tmp != 65535) {
                    max = tmp;
                }
            } else if (tmp < max) {
                if (max - tmp > 65500 || max == 65535) {
                    max = tmp;
                }
            }
        }
        // Not found, and newer than max: larger, past a wrap (max 65520 and sequence 3 give a gap
        // of 65517), or the history is empty (max still 65535).
        if (num >= history.length) {
            if ((sequence > max
                    || max - sequence > 65500
                    || max == 65535)) {
                isNew = true;
            }
        }

        // Written even for duplicates and stale numbers, overwriting the oldest slot.
        history[historyIndex] = sequence;
        historyIndex = (historyIndex + 1) % history.length;
        return isNew;
    }
}
