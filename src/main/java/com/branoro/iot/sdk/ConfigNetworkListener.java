/*
 * Waits on a DeviceChannel and, once it connects or reports an error, detaches itself and posts
 * the prepared ConfigStep to the controller's handler2, so the same next step runs either way.
 */
package com.branoro.iot.sdk;

final class ConfigNetworkListener implements DeviceChannel.StateListener {

    final ApConfigController.ActionHandler session;

    final ApConfigController.ConfigStep message;

    ConfigNetworkListener(ApConfigController.ActionHandler session, ApConfigController.ConfigStep message) {
        this.session = session;
        this.message = message;
    }

    @Override
    public final void onConnected(DeviceChannel deviceChannel) {

        // On connect the channel is stored on the controller before the step is posted.
        session.controller.deviceSocket = deviceChannel;
        session.controller.deviceSocket.removeStateListener(this);
        session.controller.handler2.sendMessage(message.toMessage());

    }

    @Override
    public final void onDisconnected(DeviceChannel deviceChannel) {
        // Nothing to do here.
    }

    @Override
    public final void onError(DeviceChannel deviceChannel, int errorCode) {
        // On error nothing is stored, but the step is still posted; removing the listener keeps
        // later events from posting it again.
        deviceChannel.removeStateListener(this);
        session.controller.handler2.sendMessage(message.toMessage());
    }

}
