/*
 * Sends raw data and control or query commands to devices, using the LAN channel first and a cloud
 * (WAN) request as the fallback. Each public method wraps its request in a task that is given this
 * sender and run on the shared executor. syncDeviceState asks the protocol manager for a query or
 * control frame, sends it, and feeds the reply into DeviceRegistry.updateDeviceState so that the
 * cached MSmartDeviceState follows the device. init must run before any send, because it creates
 * the LAN transport and initialises the protocol manager.
 */
package com.branoro.iot.sdk;

import android.content.Context;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.Map;

/**
 * 本地设备数据发送
 */
public class DeviceDataSender {

    ProtocolControlManager protocolManager;
    /**
     * Created lazily by the first getInstance call; the constructor does nothing, so init must
     * still be called.
     */
    private static DeviceDataSender instance;
    private TransportHelper lanClient;

    /**
     * When true, syncDeviceState skips LAN and always sends over WAN; init resets it to false.
     */
    volatile boolean lanDisabled;

    public static DeviceDataSender getInstance() {

        if (instance == null) {
            synchronized (DeviceDataSender.class) {
                if (instance == null) {

                    instance = new DeviceDataSender();
                }
            }
        }
        return instance;
    }

    private DeviceDataSender() {
    }

    /**
     * Each call replaces the LAN transport with a new one on the cached thread pool and
     * initialises the protocol manager again with the given context.
     */
    public synchronized void init(Context context) {
        this.lanClient = new TransportHelper(ExecutorHolder.getCachedThreadPool());

        this.protocolManager = ProtocolControlManager.getInstance();
        this.protocolManager.init(context);

        this.lanDisabled = false;
    }

