/*
 * Background task that hands a device's state from DeviceRegistry to a callback, and can first
 * push a state update through DeviceDataSender. doInBackground leaves the state in a field and
 * returns an error or null. onPostExecute, which AsyncTask runs on the UI thread afterwards, reads
 * that field, so the callback gets exactly one of onComplete with the state or onError with the
 * message.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class FetchStateTask extends AsyncTask {
  private MSmartDeviceState state;

  FetchStateTask(DeviceDataSender manager, boolean updateRemote, Device device,
      MSmartDataCallback callback) {
    this.manager = manager;
    this.updateRemote = updateRemote;
    this.device = device;
    this.callback = callback;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    MSmartErrorMessage msg = null;
    if (updateRemote) {
      msg = manager.setDeviceState(device, null);

      if (msg == null) {
        state = DeviceRegistry.getInstance().getDeviceState(device.deviceSn);
      }
    } else {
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

  final boolean updateRemote;

  final Device device;

  final MSmartDataCallback callback;
}
