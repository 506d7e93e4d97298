/*
 * Connection listener that sends the stored ConfigStep to the controller's handler2 after either a
 * connect or an error. In both cases it first removes itself, so the same step runs whether or not
 * the connection succeeded.
 */
package com.branoro.iot.sdk;

final class ConnectRetryListener implements DeviceChannel.StateListener {
    /*package*/ final ApConfigController.StepMessageHandler owner;
    /*package*/ final ApConfigController.ConfigStep message;

    /*package*/ ConnectRetryListener(ApConfigController.StepMessageHandler owner, ApConfigController.ConfigStep message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onConnected(DeviceChannel socket) {
        // Only a successful connect replaces the controller's deviceSocket; on error the old
        // socket stays, and neither path checks the running state.
        owner.controller.deviceSocket = socket;
        owner.controller.deviceSocket.removeStateListener(this);
        owner.controller.handler2.sendMessage(message.toMessage());
    }

    @Override
    public final void onError(DeviceChannel socket, int errorCode) {
        socket.removeStateListener(this);
        owner.controller.handler2.sendMessage(message.toMessage());
    }

    @Override
    public final void onDisconnected(DeviceChannel socket) {
        // ignore disconnected
    }
}
