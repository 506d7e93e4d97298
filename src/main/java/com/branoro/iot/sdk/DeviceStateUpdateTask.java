/*
 * Runnable that writes a device's new raw state bytes into the shared DeviceRegistry, keyed by
 * serial number, and logs only when the registry reports success.
 */
package com.branoro.iot.sdk;

final class DeviceStateUpdateTask implements Runnable {
  DeviceStateUpdateTask(PushEventHandler handler, Device device, byte[] state) {
    this.handler = handler;
    this.device = device;
    this.state = state;
  }

  @Override
  public final void run() {
    if (DeviceRegistry.getInstance().updateDeviceState(device.deviceSn, state)) {
      Logger.info("Device state update success!");
    }
  }

  final PushEventHandler handler;

  final Device device;

  final byte[] state;
}
