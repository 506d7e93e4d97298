/*
 * Abstract base for device-configuration tasks. It holds the task state, mode and step callback, a
 * main-looper handler for posting results, and builders for error messages, while subclasses
 * implement start, restart and stop. Its inner ConfigTracker gathers a diagnostic JSON log during
 * a run. start opens the log, and onStepStart and onStepEnd are called around each step to attach
 * a scanner listener and record the Wi-Fi connection, access-point scan results and devices heard
 * by broadcast. stop closes the log and returns the elapsed time, and ConfigState holds the state
 * codes that the manager and tasks compare against.
 */
package com.branoro.iot.sdk;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DeviceConfigTask implements SdkErrorCode {

    /**
     * Bound to the main looper, so anything posted here, such as the notifiers in subclasses, runs
     * on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected DeviceTypeDao manager = DatabaseManager.getInstance()
            .getDeviceTypeDao();
    /**
     * 配置状态
     */
    protected volatile int state;

    /**
     * 配网类型
     */
    protected int mode;

    /**
     * Volatile so that a reset from one thread is seen by the main-thread code that checks it
     * before posting updates.
     */
    protected volatile MSmartStepDataCallback<Bundle> stepCallback;

    /**
     * 配置状态跟踪器
     */
    protected final ConfigTracker tracker = new ConfigTracker();

    public final int getState() {
        return state;
    }

    /**
     * Builds an error with separate main and sub codes and no extras; onConfigFailed in the LAN
     * task attaches extras later.
     */
    protected static MSmartErrorMessage createError(int code, int subCode, String message) {

        MSmartErrorMessage error = new MSmartErrorMessage();
        error.setErrorCode(code).setSubErrorCode(subCode).setErrorMessage(message).setExtras(null);

        return error;
    }

    /**
     * Uses one value as both codes, e.g. createError(13568, msg) gives code 13568 and sub code
     * 13568.
     */
    protected static MSmartErrorMessage createError(int code, String message) {

        return createError(code, code, message);
    }

    /**
     * 开始配置
     */
    protected abstract boolean startConfig(ConfigParams params, MSmartStepDataCallback<Bundle> callback);

    /**
     * 重新开始配置
     */
    protected abstract boolean startDefault();

    /**
     * 停止配置
     */
    protected abstract void stopConfig();

    /**
     * 配置状态跟踪器
     */
    public final class ConfigTracker {

        /**
         * Diagnostic log for the current run; it is null while the tracker is disabled and
         * replaced with a fresh object on each start.
         */
        JSONObject log;
        /**
         * Devices heard by broadcast during a discovery step, keyed by serial number, so a device
         * that announces itself repeatedly keeps one entry holding its latest result.
         */
        Map<String, DeviceScanResult> devices = new HashMap<String, DeviceScanResult>();

        private long startTime;
        /**
         * Checked by ScanTrackerListener before it records a device.
         */
        volatile boolean enabled;
        private DeviceScanner.DeviceListener listener = new ScanTrackerListener(this);

        protected ConfigTracker() {
        }

        public final void start() {

            // Repeated start calls while enabled keep the existing log and start time.
            if (!this.enabled) {
                this.enabled = true;
                this.log = new JSONObject();
                this.devices.clear();

                this.startTime = System.currentTimeMillis();
            }
        }

        public final long stop() {

            long costTime = 0;
            // A second stop, or one made before start, returns 0 and leaves the scanner listener
            // as it is.
            if (this.enabled) {
                this.enabled = false;
                this.log = null;

                // Detach the listener so no more devices are recorded after the run ends.
                DeviceScanner.getInstance().removeListener(this.listener);
                this.devices.clear();

                costTime = System.currentTimeMillis() - this.startTime;
            }

            return costTime;
        }

        public final void onStepStart(MSmartDeviceConfigStep type) {

            if (this.enabled) {

                // Only the two discovery steps listen for broadcasts, starting from an empty map;
                // any other step detaches the listener and drops what was gathered.
                switch (type) {

                    case FIND_DEVICE_IN_AP:
                    case FIND_DEVICE_IN_ROUTER:

                        this.devices.clear();
                        DeviceScanner.getInstance().addListener(this.listener);
                        break;

                    default:

                        DeviceScanner.getInstance().removeListener(this.listener);
                        if (this.devices.size() > 0) {

                            this.devices.clear();
                        }
                        break;
                }
            }
        }

        public final void onStepEnd(MSmartDeviceConfigStep type) {

            if (this.enabled) {

                DeviceScanner.getInstance().addListener(this.listener);

                // Record the current Wi-Fi link under Connection, overwriting the entry from any
                // earlier step end.
                WifiInfo info = DeviceRegistry2.getInstance().getWifiHelper().getConnectionInfo();
                if (info != null) {

                    try {

                        JSONObject wifi = new JSONObject();

                        // A null supplicant state is logged as none.
                        String state = info.getSupplicantState() == null ? "none" :
                                info.getSupplicantState().name();
                        wifi.put("SSID", info.getSSID())
                                .put("BSSID", info.getBSSID())
                                .put("State", state)
                                .put("RSSI", info.getRssi());

                        this.log.put("Connection", wifi);
                    } catch (Exception ignored) {

                        ignored.printStackTrace();
                    }
                }

                // AP scan results are logged after the connection steps, and after router
                // discovery only in AP mode; the end of AP discovery adds none here.
                switch (type) {

                    case FIND_DEVICE_IN_AP:
                        break;

                    case FIND_DEVICE_IN_ROUTER:

                        if (DeviceConfigManager.ConfigType.TYPE_AP == mode) {

                            collectApScanResults();
                        }
                        break;

                    case CONNECT_ROUTER:
                    case CONNECT_DEVICE_AP:
                    case RECONNECT_ROUTER:

                        collectApScanResults();
                        break;
                }

                // Broadcast results are logged after either discovery step, read from the map that
                // onStepStart cleared and the listener filled.
                switch (type) {

                    case FIND_DEVICE_IN_AP:
                    case FIND_DEVICE_IN_ROUTER:

                        collectBroadcastResults();
                        break;
                }
            }
        }

        /**
         * Each visible access point becomes SSID, capabilities and signal level; any exception,
         * including one from a null result list, leaves ApScanResults unchanged and is only
         * printed.
         */
        private void collectApScanResults() {

            try {

                List<ScanResult> results = DeviceRegistry2.getInstance().getWifiHelper()
                        .getScanResults();

                JSONArray result = new JSONArray();
                for (ScanResult item : results) {

                    JSONObject obj = new JSONObject();
                    obj.put("SSID", item.SSID)
                            .put("cap", item.capabilities)
                            .put("level", item.level);

                    result.put(obj);
                }

                this.log.put("ApScanResults", result);
            } catch (Exception ignored) {

                ignored.printStackTrace();
            }
        }

        /**
         * Writes every tracked device under BroadcastReceive, replacing any earlier array; an
         * empty map gives an empty array.
         */
        private void collectBroadcastResults() {

            try {

                JSONArray result = new JSONArray();
                for (DeviceScanResult item : this.devices.values()) {

                    JSONObject obj = new JSONObject();

                    obj.put("devSSID", item.deviceSSID)
                            .put("devID", item.deviceID)
                            .put("devType", item.deviceType)
                            .put("randomStr", item.randomCode)
                            .put("udpVersion", item.udpVersion);

                    result.put(obj);
                }

                this.log.put("BroadcastReceive", result);
            } catch (Exception ignored) {

                ignored.printStackTrace();
            }
        }
    }

    /**
     * 配置状态
     */
    public static final class ConfigState {

        /**
         * Codes returned by getState; the manager treats only RUNNING and WAITING as active.
         */
        public static final int STATE_STOPPED = 1;
        public static final int STATE_RUNNING = 2;
        public static final int STATE_WAITING = 3;
        public static final int STATE_FINISHED = 4;
        public static final int STATE_ERROR = 5;

        protected ConfigState() {
        }
    }
}
