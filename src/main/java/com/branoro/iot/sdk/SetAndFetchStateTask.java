/*
 * Background task that applies a parameter map to a device through
 * DeviceDataSender.setDeviceState. Only if that returns no error does it read the device's state
 * from DeviceRegistry. The state is kept in a field during doInBackground and passed to the
 * callback by onPostExecute on the UI thread. On error, onError receives the message and the state
 * field stays null.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.Map;

final class SetAndFetchStateTask extends AsyncTask {
  private MSmartDeviceState state;

  SetAndFetchStateTask(DeviceDataSender manager, Device device, Map params,
      MSmartDataCallback callback) {
    this.manager = manager;
    this.device = device;
    this.params = params;
    this.callback = callback;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    MSmartErrorMessage msg = manager.setDeviceState(device, params);

    if (msg == null) {
      state = DeviceRegistry.getInstance().getDeviceState(device.deviceSn);
    }

    return msg;
  }

  @Override
  protected final void onPostExecute(Object result) {
    MSmartErrorMessage error = (MSmartErrorMessage) result;

    if (error == null) {
      callback.onComplete(state);
    } else {
      callback.onError(error);
    }
  }

  final DeviceDataSender manager;

  final Device device;

  final Map params;

  final MSmartDataCallback callback;
}
