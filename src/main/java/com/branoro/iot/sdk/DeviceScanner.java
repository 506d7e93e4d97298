/*
 * Runs periodic LAN device discovery as a process-wide singleton. start() creates a handler thread
 * whose ScanTimerCallback sends a scan broadcast and re-posts itself every broadcastInterval
 * milliseconds. scheduleScans() subscribes the shared ScanPacketHandler to ports 7083 and 15000
 * through BroadcastManager, and that handler reports each decoded device to the registered
 * DeviceListeners. stop() undoes this and resets the interval; running, handler and
 * broadcastInterval are shared with the callback, which checks running first.
 */
package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import java.net.DatagramPacket;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class DeviceScanner {

    private static final DeviceScanner INSTANCE = new DeviceScanner();

    private DeviceScanner() {
    }

    public static DeviceScanner getInstance() {
        return INSTANCE;
    }

    /**
     * One instance is used for addListener, listen and unlisten, so unsubscribing matches by
     * identity.
     */
    private final BroadcastManager.PacketListener packetListener = new ScanPacketHandler(this);

    private final Handler.Callback handlerCallback = new ScanTimerCallback(this);

    /**
     * Copy-on-write, so ScanPacketHandler can iterate while listeners are added or removed; the
     * set also drops duplicates.
     */
    final Set<DeviceListener> listeners = new CopyOnWriteArraySet<DeviceListener>();

    /**
     * Null while stopped.
     */
    Handler handler; // accessed from ScanTimerCallback

    /**
     * volatile because the scan thread reads it without taking the lock.
     */
    volatile boolean running;

    volatile int broadcastInterval = 40000;

    private HandlerThread scanThread;

    public final boolean addListener(DeviceListener listener) {
        // False for null or for a listener already registered.
        return listener != null && listeners.add(listener);
    }

    public final boolean removeListener(DeviceListener listener) {
        return listener != null && listeners.remove(listener);
    }

    /**
     * Synchronized with stop so a thread and handler are created only once per running period.
     */
    public final synchronized void start() {

        if (!running) {

            scanThread = new HandlerThread("ScanDeviceThread");
            scanThread.start();
            handler = new Handler(scanThread.getLooper(), handlerCallback);
            // Only registers packetListener; ports are opened in scheduleScans.
            BroadcastManager.getInstance().addListener(packetListener);
            BroadcastManager broadcastManager = BroadcastManager.getInstance();
            ExecutorService executor = ExecutorHolder.getCachedThreadPool();
            if (executor == null) {
                // Thrown before running is set, so running stays false and a later start() tries
                // again.
                throw new NullPointerException();
            }
            broadcastManager.executor = executor;
            running = true;

        }

        // Clearing then posting makes every call, even while running, broadcast at once; the
        // callback then re-arms the delayed round.
        handler.removeMessages(TIMELINE_SCAN_DEVICES);
        handler.sendEmptyMessage(TIMELINE_SCAN_DEVICES);

    }

    public final synchronized void stop() {

        if (running) {

            running = false;
            // Restores the default so the next start() begins at 40 s even after
            // setBroadcastInterval.
            broadcastInterval = 40000;
            cancelScans();
            BroadcastManager.getInstance().stop();
            handler.removeMessages(TIMELINE_SCAN_DEVICES);

            // Interrupting ends any sleep inside sendScanBroadcast with InterruptedException, so a
            // burst in progress stops and returns false.
            scanThread.interrupt();
            scanThread.quit();
            // The callback checks handler for null before re-posting, so no new round is queued
            // after this.
            handler = null;

        }

    }

    public final synchronized void setBroadcastInterval(int broadcastInterval) {
        Logger.log("setBroadcastInterval: " + broadcastInterval);
        // Clamps to 2000..60000 ms: 500 becomes 2000, 90000 becomes 60000, 30000 is kept. The
        // value is read when the callback next re-posts, so an already pending delay is not
        // shortened.
        if (broadcastInterval <= 2000) {
            broadcastInterval = 2000;
        } else {
            if (broadcastInterval >= 60000) {
                broadcastInterval = 60000;
            }
        }

        this.broadcastInterval = broadcastInterval;
    }

    public final synchronized void scheduleScans() {

        // Both ports deliver into the same handler.
        BroadcastManager.getInstance().listen(BROADCAST_CON_DEVICE_PORT, packetListener);
        BroadcastManager.getInstance().listen(LAN_BROAD_PORT, packetListener);

    }

    public final synchronized void cancelScans() {

        BroadcastManager.getInstance().unlisten(BROADCAST_CON_DEVICE_PORT, packetListener);
        BroadcastManager.getInstance().unlisten(LAN_BROAD_PORT, packetListener);

    }

    /**
     * Builds one scan request and broadcasts it three times, sleeping 200, 400 then 800 ms, so the
     * calling thread is held about 1.4 s. Returns false if interrupted or if the broadcast address
     * can't be resolved.
     */
    static boolean sendScanBroadcast() {

        try {

            Logger.log("Send device scan broadcast...");

            final DatagramPacket datagramPacket;

            TextValueMessage requestParams = new TextValueMessage();

            byte[] payload;

            // Payload is a status byte, a length byte, then the value's bytes in the platform
            // default charset; a null or blank value gives just [status, 0]. The length takes one
            // byte, so a 300-byte value is recorded as 44.
            if (requestParams.value == null || requestParams.value.trim().length() <= 0) {

                payload = new byte[]{requestParams.status, (byte) 0x00};

            } else {

                payload = new byte[requestParams.value.getBytes().length + 2];
                payload[0] = requestParams.status;
                payload[1] = (byte) requestParams.value.getBytes().length;
                System.arraycopy(requestParams.value.getBytes(), 0, payload, 2, requestParams.value.getBytes().length);

            }

            Packet testPacket = Packet.create(payload, (short) 0x0092, 0, SsidUtil.buildDeviceId(null, null), true, true);

            if (testPacket == null) {
                // Not one of the two caught types, so it reaches the caller.
                throw new IllegalArgumentException("Create broadcast datagram parse failed!");
            }

            // Overwrites the header's device type after creation, before serializing.
            testPacket.deviceType = ByteUtils3.intToBytes(10000);

            byte[] data = testPacket.getBytes();

            datagramPacket = BroadcastManager.createPacket(
                    data,
                    BroadcastManager.broadcastAddress(SdkConfig.getInstance().context));

            BroadcastManager.getInstance().send(datagramPacket);
            TimeUnit.MILLISECONDS.sleep(200);

            BroadcastManager.getInstance().send(datagramPacket);
            TimeUnit.MILLISECONDS.sleep(400);

            BroadcastManager.getInstance().send(datagramPacket);
            TimeUnit.MILLISECONDS.sleep(800);

            return true;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 局域网中发现新设备 监听器
     */
    public interface DeviceListener {

        /**
         * 有新设备加入
         */
        void onDeviceFound(DeviceScanResult result);

    }

    /**
     * Message code shared with ScanTimerCallback.
     */
    static final int TIMELINE_SCAN_DEVICES = 0x01;
    private static final int BROADCAST_CON_DEVICE_PORT = 7083;
    private static final int LAN_BROAD_PORT = 15000;

}
