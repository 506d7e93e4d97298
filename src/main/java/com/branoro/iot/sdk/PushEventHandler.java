/*
 * Turns cloud push messages into local database and registry changes plus app-facing events.
 * registerHandlers pairs each topic string with a message class, and dispatchMessage picks a
 * branch by the same topic and casts the message to that class. Each branch updates the Device and
 * UserDevice tables, DeviceRegistry or SdkConfig as needed, then posts a numbered event with a
 * Bundle to EventDispatcher. Share records throughout are keyed by the session token from
 * SdkConfig, which serves as the current user's ID. Status reports go through handleStatusReport,
 * which decrypts and decodes the payload and queues the state write on a thread pool.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

public final class PushEventHandler extends PushMessageHandler {

  private DeviceDao deviceManager = DatabaseManager.getInstance().getDeviceTable();

  private UserDeviceDao shareManager = DatabaseManager.getInstance().getUserDeviceDao();

  @Override
  protected final void registerHandlers() {
    // Each class here is the one dispatchMessage casts to for the same topic, so changing a
    // pairing here means changing the cast there. Both report topics share StatusReportMessage.
    handlers.put("user/login", TipsResult.class);
    handlers.put("appliance/online/status/on", OnlineOnMessage.class);
    handlers.put("appliance/online/status/off", OnlineOffMessage.class);
    handlers.put("appliance/status/report", StatusReportMessage.class);
    handlers.put("appliance/vital/data/report", StatusReportMessage.class);
    handlers.put("appliance/active", AppConfig.class);
    handlers.put("pro2base/msg/push", ContentResult.class);
    handlers.put("appliance/user/share/send", ApplianceBase.class);
    handlers.put("appliance/user/share/response", ApplianceShareInfo.class);
    handlers.put("appliance/user/ask/share", ApplianceDetail.class);
    handlers.put("appliance/user/ask/share/response", ApplianceInfo3.class);
    handlers.put("appliance/user/share/cancel", ShareCancelMessage.class);
    handlers.put("appliance/owner/delete", ApplianceStatus.class);
  }

  @Override
  protected final boolean dispatchMessage(BaseMessage2 message) {
    String messageType = message.getMessageType();

    // Every branch compares the topic case-insensitively against the same strings used as keys in
    // registerHandlers.
    if ("appliance/active".equalsIgnoreCase(messageType)) {
      AppConfig configMessage = (AppConfig) message;

      // The device is looked up by appliance ID, first in the in-memory registry and then in the
      // database. The online, offline and status-report paths use the same two-step lookup.
      Device device = DeviceRegistry.getInstance().getInfoByDeviceId(configMessage.applianceId);

      if (device == null) {
        device = DeviceDao.findById(configMessage.applianceId);
      }

      // The ownership change is dropped when the device is unknown, the old owner's account is
      // empty, or the old and new owner IDs are equal ignoring case. All three cases log the same
      // warning and return true.
      if (device == null
          || TextUtils.isEmpty(configMessage.oldUserAccount)
          || configMessage.oldUserId.equalsIgnoreCase(configMessage.newUserId)) {
        Logger.warn("MSmartEventHandler",
            "Device " + configMessage.applianceId + " not exists local!");
        return true;
      }

      // The current user's share record for this serial is found by the session token. It is
      // deleted, and the registry entry is removed, before event 4102 is posted with both old and
      // new owner fields.
      UserDevice shareInfo = UserDeviceDao.queryUserDevice(device.deviceSn,
          SdkConfig.getInstance().sessionToken);
      if (shareInfo != null) {
        UserDeviceDao.deleteUserDevice(shareInfo);
      }

      DeviceRegistry.getInstance().removeDevice(device.deviceSn);

      Bundle bundle = new Bundle();
      bundle.putString("deviceID", device.deviceId);
      bundle.putString("deviceSN", device.deviceSn);
      bundle.putString("oldOwnerAccount", configMessage.oldUserAccount);
      bundle.putString("oldOwnerID", configMessage.oldUserId);
      bundle.putString("newOwnerAccount", configMessage.newUserAccount);
      bundle.putString("newOwnerID", configMessage.newUserId);
      bundle.putString("tips", configMessage.tips);

      MSmartEvent event = new MSmartEvent(4102,
          configMessage.tips, bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("appliance/online/status/on".equalsIgnoreCase(messageType)) {
      OnlineOnMessage onlineMessage = (OnlineOnMessage) message;

      Device device = DeviceRegistry.getInstance().getInfoByDeviceId(onlineMessage.applianceId);

      if (device == null) {
        device = DeviceDao.findById(onlineMessage.applianceId);
      }

      if (device == null) {
        Logger.warn("MSmartEventHandler",
            "Device " + onlineMessage.applianceId + " not exists local!");
        return true;
      }

      // The previous status counts either LAN or WAN as online, so an online event fires only when
      // leaving a fully offline state. Example: LAN true and WAN false gives true, so no event is
      // posted, though WAN is still set and saved.
      boolean lastOnlineStatus = device.isLanOnline || device.isWanOnline;
      device.isWanOnline = true;
      DeviceDao.update(device);
      // Registry notifications for this serial are switched on here and switched off again in the
      // offline branch.
      DeviceRegistry.getInstance().setNotifyEnabled(device.deviceSn, true);

      // fire online event if last status is offline
      if (!lastOnlineStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceID", device.deviceId);
        bundle.putString("deviceSN", device.deviceSn);
        // Inside this block lastOnlineStatus is false, so isOnline is always true.
        bundle.putBoolean("isOnline", !lastOnlineStatus);
        bundle.putString("tips", onlineMessage.tips);

        MSmartEvent event = new MSmartEvent(4101,
            onlineMessage.tips, bundle);
        EventDispatcher.getInstance().dispatchEvent(event);
      }
    } else if ("appliance/online/status/off".equalsIgnoreCase(messageType)) {
      OnlineOffMessage offlineMessage = (OnlineOffMessage) message;

      Device device = DeviceRegistry.getInstance().getInfoByDeviceId(offlineMessage.applianceId);

      if (device == null) {
        device = DeviceDao.findById(offlineMessage.applianceId);
      }

      if (device == null) {
        Logger.warn("MSmartEventHandler",
            "Device " + offlineMessage.applianceId + " not exists local!");
        return true;
      }

      // Only the WAN flag is cleared and saved. Notifications are disabled even when the device is
      // still reachable on the LAN.
      device.isWanOnline = false;
      DeviceDao.update(device);
      DeviceRegistry.getInstance().setNotifyEnabled(device.deviceSn, false);

      // fire offline event unless the device is still online in the LAN
      if (!device.isLanOnline) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceID", device.deviceId);
        bundle.putString("deviceSN", device.deviceSn);
        bundle.putBoolean("isOnline", false);
        bundle.putString("tips", offlineMessage.tips);

        MSmartEvent event = new MSmartEvent(4101,
            offlineMessage.tips, bundle);
        EventDispatcher.getInstance().dispatchEvent(event);
      }
    } else if ("appliance/status/report".equalsIgnoreCase(messageType)) {
      StatusReportMessage dataMessage = (StatusReportMessage) message;
      // The boolean from handleStatusReport is not used, so this branch returns true even for an
      // unknown device or an undecodable report.
      handleStatusReport(dataMessage);
    } else if ("appliance/vital/data/report".equalsIgnoreCase(messageType)) {
      StatusReportMessage dataMessage = (StatusReportMessage) message;
      handleStatusReport(dataMessage);
    } else if ("appliance/user/ask/share".equalsIgnoreCase(messageType)) {
      ApplianceDetail infoMessage = (ApplianceDetail) message;

      // A share request is passed on as event 12291 only when the current user has no share record
      // for this serial. An existing record ends the branch after a warning.
      UserDevice info = UserDeviceDao.queryUserDevice(infoMessage.sn,
          SdkConfig.getInstance().sessionToken);

      if (info != null) {
        Logger.warn("MSmartEventHandler",
            "Device " + infoMessage.applianceId + " not exists local!");
        return true;
      }

      Bundle bundle = new Bundle();
      bundle.putString("userAccount", infoMessage.loginAccount);
      bundle.putString("userID", infoMessage.userId);
      bundle.putString("deviceID", infoMessage.applianceId);
      bundle.putString("deviceSN", infoMessage.sn);
      bundle.putString("deviceType", infoMessage.applianceType);
      bundle.putString("deviceSubType", infoMessage.modelNumber);
      bundle.putString("deviceName", infoMessage.applianceName);
      bundle.putString("deviceDes", infoMessage.applianceDes);
      bundle.putString("tips", infoMessage.tips);

      MSmartEvent event = new MSmartEvent(12291,
          infoMessage.tips, bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("appliance/user/ask/share/response".equalsIgnoreCase(messageType)) {
      ApplianceInfo3 confirmMessage = (ApplianceInfo3) message;

      // Only the exact string "1" counts as acceptance. Null or any other value takes the decline
      // branch, which posts event 12292 with accept false and touches no tables.
      boolean confirm = "1".equals(confirmMessage.accept);
      if (confirm) {
        // The bind details come from an HTTP call whose response is read right away. On failure
        // only a log line is written and no event is posted.
        HttpCall call = new ApplianceApi().getBindInfo(confirmMessage.applianceId).execute(null);

        if (!call.getResponse().isSuccess()) {
          Logger.info(
              "Receive confirm share device,but failed: " + call.getResponse().message);
        } else {
          ApplianceInfo2 appliance = (ApplianceInfo2) call.getResponse().data;

          // A Device row is built from the response and the message only if none exists for this
          // serial. An existing row is reused as it is, and either row is then added to the
          // registry.
          Device localDevice = DeviceDao.findBySn(confirmMessage.sn);
          if (localDevice == null) {
            localDevice = new Device();

            localDevice.deviceId = confirmMessage.applianceId;
            localDevice.deviceSn = confirmMessage.sn;
            localDevice.deviceName = appliance.name;
            localDevice.deviceDescription = appliance.des;
            localDevice.deviceProtocolVersion = confirmMessage.wifiVersion;
            localDevice.setDeviceType(appliance.type);
            localDevice.deviceSubtype = appliance.modelNumber;
            localDevice.isWanOnline = "1".equals(appliance.onlineStatus);
            localDevice.isLanOnline = false;
            localDevice.deviceSsid = "";

            DeviceDao.insert(localDevice);
          }

          UserDevice info = UserDeviceDao.queryUserDevice(confirmMessage.sn,
              SdkConfig.getInstance().sessionToken);
          // The share record is stored under the session token with role "1004" only if missing,
          // so a repeated confirmation inserts no duplicate.
          if (info == null) {
            info = new UserDevice();
            info.userId = SdkConfig.getInstance().sessionToken;
            info.deviceSn = confirmMessage.sn;
            info.isBind = true;
            info.roleId = "1004";
            info.deviceName = appliance.name;

            UserDeviceDao.insertUserDevice(info);
          }

          DeviceRegistry.getInstance().addDevice(localDevice);

          Bundle bundle = new Bundle();
          bundle.putBoolean("accept", true);
          bundle.putString("ownerAccount", confirmMessage.loginAccount);
          bundle.putString("ownerID", confirmMessage.userId);
          bundle.putString("deviceID", confirmMessage.applianceId);
          bundle.putString("deviceSN", confirmMessage.sn);
          bundle.putString("deviceType", confirmMessage.applianceType);
          bundle.putString("deviceSubType", confirmMessage.modelNumber);
          bundle.putString("deviceName", confirmMessage.applianceName);
          bundle.putString("deviceDes", confirmMessage.applianceDes);
          bundle.putString("tips", confirmMessage.tips);

          MSmartEvent event =
              new MSmartEvent(12292, confirmMessage.tips,
                  bundle);
          EventDispatcher.getInstance().dispatchEvent(event);
        }
      } else {
        Bundle bundle = new Bundle();
        bundle.putBoolean("accept", false);
        bundle.putString("ownerAccount", confirmMessage.loginAccount);
        bundle.putString("ownerID", confirmMessage.userId);
        bundle.putString("deviceID", confirmMessage.applianceId);
        bundle.putString("deviceSN", confirmMessage.sn);
        bundle.putString("deviceType", confirmMessage.applianceType);
        bundle.putString("deviceSubType", confirmMessage.modelNumber);
        bundle.putString("deviceName", confirmMessage.applianceName);
        bundle.putString("deviceDes", confirmMessage.applianceDes);
        bundle.putString("tips", confirmMessage.tips);

        MSmartEvent event =
            new MSmartEvent(12292, confirmMessage.tips,
                bundle);
        EventDispatcher.getInstance().dispatchEvent(event);
      }
    } else if ("appliance/user/share/cancel".equalsIgnoreCase(messageType)) {
      ShareCancelMessage cancelMessage = (ShareCancelMessage) message;
      UserDevice share = UserDeviceDao.queryUserDevice(cancelMessage.sn,
          SdkConfig.getInstance().sessionToken);
      // Cancellation is ignored when the current user has no share record for this serial, or when
      // the sender's user ID equals the session token ignoring case, that is, when the cancel came
      // from this user.
      if (share == null || cancelMessage.userId.equalsIgnoreCase(SdkConfig.getInstance().sessionToken)) {
        Logger.warn("MSmartEventHandler",
            "Device " + cancelMessage.applianceId + " not exists local!");
        return true;
      }

      // With role "1003" the current user's record is replaced by the record stored under the
      // sender's user ID, which may be null. With any other role the current user's own record is
      // deleted. Event 12293 is posted in every case past the guard.
      if ("1003".equals(share.roleId)) {
        share = UserDeviceDao.queryUserDevice(cancelMessage.sn, cancelMessage.userId);
      }

      if (share != null) {
        UserDeviceDao.deleteUserDevice(share);
      }

      Bundle bundle = new Bundle();
      bundle.putString("ownerAccount", cancelMessage.loginAccount);
      bundle.putString("ownerID", cancelMessage.userId);
      bundle.putString("deviceID", cancelMessage.applianceId);
      bundle.putString("deviceSN", cancelMessage.sn);
      bundle.putString("deviceType", cancelMessage.applianceType);
      bundle.putString("deviceSubType", cancelMessage.modelNumber);
      bundle.putString("deviceName", cancelMessage.applianceName);
      bundle.putString("deviceDes", cancelMessage.applianceDes);
      bundle.putString("tips", cancelMessage.tips);

      MSmartEvent event = new MSmartEvent(12293,
          cancelMessage.tips, bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("appliance/user/share/send".equalsIgnoreCase(messageType)) {
      ApplianceBase configMessage = (ApplianceBase) message;
      UserDevice share = UserDeviceDao.queryUserDevice(configMessage.sn,
          SdkConfig.getInstance().sessionToken);
      // An offered share is forwarded as event 12289 only when the current user has no record for
      // this serial yet. Otherwise it is dropped without a log and returns true.
      if (share != null) {
        return true;
      }

      Bundle bundle = new Bundle();
      bundle.putString("ownerAccount", configMessage.loginAccount);
      bundle.putString("ownerID", configMessage.userId);
      bundle.putString("deviceID", configMessage.applianceId);
      bundle.putString("deviceSN", configMessage.sn);
      bundle.putString("deviceType", configMessage.applianceType);
      bundle.putString("deviceSubType", configMessage.modelNumber);
      bundle.putString("deviceName", configMessage.applianceName);
      bundle.putString("deviceDes", configMessage.applianceDes);
      bundle.putString("tips", configMessage.tips);

      MSmartEvent event = new MSmartEvent(12289, configMessage.tips,
          bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("appliance/user/share/response".equalsIgnoreCase(messageType)) {
      ApplianceShareInfo configMessage = (ApplianceShareInfo) message;

      // Unlike the other device branches, only the database is searched, and by serial number
      // rather than appliance ID.
      Device device = DeviceDao.findBySn(configMessage.sn);
      if (device == null) {
        Logger.warn("MSmartEventHandler",
            "Device " + configMessage.applianceId + " not exists local!");
        return true;
      }

      Bundle bundle = new Bundle();
      if ("1".equals(configMessage.accept)) {
        // On acceptance, a share record with role "1004" is inserted under the session token when
        // none is found for the responder's user ID. Both answers end in event 12290, with accept
        // set to match.
        UserDevice info = UserDeviceDao.queryUserDevice(device.deviceSn, configMessage.userId);
        if (info == null) {
          info = new UserDevice();
          info.userId = SdkConfig.getInstance().sessionToken;
          info.deviceSn = device.deviceSn;
          info.isBind = true;
          info.roleId = "1004";
          info.deviceName = device.deviceName;

          UserDeviceDao.insertUserDevice(info);
        }

        bundle.putBoolean("accept", true);
      } else {
        bundle.putBoolean("accept", false);
      }

      bundle.putString("userAccount", configMessage.loginAccount);
      bundle.putString("userID", configMessage.userId);
      bundle.putString("deviceID", configMessage.applianceId);
      bundle.putString("deviceSN", configMessage.sn);
      bundle.putString("deviceType", configMessage.applianceType);
      bundle.putString("deviceSubType", configMessage.modelNumber);
      bundle.putString("deviceName", configMessage.applianceName);
      bundle.putString("deviceDes", configMessage.applianceDes);
      bundle.putString("tips", configMessage.tips);

      MSmartEvent event = new MSmartEvent(12290,
          configMessage.tips, bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("pro2base/msg/push".equalsIgnoreCase(messageType)) {
      ContentResult contentResult = (ContentResult) message;
      Bundle bundle = new Bundle();
      bundle.putString("content", contentResult.content);

      // The pushed content is forwarded unchanged under the key "content", with empty tip text.
      MSmartEvent event = new MSmartEvent(4103, "", bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("user/login".equalsIgnoreCase(messageType)) {
      TipsResult result = (TipsResult) message;

      // A login push disables cloud use and clears the session token and key before posting event
      // 4099 without a Bundle. Every share lookup in this class keys on that token.
      SdkConfig.getInstance().cloudEnabled = false;

      SdkConfig.getInstance().sessionToken = null;
      SdkConfig.getInstance().sessionKey = null;

      MSmartEvent event = new MSmartEvent(4099, result.tips, null);

      EventDispatcher.getInstance().dispatchEvent(event);
    } else if ("appliance/owner/delete".equalsIgnoreCase(messageType)) {
      ApplianceStatus infoMessage = (ApplianceStatus) message;

      // Owner deletion acts only when the current user holds a share record for this serial. That
      // record and the registry entry are removed and event 12294 is posted; otherwise a warning
      // is logged.
      UserDevice shareInfo = UserDeviceDao.queryUserDevice(infoMessage.sn,
          SdkConfig.getInstance().sessionToken);
      if (shareInfo != null) {
        UserDeviceDao.deleteUserDevice(shareInfo);

        DeviceRegistry.getInstance().removeDevice(shareInfo.deviceSn);

        Bundle bundle = new Bundle();
        bundle.putString("ownerAccount", infoMessage.loginAccount);
        bundle.putString("ownerID", infoMessage.userId);
        bundle.putString("deviceID", infoMessage.applianceId);
        bundle.putString("deviceSN", infoMessage.sn);
        bundle.putString("deviceType", infoMessage.applianceType);
        bundle.putString("deviceSubType", infoMessage.modelNumber);
        bundle.putString("deviceName", infoMessage.applianceName);
        bundle.putString("deviceDes", infoMessage.applianceDes);
        bundle.putString("tips", infoMessage.tips);

        MSmartEvent event =
            new MSmartEvent(12294, infoMessage.tips, bundle);
        EventDispatcher.getInstance().dispatchEvent(event);
      } else {
        Logger.warn("MSmartEventHandler",
            "Device " + infoMessage.applianceId + " not exists local!");
        return true;
      }
    } else {
      // An unknown topic is the only case that returns false. Every handled or deliberately
      // dropped message returns true.
      Logger.warn("MSmartEventHandler", "No result class by push type:" + messageType);
      return false;
    }

    return true;
  }

  @Override
  public final MSmartErrorMessage handleEvent(MSmartEvent mSmartEvent) {
    // Events are not processed here; every call returns a null error.
    return null;
  }

  /**
   * Returns true only when a state update was queued. An unknown device or an undecodable packet
   * returns false after a warning.
   */
  private boolean handleStatusReport(StatusReportMessage dataMessage) {

    Device device = DeviceRegistry.getInstance().getInfoByDeviceId(dataMessage.applianceId);

    if (device == null) {
      device = DeviceDao.findById(dataMessage.applianceId);
    }

    boolean hasUpdates = false;

    if (device == null) {
      Logger.warn("MSmartEventHandler",
          "Device " + dataMessage.applianceId + " not exists local!");
      return hasUpdates;
    }

    // The report is decrypted with a key formed by concatenating the message's user ID and the app
    // key. The resulting text is split on commas into bytes and decoded as a Packet.
    String data = CryptoUtils.aesDecrypt(dataMessage.msg,
        dataMessage.getMessageUserID() + SdkConfig.getInstance().appKey);

    Packet packet = Packet.decode(ByteUtils3.parseBytes(data, ","));

    if (packet == null) {
      Logger.warn("MSmartEventHandler",
          "Receive illegal device running state report : " + data);
    } else {

      // The registry write runs on the cached thread pool while event 4100 is posted at once with
      // the same payload, so listeners may receive the event before the registry holds the new
      // state.
      ExecutorHolder.getCachedThreadPool().execute(
          new DeviceStateUpdateTask(this, device, packet.payload));
      hasUpdates = true;

      Bundle bundle = new Bundle();
      bundle.putString("deviceID", device.deviceId);
      bundle.putString("deviceSN", device.deviceSn);
      bundle.putByteArray("data", packet.payload);

      MSmartEvent event =
          new MSmartEvent(4100, "",
              bundle);
      EventDispatcher.getInstance().dispatchEvent(event);
    }

    return hasUpdates;
  }
}
