/*
 * Maps each NetworkMonitor.State ordinal to a fixed case number (DISCONNECTED 1, CONNECTED 2,
 * CHANGED 3), so a switch on it stays right if the enum order changes. Each catch of
 * NoSuchFieldError leaves a missing constant's slot at 0 instead of failing class setup.
 */
package com.branoro.iot.sdk;

final class EnumOrdinalMap {

    static final int ordinals[] = new int[NetworkMonitor.State.values().length];

    static {
        try {
            ordinals[NetworkMonitor.State.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) {}
        try {
            ordinals[NetworkMonitor.State.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) {}
        try {
            ordinals[NetworkMonitor.State.CHANGED.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) {}
    }
}
