/*
 * Default ConfigListener for LanSearchTask. It keeps a reference to the task and adds no
 * behaviour.
 */
package com.branoro.iot.sdk;

final class WanDeviceFilterImpl implements ConfigExecutor.ConfigListener {
    final LanSearchTask owner;

    WanDeviceFilterImpl(LanSearchTask lanSearchTask) {
        this.owner = lanSearchTask;
    }
}
