/*
 * Asks applianceApi for the share users of the devices in requestList, on a background thread.
 * Each non-null user is copied into a Bundle with its email, mobile, nickname, user id and device
 * id. A failed response is converted to an error message through ErrorMapper, and bundles stays
 * empty in that case. onPostExecute then reports either onComplete with the list or onError.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步查询分享用户
 */
final class ShareUserListTask extends AsyncTask<Void, Void, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    /**
     * Raw list, passed unchanged to listShareUsers.
     */
    final List requestList;
    final MSmartDataCallback callback;
    List<Bundle> bundles = new ArrayList<>();

    ShareUserListTask(UserDeviceManagerImpl manager,
                      List requestList,
                      MSmartDataCallback callback) {
        this.manager = manager;
        this.requestList = requestList;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Void... voids) {
        MSmartErrorMessage error = null;
        // 请求所有设备的分享用户
        HttpCall result = manager.applianceApi.listShareUsers(requestList).execute(null);
        if (result.getResponse().isSuccess()) {// 成功
            Logger.debug("MSmartUserDeviceManager", "Request all device share user list success! ");
            ApplianceUserList userList = (ApplianceUserList) result.getResponse().data;
            // A successful reply with a null or empty list still ends in onComplete, with an empty
            // bundle list.
            if (userList.list != null && !userList.list.isEmpty()) {
                Bundle bundle;
                for (ApplianceUserList.ApplianceUser user : userList.list) {
                    // Null entries are skipped, so the result can be shorter than the server's
                    // list.
                    if (user != null) {
                        bundle = new Bundle();
                        bundle.putString("userEmail", user.email);
                        bundle.putString("userMobile", user.mobile);
                        bundle.putString("userNickName", user.nickname);
                        bundle.putString("userID", user.id);
                        bundle.putString("deviceID", user.applianceId);
                        bundles.add(bundle);
                    }
                }
            }
        } else {// 失败
            Logger.error("MSmartUserDeviceManager", "Request all device share uer list failed: " + result.getResponse().toString());
            error = ErrorMapper.toErrorMessage(result.getResponse());
        }
        return error;
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage result) {
        if (result == null) {
            this.callback.onComplete(bundles);
        } else {
            this.callback.onError(result);
        }
    }
}
