/*
 * Receives each result from the shared DeviceScanner for a DeviceScanner2. It drops the result
 * unless the owner is running, the owner's filter accepts it and its serial is new. Otherwise it
 * records the serial and hands the result to notifyFound.
 */
package com.branoro.iot.sdk;

final class BroadcastDeviceListener implements DeviceScanner.DeviceListener {
    final DeviceScanner2 owner;

    BroadcastDeviceListener(DeviceScanner2 deviceScanner) {
        this.owner = deviceScanner;
    }

    @Override
    public final void onDeviceFound(DeviceScanResult scanResult) {
        if (this.owner.running) {
            Logger.info("Broadcast found device: " + scanResult.toString());
            if ((this.owner.filter == null || this.owner.filter.matches(scanResult)) && !this.owner.foundSns.contains(scanResult.deviceSN)) {
                this.owner.foundSns.add(scanResult.deviceSN);
                // With stopOnFirst set, the owner stops before reporting. It clears running,
                // removes timeout message 1 and detaches this listener, so no later result or
                // timeout error follows.
                if (this.owner.stopOnFirst) {
                    owner.running = false;
                    owner.handler.removeMessages(1);
                    DeviceScanner.getInstance().removeListener(owner.broadcastListener);
                }
                owner.notifyFound(scanResult);
            }
        }
    }
}
