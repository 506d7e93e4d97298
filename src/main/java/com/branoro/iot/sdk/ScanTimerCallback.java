package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Runs one scan round for each TIMELINE_SCAN_DEVICES message on the scan thread, then queues the
 * next round after broadcastInterval ms.
 */
final class ScanTimerCallback implements Handler.Callback {

    final DeviceScanner scanner;

    ScanTimerCallback(DeviceScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        // Messages that arrive after stop() are consumed without sending anything.
        if (!scanner.running) {
            return true;
        }

        switch (msg.what) {

            case DeviceScanner.TIMELINE_SCAN_DEVICES:

                Logger.log("Send scan device broadcast.........." + scanner.broadcastInterval);
                // The next round is set before this one goes out, so a scan that start() asks for
                // meanwhile is not dropped.
                if (scanner.handler != null) {
                    scanner.handler.removeMessages(DeviceScanner.TIMELINE_SCAN_DEVICES);
                    scanner.handler.sendEmptyMessageDelayed(DeviceScanner.TIMELINE_SCAN_DEVICES, scanner.broadcastInterval);
                }
                DeviceScanner.sendScanBroadcast();

                break;

        }

        return true;

    }

}
