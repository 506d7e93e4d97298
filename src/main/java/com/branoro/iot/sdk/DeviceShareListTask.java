/*
 * Fetches, in the background, the users one device is shared with and delivers them as Bundles on
 * the UI thread. doInBackground wraps the single id in a list for listShareUsers, fills shareUsers
 * on success and returns null or a mapped error. onPostExecute then passes shareUsers to
 * onComplete, or the error to onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

final class DeviceShareListTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String deviceId;
    final MSmartDataCallback callback;

    /**
     * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs after
     * the background work finishes, so no lock guards it.
     */
    List<Bundle> shareUsers = new ArrayList<>();

    DeviceShareListTask(UserDeviceManagerImpl manager, String deviceId, MSmartDataCallback callback) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceId);

        MSmartErrorMessage err = null;
        ApiRequest<ApplianceUserList> listCall = manager.applianceApi.listShareUsers(deviceIdList);
        HttpCall<ApplianceUserList> listResponse = listCall.execute(null);
        if (listResponse.getResponse().isSuccess()) {
            Logger.info("Request device share list success! ");

            ApplianceUserList userList = listResponse.getResponse().data;
            // A null or empty list still counts as success and the caller receives an empty list;
            // null entries inside the list are skipped.
            if (null != userList.list && !userList.list.isEmpty()) {
                for (ApplianceUserList.ApplianceUser one : userList.list) {
                    if (null != one) {
                        Bundle user = new Bundle();
                        user.putString("userEmail", one.email);
                        user.putString("userMobile", one.mobile);
                        user.putString("userNickName", one.nickname);
                        user.putString("userID", one.id);
                        // deviceID comes from each entry's applianceId, not from the id that was
                        // requested.
                        user.putString("deviceID", one.applianceId);

                        shareUsers.add(user);
                    }
                }
            }
        } else {
            Logger.warn("Request device share list failed: " + listResponse.getResponse().toString());

            err = ErrorMapper.toErrorMessage(listResponse.getResponse());
        }
        return err;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage err) {
        if (null == err) {
            callback.onComplete(shareUsers);
        } else {
            callback.onError(err);
        }
    }
}
