/*
 * Follows a DeviceChannel while a DeviceConfigurator connects to a device. On connect it stores
 * the channel in the configurator, removes itself as listener and posts handler message 5, 6 or 7
 * for configurator mode 1, 2 or 3. On error it removes itself and reports failure code 8704. On
 * disconnect it clears the stored channel.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeviceConnectListener implements DeviceChannel.StateListener {

    final DeviceConfigurator owner;

    DeviceConnectListener(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final void onConnected(DeviceChannel channel) {
        Logger.debug(DeviceConfigurator.TAG, "Connect device success!");
        owner.channel = channel;
        owner.channel.removeStateListener(this);
        // Any mode other than 1, 2 or 3 posts no message, so the configurator's flow gets no next
        // step from this connect.
        if (owner.mode == 1) {
            owner.handler.sendEmptyMessage(5);
            return;
        }
        if (owner.mode == 2) {
            owner.handler.sendEmptyMessage(6);
            return;
        } else {
            if (owner.mode == 3) {
                owner.handler.sendEmptyMessage(7);
            }
            return;
        }
    }

    @Override
    public final void onError(DeviceChannel channel, int i) {
        Logger.debug(DeviceConfigurator.TAG, "Connect device onConnectFailed!");
        channel.removeStateListener(this);
        owner.onFailure(new MSmartErrorMessage(8704, "Connect device failed", null));
    }

    @Override
    public final void onDisconnected(DeviceChannel channel) {
        Logger.debug(DeviceConfigurator.TAG, "Connect device onDisconnected!");
        owner.channel = null;
    }

}
