package com.branoro.iot.sdk;

import java.util.List;

/** Server reply: the LAN key and token of a device's udpId. */
public class TokenListResponse {
    /**
     * One entry per udpId; match on udpId to find a device's key and token.
     */
    public List<TokenEntry> tokenlist;

    public static class TokenEntry {
        public String udpId;
        public String key;
        public String token;
    }
}
