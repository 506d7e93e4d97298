/*
 * Answers a device-sharing invitation in the background through a chain of dependent server calls,
 * and on acceptance copies the shared device into local storage and the registry. It resolves
 * userKey to a user id with searchAccount and sends respondShare with that id. If accepted, it
 * fetches bind info using the invitation id, decrypts the serial, upserts the device row and the
 * current user's row with role "1004", and adds the device to the registry. The first failed call
 * ends the chain and its response becomes the error; otherwise onPostExecute calls onComplete.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RespondInvitationTask extends AsyncTask<Object, Object, MSmartErrorMessage> {
    final UserDeviceManagerImpl manager;
    final String userKey;
    final String invitationId;
    final boolean accept;
    final MSmartCallback callback;

    RespondInvitationTask(UserDeviceManagerImpl manager, String userKey, String invitationId, boolean accept, MSmartCallback callback) {
        this.manager = manager;
        this.userKey = userKey;
        this.invitationId = invitationId;
        this.accept = accept;
        this.callback = callback;
    }

    @Override
    protected final MSmartErrorMessage doInBackground(Object[] params) {
        ApiRequest<UserProfile> userCall = manager.userApi.searchAccount(userKey);
        HttpCall<UserProfile> userResponse = userCall.execute(null);
        if (userResponse.getResponse().isSuccess()) {
            Logger.info("MSmartUserDeviceManager", "Search user info success when response device invitation");

            // This resolved id, not the current user's id, is sent with the invitation answer.
            String userId = userResponse.getResponse().data.id;
            ApiRequest<Void> invitationCall = manager.applianceApi.respondShare(invitationId, userId, accept);
            HttpCall<Void> invitationResponse = invitationCall.execute(null);
            if (invitationResponse.getResponse().isSuccess()) {
                Logger.info("MSmartUserDeviceManager", "Response device invitation success!");

                if (accept) {
                    // Get device info
                    ApiRequest<ApplianceInfo2> infoCall = manager.applianceApi.getBindInfo(invitationId);
                    HttpCall<ApplianceInfo2> infoResponse = infoCall.execute(null);
                    if (infoResponse.getResponse().isSuccess()) {
                        ApplianceInfo2 appliance = infoResponse.getResponse().data;

                        // The serial arrives AES-encrypted and is decrypted with the configured
                        // device key; the plain serial keys every local lookup below.
                        String deviceSn = CryptoUtils.aesDecryptRaw(appliance.sn, SdkConfig.getInstance().deviceKey);

                        Device device = manager.deviceDao.findBySn(deviceSn);
                        // A new row takes its id, name, type, subtype, description and WAN flag
                        // from the server and starts with LAN offline; an existing row keeps its
                        // stored id and LAN flag and has the other fields refreshed.
                        if (null == device) {
                            device = new Device();
                            device.deviceSn = deviceSn;
                            device.deviceId = invitationId;
                            device.deviceName = appliance.name;
                            device.setDeviceType(appliance.type);
                            device.deviceSubtype = appliance.modelNumber;
                            device.deviceDescription = appliance.des;
                            // Only the exact string "1" sets the WAN flag; any other value,
                            // including null, leaves the device offline.
                            device.isWanOnline = "1".equals(appliance.onlineStatus);
                            device.isLanOnline = false;

                            manager.deviceDao.insert(device);
                        } else {
                            device.deviceName = appliance.name;
                            device.setDeviceType(appliance.type);
                            device.deviceSubtype = appliance.modelNumber;
                            device.deviceDescription = appliance.des;
                            device.isWanOnline = "1".equals(appliance.onlineStatus);

                            manager.deviceDao.update(device);
                        }

                        // This row belongs to the signed-in user, looked up with getCurrentUserId,
                        // even though respondShare used the id resolved from userKey.
                        UserDevice userDevice = manager.deviceUserStore.queryUserDevice(deviceSn, UserDeviceManagerImpl.getCurrentUserId());
                        if (null == userDevice) {
                            userDevice = new UserDevice();
                            userDevice.deviceSn = deviceSn;
                            userDevice.userId = UserDeviceManagerImpl.getCurrentUserId();
                            userDevice.isBind = true;
                            userDevice.roleId = "1004";
                            userDevice.deviceName = appliance.name;

                            manager.deviceUserStore.insertUserDevice(userDevice);
                        } else {
                            userDevice.userId = UserDeviceManagerImpl.getCurrentUserId();
                            userDevice.isBind = true;
                            userDevice.roleId = "1004";
                            userDevice.deviceName = appliance.name;

                            manager.deviceUserStore.updateUserDevice(userDevice);
                        }

                        // register device
                        DeviceRegistry.getInstance().addDevice(device);

                        return null;
                    } else {
                        // By now the server has already recorded the answer, yet an error is
                        // returned and local state stays unchanged.
                        Logger.error("Response device invitation success,but get device info failed: " + infoResponse.getResponse().toString());

                        return ErrorMapper.toErrorMessage(infoResponse.getResponse());
                    }
                } else {
                    Logger.info("MSmartUserDeviceManager", "Refuse device invitation");

                    // A refusal returns success without touching local storage or the registry.
                    return null;
                }
            } else {
                Logger.error("MSmartUserDeviceManager", "Response device invitation failed: " + invitationResponse.getResponse().toString());

                return ErrorMapper.toErrorMessage(invitationResponse.getResponse());
            }
        } else {
            Logger.error("MSmartUserDeviceManager", "Response device invitation but search user info failed: " + userResponse.getResponse().toString());

            return ErrorMapper.toErrorMessage(userResponse.getResponse());
        }
    }

    @Override
    protected final void onPostExecute(MSmartErrorMessage err) {
        if (null == err) {
            callback.onComplete();
        } else {
            ReportFactory reportFactory = ReportFactory.getInstance();
            ErrorReport errorReport = reportFactory.createSceneErrorReport(4, err);
            // Every failure in the chain is queued for upload as a scene error report with scene
            // code 4 before the caller's onError runs.
            LogUploader.getInstance().enqueue(errorReport);

            callback.onError(err);
        }
    }
}
