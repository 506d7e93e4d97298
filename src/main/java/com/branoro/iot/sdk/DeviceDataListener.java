/*
 * Handles messages that arrive on a device's LAN channel. For commands 0x40 and 0x44, it hands the
 * payload to a worker task that parses it into the device's cached state, and it dispatches event
 * 4100 with the device ID, the SN and the raw bytes. Other commands are only logged. The record
 * lookup runs under the registry lock and is keyed by the channel's deviceId.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class DeviceDataListener implements DeviceChannel.MessageListener {

    final DeviceRegistry manager;

    DeviceDataListener(DeviceRegistry manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(DeviceChannel connection, Packet packet) {
        synchronized (this.manager) {
            DeviceRegistry.DeviceRecord device = this.manager.devicesBySn.get(connection.deviceId);
            if (device != null) {
                switch (packet.command) {

                    case 0x40: {
                        byte[] jsonStr = packet.payload;

                        Bundle bundle = new Bundle();
                        bundle.putString("deviceID", device.info.deviceId);
                        bundle.putString("deviceSN", device.info.deviceSn);
                        bundle.putByteArray("data", jsonStr);

                        // Parsing runs on the cached pool, so the registry lock is not held while
                        // the protocol is decoded. The event below may therefore reach handlers
                        // before the cached state is updated.
                        ExecutorHolder.getCachedThreadPool().execute(new StatusUpdateTaskA(this, device, jsonStr));

                        MSmartEvent event = new MSmartEvent(
                                4100, "Device error status data report", bundle);

                        EventDispatcher.getInstance().dispatchEvent(event);
                    }
                    break;

                    case 0x44: {
                        byte[] jsonStr = packet.payload;

                        Bundle bundle = new Bundle();
                        bundle.putString("deviceID", device.info.deviceId);
                        bundle.putString("deviceSN", device.info.deviceSn);
                        bundle.putByteArray("data", jsonStr);

                        ExecutorHolder.getCachedThreadPool().execute(new StatusUpdateTaskB(this, device, jsonStr));

                        MSmartEvent event = new MSmartEvent(
                                4100, "Device error status data report", bundle);

                        EventDispatcher.getInstance().dispatchEvent(event);
                    }
                    break;

                    default:
                        Logger.warn("Others command not handled here!");
                        break;
                }
            }
        }
    }
}