    public final void sendData(Device device, byte[] data, MSmartDataCallback<byte[]> callback) {
        SendDataTask2 task = new SendDataTask2(this, device, data, callback);
        task.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    public final void sendControlCommand(Device device, Map<String, String> state,
                                         MSmartDataCallback<MSmartDeviceState> callback) {
        SetAndFetchStateTask task = new SetAndFetchStateTask(this, device, state, callback);
        task.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    public final void requestStatus(Device device, boolean interrupted,
                                    MSmartDataCallback<MSmartDeviceState> callback) {
        FetchStateTask task = new FetchStateTask(this, interrupted, device, callback);
        task.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    final MSmartErrorMessage setDeviceState(Device device, Map<String, String> state) {
        return syncDeviceState(this, device, state);
    }

    /**
     * Finds the channel by device ID through the registry's ID-to-SN map. It returns null when the
     * ID is unmapped or the channel is not connected, so callers must handle null. The request
     * carries the channel token, two fixed short fields (32 and -32736) and a fresh sequence
     * number, and the reply is parsed reflectively into RawResult.
     */
    final ResponseFuture<RawResult> sendDataByLan(String deviceSN, byte[] data) {
        DeviceRequest lanRequest;
        Logger.info("Send device " + deviceSN + " data by lan: " + ByteUtils3.toHex(data));
        DeviceChannel conn = DeviceRegistry.getInstance().getConnectionByDeviceId(deviceSN);
        if (conn != null && conn.isConnected()) {
            lanRequest = new DeviceRequest(conn.token,
                    (short) 32,
                    (short) -32736,
                    Packet.nextSequence(), data);

            return this.lanClient.send(conn, lanRequest, new ReflectiveParser<>(RawResult.class), null);
        }

        return null;
    }

    static HttpCall<ReplyResponse> sendDataByWan(String deviceSN, byte[] data) {
        Logger.info("Send device " + deviceSN + " data by wan: " + ByteUtils3.toHex(data));
        // Packet.create may return null; in that case no request is made and null is returned.
        Packet pkt = Packet.create(data, (short) 32,
                Packet.nextSequence(), deviceSN, false, false);
        if (pkt != null) {
            String userKey = SdkConfig.getInstance().deviceKey;
            // The framed packet is hex-encoded and then AES-encrypted with the configured device
            // key before ApplianceApi sends it. The call returned by execute(null) goes back to
            // the caller, which reads its response.
            String encryptData = CryptoUtils.aesEncryptRaw(ByteUtils3.encodeHex(pkt.getBytes()), userKey);
            ApplianceApi applianceApi = new ApplianceApi();

            return applianceApi.sendTransparent(encryptData, deviceSN).execute(null);
        } else {
            return null;
        }
    }

    /**
     * Maps transport codes to detail codes under category 8448. For example, -102 becomes (8448,
     * 8450), -103 becomes 8451, -100 becomes 8449 and -104 becomes 8452. Any other code keeps only
     * the category and the message.
     */
    static MSmartErrorMessage toErrorMessage(Response response) {
        int code = response.code;
        String message = response.message;

        //二次包装错误信息，便于上层识别处理
        if (-102 == code) {
            return new MSmartErrorMessage(8448, 8450, message, null);
        } else if (-103 == code) {
            return new MSmartErrorMessage(8448, 8451, message, null);
        } else if (-100 == code) {
            return new MSmartErrorMessage(8448, 8449, message, null);
        } else if (-104 == code) {
            return new MSmartErrorMessage(8448, 8452, message, null);
        } else {
            return new MSmartErrorMessage(8448, message, null);
        }
    }

    /**
     * 获取查询或控制协议并发送给设备（优先局域网），再用设备回复更新设备状态
     *
     * @return 成功返回null，否则返回错误信息
     */
    static MSmartErrorMessage syncDeviceState(DeviceDataSender sender, Device device, Map<String, String> state) {
        Map<String, Object> protocolResult;
        MSmartErrorMessage message;
        // A null state means a status query. A non-null map is a control request, which is given
        // the cached state map together with the requested changes; without a cached state, it
        // returns 8453 at once.
        if (state == null) {
            protocolResult = sender.protocolManager.getQueryProtocol("0000", device.deviceType,
                    device.deviceSubtype, device.deviceSn);
        } else {
            MSmartDeviceState deviceState = DeviceRegistry.getInstance().getDeviceState(device.deviceSn);
            if (deviceState == null) {
                message = new MSmartErrorMessage(8453, 8453, "Device running status is null", null);
                Logger.error("Get device control protocol failed: " + message.toString());
                return message;
            }
            protocolResult = sender.protocolManager.getControlProtocol("0000", device.deviceType,
                    device.deviceSubtype, device.deviceSn, deviceState.getStateMap(), state);
        }
        byte[] data;
        // The protocol result must report code 0 and carry hex data. Otherwise data stays null,
        // and a null or empty frame ends in the 8453 error built from the result's message.
        if (((Integer) protocolResult.get("code")).intValue() == 0) {
            data = ByteUtils3.fromHex((String) protocolResult.get("data"));
        } else {
            data = null;
        }
        if (data != null && data.length != 0) {
            DeviceChannel conn = DeviceRegistry.getInstance().getConnection(device.deviceSn);
            // LAN is used only when it is not disabled and the channel found by SN exists and is
            // connected. In every other case, including a device with no channel yet, the request
            // goes over WAN.
            if (!sender.lanDisabled && conn != null && conn.isConnected()) {
                Logger.info("Send data by lan: " + ByteUtils3.toHex(data));
                // Passes the device ID, because sendDataByLan resolves its channel through the
                // ID-to-SN map. A null result from that lookup leads to the 8454 error below.
                ResponseFuture<RawResult> lanResponse = sender.sendDataByLan(device.deviceId, data);
                if (lanResponse != null) {
                    // A successful LAN reply is the RawResult data itself. The method returns null
                    // only when updateDeviceState accepts that data and a cached state exists
                    // afterwards.
                    if (lanResponse.get().isSuccess()) {
                        byte[] reply = ((RawResult) lanResponse.get().getResult()).data;
                        Logger.info("Send data by lan success: " + ByteUtils3.toHex(reply));
                        if (reply == null) {
                            message = new MSmartErrorMessage(8448, 8454, "Device protocol illegal!", null);
                            Logger.error("Device protocol illegal: " + ByteUtils3.toHex(data));
                        } else if (DeviceRegistry.getInstance().updateDeviceState(device.deviceSn, reply)
                                && DeviceRegistry.getInstance().getDeviceState(device.deviceSn) != null) {
                            message = null;
                        } else {
                            message = new MSmartErrorMessage(8453, 8453, protocolResult.get("message").toString(), null);
                            Logger.error("Parse device response protocol failed: " + message.toString());
                        }
                    } else {
                        message = toErrorMessage(lanResponse.get());
                        Logger.info("Send data by lan failed: " + message.toString());
                    }
                } else {
                    message = new MSmartErrorMessage(8448, 8454, "Device protocol illegal!", null);
                    Logger.error("Device protocol illegal: " + ByteUtils3.toHex(data));
                }
            } else {
                Logger.info("Send data by wan: " + ByteUtils3.toHex(data));
                // Over WAN, the reply is AES-decrypted with the same device key, hex-decoded and
                // parsed as a full packet. Only the packet payload goes to updateDeviceState,
                // whereas the LAN reply data is used as it is.
                HttpCall<ReplyResponse> call = sendDataByWan(device.deviceId, data);
                if (call != null) {
                    if (call.getResponse().isSuccess()) {
                        byte[] reply = ByteUtils3.decodeHex(CryptoUtils.aesDecryptRaw(
                                ((ReplyResponse) call.getResponse().data).reply, SdkConfig.getInstance().deviceKey));
                        Logger.info("Send data by wan success: " + ByteUtils3.toHex(reply));
                        Packet packet = Packet.parse(reply);
                        if (packet == null) {
                            message = new MSmartErrorMessage(8448, 8454, "Device protocol illegal!", null);
                            Logger.error("Device protocol illegal: " + ByteUtils3.toHex(data));
                        } else if (DeviceRegistry.getInstance().updateDeviceState(device.deviceSn, packet.payload)
                                && DeviceRegistry.getInstance().getDeviceState(device.deviceSn) != null) {
                            message = null;
                        } else {
                            message = new MSmartErrorMessage(8448, 8453, "Protocol resole failed!", null);
                            Logger.error("Parse device response protocol failed: " + message.toString());
                        }
                    } else {
                        // WAN request failures are converted by ErrorMapper, not by toErrorMessage
                        // above.
                        message = ErrorMapper.toErrorMessage(call.getResponse());
                        Logger.error("Request send device data failed: " + message.toString());
                    }
                } else {
                    message = new MSmartErrorMessage(8448, 8454, "Device protocol illegal!", null);
                    Logger.error("Device protocol illegal: " + ByteUtils3.toHex(data));
                }
            }
        } else {
            message = new MSmartErrorMessage(8453, 8453, protocolResult.get("message").toString(), null);
            Logger.error("Get device control protocol failed: " + message.toString());
        }
        return message;
    }
}
