/*
 * Holds the helper and is handed to each LAN search task as its WAN filter.
 */
package com.branoro.iot.sdk;

final class ConfigStepListener implements ConfigExecutor.ConfigListener {
    final DeviceMlcConfigHelper helper;

    ConfigStepListener(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }
}
