/*
 * Waits for a device channel to connect, stores it on the owning task, then posts the given step
 * to the step handler; on error it detaches and posts the same step anyway.
 */
package com.branoro.iot.sdk;

final class ActiveDeviceListener implements DeviceChannel.StateListener {
    final LanConfigHandler owner;
    final LanDeviceConfigTask.ConfigStepMessage step;

    ActiveDeviceListener(LanConfigHandler owner, LanDeviceConfigTask.ConfigStepMessage step) {
        this.owner = owner;
        this.step = step;
    }

    @Override
    public final void onConnected(DeviceChannel channel) {
        // 记录设备连接
        owner.owner.socket = channel;
        // The listener detaches once the channel is stored, so a later connect event on this
        // channel cannot post the step a second time.
        owner.owner.socket.removeStateListener(this);

        owner.owner.stepHandler.sendMessage(step.toMessage());
    }

    @Override
    public final void onDisconnected(DeviceChannel channel) {
        // do nothing
    }

    @Override
    public final void onError(DeviceChannel channel, int errorCode) {
        channel.removeStateListener(this);

        // The step is posted on error too, so the flow moves on whether or not the connection
        // succeeded.
        owner.owner.stepHandler.sendMessage(step.toMessage());
    }
}
