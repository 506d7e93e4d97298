/*
 * Polls a server lookup every 3 seconds for a device registered under a serial and random code,
 * until one is found, the timeout fires or stop is called. run loops on its calling thread while
 * running holds, and handleMessage clears running on timeout message 1 and reports error -1. Each
 * returned entry is decrypted with the SDK device key and parsed into a Device. The callback gets
 * that Device directly on the main thread, or through a posted runnable otherwise.
 */
package com.branoro.iot.sdk;

import android.os.Message;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ConfigExecutor extends HandlerTask {
    volatile MSmartDataCallback<Device> callback;
    private final ConfigListener filter;
    private volatile boolean running;
    private String randomCode;
    private String deviceSn;
    private int timeout;

    /**
     * Rejects an empty random code, a zero or negative timeout and a null listener. An empty
     * serial is replaced by a fixed default serial.
     */
    public ConfigExecutor(ConfigListener configListener, String deviceSn, String randomCode, int timeoutMillis) {
        if (TextUtils.isEmpty(randomCode) || timeoutMillis <= 0 || configListener == null) {
            throw new IllegalArgumentException("Invalid random code or timeout or deviceFilter");
        }
        this.filter = configListener;
        this.randomCode = randomCode;
        this.timeout = timeoutMillis;
        if (TextUtils.isEmpty(deviceSn)) {
            this.deviceSn = "00000000000000000000000000000000";
        } else {
            this.deviceSn = deviceSn;
        }
    }

    /**
     * Acts only while the loop is still running, so a timeout that arrives after success or stop
     * reports nothing. Clearing running also ends polling after the current request or sleep.
     */
    @Override
    protected final boolean handleMessage(Message msg) {
        if (msg.what == 1 && this.running) {
            this.running = false;
            MSmartErrorMessage errorMessage = new MSmartErrorMessage();
            errorMessage.setErrorCode(-1);
            errorMessage.setErrorMessage("Find wan device timeout!");
            MSmartDataCallback callback = this.callback;
            if (callback != null) {
                if (isMainThread()) {
                    callback.onError(errorMessage);
                } else {
                    this.handler.post(new CallbackErrorRunnable(this, callback, errorMessage));
                }
            }
        }
        return true;
    }

    @Override
    public final void run() {
        this.running = true;
        this.handler.sendEmptyMessageDelayed(1, (long) this.timeout);
        Logger.info("Start find wan device by randomCode = " + this.randomCode + " device sn:" + deviceSn);
        ApplianceApi applianceApi = new ApplianceApi();
        while (this.running) {
            HttpCall<SnListResponse> query = applianceApi.checkApExists(deviceSn, this.randomCode).execute(null);
            Device device = null;
            if (query.getResponse().isSuccess()) {
                Logger.info("Request success!");
                List<SnListResponse.SnEntry> list = ((SnListResponse) query.getResponse().data).list;
                if (!(list == null || list.isEmpty())) {
                    for (SnListResponse.SnEntry snEntry : list) {
                        // The entry's sn field is AES-decrypted with the configured device key. A
                        // result that is empty or has no '#' is skipped, and the next entry is
                        // tried.
                        String decrypted = CryptoUtils.aesDecryptRaw(snEntry.sn, SdkConfig.getInstance().deviceKey);
                        // Decrypted entry has the form "<sn>#<info>"
                        if (!TextUtils.isEmpty(decrypted) && decrypted.contains("#")) {
                            String[] parts = decrypted.split("#");
                            String sn = parts[0];
                            String info = parts[1];
                            // Type and subtype are fixed character slices of the info part:
                            // characters 12–13 give the type, with a 0x prefix, and characters
                            // 16–17 give the subtype. For example, info whose characters 12–13 are
                            // "AC" yields type "0xAC".
                            String type = "0x" + info.substring(12, 14);
                            String subtype = info.substring(16, 18);
                            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(type)) {
                                int length = sn.length();
                                // The SSID joins the type's two hex digits with the four serial
                                // characters that start eight from the end. For a 32-character
                                // serial, those are characters 24–27.
                                String ssid = String.format("midea_%s_%s", new Object[]{type.replace("0x", ""), sn.substring(length - 8, length - 4)});
                                device = new Device();
                                device.deviceSn = sn;
                                device.deviceSsid = ssid;
                                device.setDeviceType(type);
                                device.deviceSubtype = subtype;
                                break;
                            }
                            // Reached only when the serial part is empty, since type always starts
                            // with 0x. The exception leaves run.
                            throw new IllegalArgumentException("Device sn and type is null!");
                        }
                    }
                } else {
                    device = null;
                }
            } else {
                Logger.info("Find device in server failed: " + query.getResponse().toString());
            }
            // No device was found on this pass, so the loop waits 3000 ms before polling again. An
            // interrupt ends the loop without any callback.
            if (device == null) {
                try {
                    TimeUnit.MILLISECONDS.sleep(3000);
                    Logger.info("Not found device in server,will continue found!");
                } catch (InterruptedException e) {
                    this.running = false;
                    Logger.info(e.toString());
                }
            } else {
                this.running = false;
                // Cancels the pending timeout so that handleMessage cannot report an error after
                // success.
                this.handler.removeMessages(1);
                this.running = false;
                MSmartDataCallback callback = this.callback;
                if (callback != null) {
                    if (isMainThread()) {
                        callback.onComplete(device);
                    } else {
                        this.handler.post(new CallbackCompleteRunnable(this, callback, device));
                    }
                }
            }
        }
    }

    /**
     * Only clears the flag. The loop finishes its current pass, and a device found in that pass is
     * still reported. The queued timeout then finds running false and stays silent.
     */
    @Override
    public final boolean stop() {
        this.running = false;
        return true;
    }

    public interface ConfigListener {
    }
}
