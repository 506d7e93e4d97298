/*
 * Runs a device flow as a singleton: scan for the Wi-Fi network named deviceSsid, connect to that
 * access point, find the device, open a DeviceChannel to it, then query its OTA version, start a
 * firmware update or reboot it. Each step is posted as a numbered message to a main-looper
 * Handler, and its MessageDispatcher calls the matching method. Async work runs on the cached
 * thread pool or as requests through the shared TransportHelper, with callback objects that hold
 * this instance. The mode field selects which request follows a connected channel. onSuccess and
 * onFailure end a run by clearing busy, notifying callback and restarting DeviceScanner.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

public class DeviceConfigurator implements SdkErrorCode {
    public static final String TAG = DeviceConfigurator.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static volatile DeviceConfigurator instance = null;

    public Context context;
    public String deviceSsid;
    public String filePath = null;
    /**
     * Supplies deviceSn and deviceId for the channel lookup in connectDevice, so it must be set
     * before message 4 is handled.
     */
    Device deviceInfo;
    /**
     * Supplies the IP and port that connectDevice dials when no connected channel exists.
     */
    DeviceScanResult deviceSettings;
    /**
     * Connected channel used by getDeviceVer, startUpdate and rebootDevice; each of them reports
     * an error instead of sending when it is null.
     */
    DeviceChannel channel;

    /**
     * Chooses the message posted once the channel is connected: 1 posts 5 (version query), 2 posts
     * 6 (update), 3 posts 7 (reboot), and any other value posts nothing.
     */
    public int mode;
    public MSmartStepDataCallback<Bundle> callback;

    /**
     * Volatile so that a run ending on another thread is seen promptly; onSuccess and onFailure
     * reset it.
     */
    public volatile boolean busy = false;
    public boolean reboot = false;

    /**
     * One sender shared by the reboot, version and update requests.
     */
    final TransportHelper requestSender = new TransportHelper(ExecutorHolder.getExecutor());

    /**
     * Bound to the main looper, so every step the dispatcher invokes runs on the main thread,
     * whichever thread posted the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(),
            new MessageDispatcher());

    // 连接无线AP
    void connectAp(ScanResult result) {
        Logger.info(TAG, "connectAp");
        // The access point password reaches RouterConnectTask in this Bundle under the "password"
        // key.
        Bundle param = new Bundle();
        param.putString("password", "12345678");
        RouterConnectTask task = new RouterConnectTask(this.context, result, param);
        task.reboot = false;
        task.callback = new ApConnectCallback(this);
        // Runs off the main thread; ApConnectCallback receives the outcome.
        ExecutorHolder.getCachedThreadPool().execute(task);
    }

    /**
     * Unlike onFailure, leaves the channel's enabled state as it is.
     */
    void onSuccess(Bundle data) {
        this.busy = false;
        if (this.callback != null) {
            this.callback.onComplete(data);
        }

        // Restarts the scanner that startUpdate stops.
        DeviceScanner.getInstance().start();
    }

    /**
     * 流程失败，通知回调并恢复通道
     *
     * @param error  错误信息
     */
    void onFailure(MSmartErrorMessage error) {
        this.busy = false;
        if (this.callback != null) {
            this.callback.onError(error);
        }
        if (this.channel != null) {
            // Undoes the setEnabled(false) applied by startUpdate, so the channel is usable again
            // after a failed update.
            this.channel.setEnabled(true);
        }

        DeviceScanner.getInstance().start();
    }


    // 重启设备
    boolean rebootDevice(boolean recvBssid) {
        // Returns false after reporting an error when no channel exists, and true once the request
        // is handed to the sender; true does not mean the device rebooted, because the reply
        // reaches RebootResultCallback later.
        Logger.info(TAG, "rebootDevice retry:" + recvBssid);
        boolean success;
        if (this.channel == null) {
            this.callback.onError(null);
            success = false;
        } else {
            //noinspection unused
            PingMessage body = new PingMessage();

            // One-byte payload; the last argument is the reply wait limit, compare 180 * 1000 in
            // startUpdate.
            DeviceRequest request = new DeviceRequest(this.channel.token,
                    (short) 130,
                    (short) -32638,
                    Packet.nextSequence(),
                    new byte[]{0},
                    10 * 1000);
            // Asks the sender to await the device's reply, which is parsed as SuccessResponse and
            // passed to RebootResultCallback together with recvBssid.
            request.enableWaitForReply();

            RebootResultCallback callback = new RebootResultCallback(this,  recvBssid);
            this.requestSender.send(this.channel, request, new ReflectiveParser<>(
                    SuccessResponse.class), callback);
            success = true;
        }
        return success;
    }

    // 重启设备
    void rebootDevice() {
        // Starts the whole flow over from the AP scan with mode 3, so after connectDevice the
        // dispatcher reaches message 7 and sends the reboot request.
        Logger.info(TAG, "rebootDevice");
        mode = 3;
        handler.sendEmptyMessage(1);
    }

    // AP扫描
    void scanAP() {
        // The scan keeps only results whose SSID matches deviceSsid, so deviceSsid must be set
        // before message 1 is posted.
        Logger.info(TAG, "scanAP");
        SsidScanMatcher filter = new SsidScanMatcher(this);
        ScanResultCallback callback = new ScanResultCallback(this);
        ExecutorHolder.getCachedThreadPool().execute(
                new ScanTask(this.context, filter, callback));
    }

    // 找设备
    void findDevice() {
        // Searches for a device accepted by DeviceMatchFilter, with a limit of 10000 passed to
        // DeviceScanner2; RouterDeviceCallback handles the result.
        Logger.info(TAG, "findDevice");
        DeviceScanner2 scanner = new DeviceScanner2(new DeviceMatchFilter(this),
                10000);
        scanner.callback = new RouterDeviceCallback(this);
        ExecutorHolder.getCachedThreadPool().execute(scanner);
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DeviceConfigurator getInstance() {
        if (instance == null) {
            instance = new DeviceConfigurator();
        }
        return instance;
    }

    private DeviceConfigurator() {
    }

    /**
     * Only status 1 reaches the callback, as onStepChanged(100, step, null); statuses 2 to 4 are
     * only logged and other values are ignored.
     */
    void handleStatus(int status, int step) {
        switch (status) {
            case 1:
                if (this.callback != null) {
                    this.callback.onStepChanged(100, step, null);
                }
                break;

            case 2:
                Logger.debug("STATUS_BAD_MODE");
                break;
            case 3:
                Logger.debug("STATUS_FILE_NOT_FIND");
                break;
            case 4:
                Logger.debug("STATUS_SEND_OUTTIME");
                break;
            default:
                break;
        }
    }

    // 连接设备通道
    void connectDevice() {
        // Reuses a registered channel found by serial number, then by device id, and builds a new
        // one only when both lookups fail.
        Logger.info(TAG, "connectDevice");
        DeviceChannel channel = DeviceRegistry.getInstance().getConnection(this.deviceInfo.deviceSn);
        if (channel == null) {
            channel = DeviceRegistry.getInstance().getConnectionByDeviceId(this.deviceInfo.deviceId);
        }

        if (channel == null) {
            channel = new DeviceChannel(this.deviceInfo.deviceSn, this.deviceInfo.deviceId);
        }

        DeviceConnectListener listener = new DeviceConnectListener(this);
        // An already connected channel is adopted at once and the mode's next step is posted. With
        // an unconnected one, the field is not set here; DeviceConnectListener, which holds this
        // instance, receives the connection outcome.
        if (channel.isConnected()) {
            this.channel = channel;
            if (this.mode == 1) {
                this.handler.sendEmptyMessage(5);
            } else if (this.mode == 2) {
                this.handler.sendEmptyMessage(6);
            } else if (this.mode == 3) {
                this.handler.sendEmptyMessage(7);
            }
        } else {
            channel.addStateListener(listener);
            channel.connect(this.deviceSettings.deviceIP, this.deviceSettings.devicePort);
        }
    }

    void getDeviceVer() {
        // Reports error 8704 when there is no channel; otherwise sends the version request and
        // lets GetDeviceOtaVersionCallback handle the DateVersionResult reply.
        Logger.info(TAG, "getDeviceVer");
        if (this.channel == null) {
            this.callback.onError(new MSmartErrorMessage(8704, "Get " +
                    "device OTA version failed as channel is null", null));
        } else {
            ByteValueMessage body = new ByteValueMessage();

            DeviceRequest request = new DeviceRequest(this.channel.token,
                    (short) 135,
                    (short) -32633,
                    Packet.nextSequence(),
                    new byte[]{body.value})
                    ;

            request.enableWaitForReply();
            GetDeviceOtaVersionCallback callback = new GetDeviceOtaVersionCallback(this);
            this.requestSender.send(this.channel, request, new ReflectiveParser<>(
                    DateVersionResult.class), callback);
        }
    }

    void startUpdate() {
        Logger.info(TAG, "startUpdate");
        if (this.channel == null) {
            this.callback.onError(null);
        } else {
            Logger.info(TAG, "createTftpThread");
            // The TFTP handler thread starts before the update request is sent, and the device
            // scanner stays stopped until onSuccess or onFailure restarts it.
            Runnable runnable = new TftpRequestHandler(this);
            new Thread(runnable).start();

            DeviceScanner.getInstance().stop();

            CodeCountMessage body = new CodeCountMessage();

            byte[] data;
            // The payload is just the code when count is 0; otherwise it is the code followed by
            // count as four big-endian bytes, e.g. count 0x00012345 gives {code, 0x00, 0x01, 0x23,
            // 0x45}.
            if (body.count == 0) {
                data = new byte[]{body.code};
            } else {
                data = new byte[5];
                data[0] = body.code;
                data[4] = (byte) (body.count & 0xff);
                data[3] = (byte) ((body.count >> 8) & 0xff);
                data[2] = (byte) ((body.count >> 16) & 0xff);
                data[1] = (byte) ((body.count >> 24) & 0xff);
            }

            DeviceRequest request = new DeviceRequest(
                    this.channel.token,
                    (short) 136,
                    (short) -32632,
                    Packet.nextSequence(),
                    data,
                    180 * 1000);

            request.enableWaitForReply();
            // Disabled while the update runs; onFailure enables it again.
            this.channel.setEnabled(false);

            // The ByteCodeResponse reply goes to UpdateResultCallback.
            UpdateResultCallback startCallback = new UpdateResultCallback(this);
            this.requestSender.send(
                    this.channel,
                    request,
                    new ReflectiveParser<>(ByteCodeResponse.class),
                    startCallback);

        }
    }

    /**
     * Maps message numbers to steps: 1 scanAP, 2 connectAp with a ScanResult in obj, 3 findDevice,
     * 4 connectDevice, 5 getDeviceVer, 6 startUpdate, 7 rebootDevice(false).
     */
    final class MessageDispatcher implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scanAP();
                    break;
                
                case 2:
                    connectAp((ScanResult) msg.obj);
                    break;
                
                case 3:
                    findDevice();
                    break;

                case 4:
                    connectDevice();
                    break;
                case 5:
                    getDeviceVer();
                    break;
                case 6:
                    startUpdate();
                    break;
                case 7:
                    // 忽略向设备重启的结果
                    //noinspection unused
                    boolean skipResult = rebootDevice(false);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }
}
