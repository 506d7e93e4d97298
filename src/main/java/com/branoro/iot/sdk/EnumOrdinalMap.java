package com.branoro.iot.sdk;

final class EnumOrdinalMap {

    static final int ordinals[] = new int[NetworkMonitor.State.values().length];

    static {
        try {
            ordinals[NetworkMonitor.State.DISCONNECTED - 1] = 1;
        } catch (NoSuchFieldError _ex) {}
        try {
            ordinals[NetworkMonitor.State.CONNECTED - 1] = 2;
        } catch (NoSuchFieldError _ex) {}
        try {
            ordinals[NetworkMonitor.State.CHANGED - 1] = 3;
        } catch (NoSuchFieldError _ex) {}
    }
}
