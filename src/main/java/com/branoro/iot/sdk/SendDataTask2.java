/*
 * Sends raw bytes to a device on a background thread and delivers the device's reply or an error
 * to a callback on the UI thread. doInBackground uses a connected local-network channel from
 * DeviceRegistry unless the sender has LAN disabled. Otherwise it makes an HTTP call, decrypts the
 * reply with the configured device key and decodes it as a Packet. The method returns the error,
 * or null on success, while the payload travels through the reply field that onPostExecute reads.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class SendDataTask2 extends AsyncTask {
  private byte[] reply;

  SendDataTask2(DeviceDataSender manager, Device device, byte[] data,
      MSmartDataCallback callback) {
    this.manager = manager;
    this.device = device;
    this.data = data;
    this.callback = callback;
  }

  /**
   * 后台任务
   */
  @Override
  protected final Object doInBackground(Object[] params) {
    MSmartErrorMessage msg;
    DeviceChannel deviceChannel =
        DeviceRegistry.getInstance().getConnectionByDeviceId(device.deviceId);

    //局域网
    if (!manager.lanDisabled && deviceChannel != null && deviceChannel.isConnected()) {
      //向设备发送数据
      ResponseFuture response = manager.sendDataByLan(device.deviceId, data);
      if (response != null) {
        if (response.get().isSuccess()) {
          //发送数据后获取payload
          byte[] payload = ((RawResult) response.get().getResult()).data;
          Logger.info("Send data by lan success: " + ByteUtils3.toHexString(payload));
          // A successful result with no data is still reported as error 8454, so this path never
          // calls onComplete with a null payload.
          if (null == payload) {
            msg = new MSmartErrorMessage(
                8448,
                8454,
                "Device protocol illegal!", null);
            Logger.error(
                "Send data by lan failed,device response protocol illegal: " + ByteUtils3.toHexString(data));
          } else {
            reply = payload;
            msg = null;
          }
        } else {
          //请求错误
          msg = DeviceDataSender.toErrorMessage(response.get());
          Logger.error("Send device data by lan failed: " + msg.toString());
        }
      } else {
        //response为空，协议非法
        msg = new MSmartErrorMessage(
            8448,
            8454,
            "Device protocol illegal!", null);

        Logger.error("Device protocol illegal: " + ByteUtils3.toHexString(data));
      }
    }
    //广域网
    else {
      Logger.info("Send data by wan: " + ByteUtils3.toHexString(data));
      HttpCall call = DeviceDataSender.sendDataByWan(device.deviceId, data);
      if (call != null) {
        if (call.getResponse().isSuccess()) {
          ReplyResponse response = (ReplyResponse) call.getResponse().data;
          // The reply is decrypted to a hex string, turned into bytes and unwrapped as a Packet.
          // Unlike the LAN path, only the packet payload reaches the callback, not the raw result
          // data.
          byte[] payload = ByteUtils3.hexToBytes(
              CryptoUtils.aesDecryptRaw(response.reply, SdkConfig.getInstance().deviceKey));
          Logger.info("Send data by wan success: " + ByteUtils3.toHexString(payload));
          Packet packet = Packet.decode(payload);

          if (packet == null) {
            msg = new MSmartErrorMessage(
                8448,
                8454,
                "Device protocol illegal!", null);
            Logger.error(
                "Send data by wan failed,device response protocol illegal: " + ByteUtils3.toHexString(data));
          } else {
            reply = packet.payload;
            msg = null;
          }
        } else {
          // Failed HTTP responses are converted by ErrorMapper, whereas LAN failures go through
          // DeviceDataSender.toErrorMessage.
          msg = ErrorMapper.toErrorMessage(call.getResponse());
          Logger.error("Request send device data by wan failed: " + msg.toString());
        }
      } else {
        // A null call is reported with the same code pair as an undecodable reply.
        msg = new MSmartErrorMessage(
            8448,
            8454,
            "Device protocol illegal!", null);
        Logger.error("Device protocol illegal: " + ByteUtils3.toHexString(data));
      }
    }

    return msg;
  }

  /**
   * 更新UI
   */
  @Override
  protected final void onPostExecute(Object result) {

    MSmartErrorMessage error = (MSmartErrorMessage) result;

    if (error == null) {
      Logger.info("Send data success,call back.....");
      callback.onComplete(reply);
    } else {
      Logger.info("Send data failed,call back.....");
      callback.onError(error);
    }
  }

  final DeviceDataSender manager;

  final Device device;

  final byte[] data;

  final MSmartDataCallback callback;
}
