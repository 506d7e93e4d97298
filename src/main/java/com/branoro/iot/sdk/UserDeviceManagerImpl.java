/*
 * Implements the user device manager on top of BaseDeviceController. Network configuration goes
 * through the DeviceConfigManager singleton, which is checked with isRunning so only one job is
 * started at a time. Firmware version and OTA work goes through the DeviceConfigurator singleton,
 * guarded by its busy flag. Device control prefers the in-memory DeviceRegistry entry over the
 * database row. Most server calls run as AsyncTask subclasses on executor, with results on the
 * main thread. handleEvent takes login, logout, add and activate events and resynchronizes
 * database, registry and data channel under this object's lock.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.iot.sdk.openapi.event.MSmartDeviceScanListener;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import java.util.List;
import java.util.Map;

/** 用户设备管理实现 */
public final class UserDeviceManagerImpl extends BaseDeviceController
    implements MSmartUserDeviceManager {
  /**
   * Tag passed to Logger by activeDeviceInternal.
   */
  private final String logTag = "MSmartUserDeviceManager";

  /**
   * Read by ModifyDeviceInfoTask; it is taken from the DatabaseManager singleton when this manager
   * is constructed.
   */
  UserDeviceDao deviceUserStore = DatabaseManager.getInstance().getUserDeviceDao();

  /**
   * Construction installs a PushEventHandler as connector and registers this instance with
   * EventDispatcher, so that its handleEvent can be called.
   */
  public UserDeviceManagerImpl() {
    super();

    connector = new PushEventHandler();
    EventDispatcher.getInstance().addHandler(this);
  }

  /**
   * Builds configuration parameters from a scanned router and starts a DeviceConfigManager job.
   * Codes 6101 and 6116 start an AP job, and 6102 and 6117 start a router job. Any other code, or
   * a job already running (error 12290), calls callback.onError directly on the caller's thread
   * rather than posting it.
   */
  @Override
  public final void startConfigureDevice(
      final ScanResult deviceScanResult,
      final String targetNetworkPassword,
      int configType,
      final String deviceSsid,
      final MSmartStepDataCallback<Bundle> callback) {
    if (!DeviceConfigManager.getInstance().isRunning()) {
      int invalidConfigType = 12289;
      String invalidMessage = "Invalid configure type";
      switch (configType) {
        case 6101:
        case 6116:
          {
            DeviceApConfigParams apParams = new DeviceApConfigParams();
            apParams.setContext(SdkConfig.getInstance().context.getApplicationContext());
            // The AP path strips quotes from both SSIDs. It copies the device hotspot's security
            // capabilities from a scan entry whose SSID matches deviceSsid; without a match,
            // deviceSecurityParams stays unset.
            apParams.routerSsid = SsidUtil.stripQuotes(deviceScanResult.SSID);
            apParams.routerSecurityParams = deviceScanResult.capabilities;
            apParams.routerPassword = targetNetworkPassword;
            apParams.deviceSsid = SsidUtil.stripQuotes(deviceSsid);
            ScanResult apScan = findScanResultBySsid(deviceSsid);
            if (apScan != null) {
              apParams.deviceSecurityParams = apScan.capabilities;
            }
            // AP jobs get their code from generateRandomCode, while router jobs derive theirs from
            // the router BSSID and password.
            apParams.setRandomCode(RandomMappingCode.getInstance().generateRandomCode());

            Logger.info("Start configure ap device: " + apParams.toString());
            DeviceConfigManager.getInstance()
                .startConfig(DeviceConfigManager.ConfigType.TYPE_AP, apParams, callback);

            break;
          }
        case 6102:
        case 6117:
          {
            DeviceMlConfigParams mlParams = new DeviceMlConfigParams();
            mlParams.setContext(SdkConfig.getInstance().context.getApplicationContext());
            // This path passes both SSIDs as given, without stripQuotes, and takes the BSSID
            // straight from the supplied scan result.
            mlParams.routerSsid = deviceScanResult.SSID;
            mlParams.routerPassword = targetNetworkPassword;
            mlParams.deviceSsid = deviceSsid;
            mlParams.routerBssid = deviceScanResult.BSSID;
            mlParams.setRandomCode(
                RandomMappingCode.getInstance()
                    .generateRandomArray(deviceScanResult.BSSID, targetNetworkPassword));

            Logger.info("Start config MSC device: " + mlParams.toString());
            DeviceConfigManager.getInstance()
                .startConfig(DeviceConfigManager.ConfigType.TYPE_ROUTER, mlParams, callback);

            break;
          }
        default:
          {
            Logger.warn("Start config device failed as invalid config type: " + configType);
            callback.onError(new MSmartErrorMessage(invalidConfigType, invalidMessage, null));
          }
      }
    } else {
      Logger.warn("Configure is running,please stop it first!");

      int configureRunningCode = 12290;
      String configureRunningMessage = "Configure is running!";
      callback.onError(new MSmartErrorMessage(configureRunningCode, configureRunningMessage, null));
    }
  }

  /**
   * Same dispatch as the ScanResult overload, but the router is given by SSID and security string.
   * Both error cases are posted to mainHandler, so the callback runs later on the main thread
   * instead of inside this call.
   */
  @Override
  public final void startConfigureDevice(
      final String targetSsid,
      final String targetNetworkPassword,
      final String targetSecurityParams,
      int configType,
      final String deviceSsid,
      final MSmartStepDataCallback<Bundle> callback) {
    if (!DeviceConfigManager.getInstance().isRunning()) {
      switch (configType) {
        case 6101:
        case 6116:
          {
            DeviceApConfigParams apParams = new DeviceApConfigParams();
            apParams.setContext(SdkConfig.getInstance().context.getApplicationContext());
            apParams.routerSsid = SsidUtil.stripQuotes(targetSsid);
            apParams.routerSecurityParams = targetSecurityParams;
            apParams.routerPassword = targetNetworkPassword;
            apParams.deviceSsid = SsidUtil.stripQuotes(deviceSsid);
            ScanResult apScan = findScanResultBySsid(deviceSsid);
            if (apScan != null) {
              apParams.deviceSecurityParams = apScan.capabilities;
            }
            apParams.setRandomCode(RandomMappingCode.getInstance().generateRandomCode());

            Logger.info("Start configure ap device: " + apParams.toString());
            DeviceConfigManager.getInstance()
                .startConfig(DeviceConfigManager.ConfigType.TYPE_AP, apParams, callback);

            break;
          }
        case 6102:
        case 6117:
          {
            DeviceMlConfigParams mlParams = new DeviceMlConfigParams();
            mlParams.setContext(SdkConfig.getInstance().context.getApplicationContext());
            mlParams.routerSsid = targetSsid;
            mlParams.routerSecurityParams = targetSecurityParams;
            mlParams.routerPassword = targetNetworkPassword;
            mlParams.deviceSsid = deviceSsid;
            // The router BSSID and the random code both come from a scan entry matching
            // targetSsid; without a match, both stay unset. With a match and an empty
            // targetSecurityParams, the entry's capabilities are used instead; for example, ""
            // plus a matching entry ends up with that entry's capabilities.
            ScanResult scanResult = findScanResultBySsid(targetSsid);
            if (scanResult != null) {
              mlParams.routerBssid = scanResult.BSSID;
              if (TextUtils.isEmpty(targetSecurityParams)) {
                mlParams.routerSecurityParams = scanResult.capabilities;
              }
              mlParams.setRandomCode(
                  RandomMappingCode.getInstance()
                      .generateRandomArray(scanResult.BSSID, targetNetworkPassword));
            }

            Logger.info("Start config MSC device: " + mlParams.toString());
            DeviceConfigManager.getInstance()
                .startConfig(DeviceConfigManager.ConfigType.TYPE_ROUTER, mlParams, callback);

            break;
          }
        default:
          {
            Logger.warn("Start config device failed as invalid config type: " + configType);
            mainHandler.post(new InvalidConfigTypeErrorTask(this, callback));
          }
      }
    } else {
      Logger.warn("Configure is running,please stop it first!");

      mainHandler.post(new ConfigureRunningNotifier(this, callback));
    }
  }

  @Override
  public final void resumeConfigureDevice() {
    // Resuming is accepted while the job is waiting as well as running; in any other state it only
    // logs a warning, and no callback is called.
    if (DeviceConfigManager.getInstance().isWaiting() || DeviceConfigManager.getInstance().isRunning()) {
      DeviceConfigManager.getInstance().resumeConfig();
    } else {
      Logger.warn("Resume configuration failed as config not running!");
    }
  }

  @Override
  public final void stopConfigureDevice() {
    DeviceConfigManager.getInstance().stopConfig();
  }

  @Override
  public final int getConfigureTypeByQRCode(String qrcode) {
    return super.getConfigureTypeByQRCode(qrcode);
  }

  @Override
  public final void addDevice(
      String deviceSsid, String password, final MSmartStepDataCallback<Bundle> callback) {

    // LAN device addition follows the same single-job rule as configuration; a running job is
    // reported by ConfigureRunningStepNotifier posted to mainHandler.
    if (!DeviceConfigManager.getInstance().isRunning()) {
      DeviceInfo deviceInfo = new DeviceInfo();
      // The SSID travels in deviceId and the password in subType of the DeviceInfo handed to the
      // TYPE_LAN job.
      deviceInfo.deviceId = deviceSsid;
      deviceInfo.subType = password;

      DeviceConfigManager.getInstance()
          .startConfig(DeviceConfigManager.ConfigType.TYPE_LAN, deviceInfo, callback);
    } else {
      Logger.warn("Configure is running,please stop it first!");

      mainHandler.post(new ConfigureRunningStepNotifier(this, callback));
    }
  }

  @Override
  public final void stopAddDevice() {
    // Stops whatever job DeviceConfigManager is running; it is the same call stopConfigureDevice
    // makes.
    DeviceConfigManager.getInstance().stopConfig();
  }

  @Override
  public final void activeDevice(final String sn, final MSmartCallback callback) {

    // The task's work runs on executor, and its onPostExecute delivers the result on the main
    // thread; the other task-backed methods below follow the same pattern.
    new ActivateDeviceTask(this, sn, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void startScanLanDevice(
      int timeOut, final MSmartDataCallback<List<Bundle>> callback) {

    // The LAN scan runs as a plain task on ExecutorHolder's executor, and DeviceListCallback wraps
    // the caller's callback to deliver the found devices.
    LanScanTask lanScanTask = new LanScanTask(timeOut);
    lanScanTask.callback = new DeviceListCallback(this, callback);
    ExecutorHolder.getExecutor().execute(lanScanTask);
  }

  @Override
  public final void registerDeviceScanListener(MSmartDeviceScanListener listener) {
    // 第一个监听加入时开始扫描
    if (scanListeners.size() == 0 && scanListeners.add(listener)) {
      DeviceScanner.getInstance().addListener(this.listener);
    } else {
      scanListeners.add(listener);
    }
  }

  @Override
  public final void removeDeviceScanListener(MSmartDeviceScanListener listener) {
    // this.listener is detached only when a removal succeeded and left the collection empty;
    // removing an unknown listener changes nothing.
    if (scanListeners.remove(listener) && scanListeners.size() == 0) {
      DeviceScanner.getInstance().removeListener(this.listener);
    }
  }

  @Override
  public final void updateDeviceState(
      final String deviceId,
      final Map<String, String> state,
      final MSmartDataCallback<MSmartDeviceState> callback) {

    // Control commands use the DeviceRegistry entry when one exists and fall back to the database
    // row. With neither, DeviceNotExistNotifier reports the failure on the main thread.
    final Device device = DeviceDao.findById(deviceId); // 查找本地设备
    Device deviceInfo = DeviceRegistry.getInstance().getInfoByDeviceId(deviceId); // 查找内存设备注册设备

    if (device == null && deviceInfo == null) {
      mainHandler.post(new DeviceNotExistNotifier(this, callback));

    } else if (deviceInfo != null) {
      DeviceDataSender.getInstance().sendControlCommand(deviceInfo, state, callback);
    } else {

      DeviceDataSender.getInstance().sendControlCommand(device, state, callback);
    }
  }

  /**
   * Looks up the serial number through the registry entry first, then the database row, and
   * returns DeviceRegistry's state for it. It returns null when neither lookup finds the id.
   */
  @Override
  public final MSmartDeviceState getDeviceState(String deviceId) {
    final Device device = DeviceDao.findById(deviceId); // 查找本地设备
    Device deviceInfo = DeviceRegistry.getInstance().getInfoByDeviceId(deviceId); // 查找内存设备注册设备
    MSmartDeviceState state = null;
    if (deviceInfo != null) {
      state = DeviceRegistry.getInstance().getDeviceState(deviceInfo.deviceSn);
    } else if (device != null) {
      state = DeviceRegistry.getInstance().getDeviceState(device.deviceSn);
    }

    return state;
  }

  @Override
  public final void queryDeviceState(
      final String deviceId,
      boolean realTime,
      MSmartDataCallback<MSmartDeviceState> deviceCallback) {
    // Uses the same lookup order as updateDeviceState; realTime is passed to requestStatus
    // unchanged.
    final Device device = DeviceDao.findById(deviceId); // 查找本地设备
    Device deviceInfo = DeviceRegistry.getInstance().getInfoByDeviceId(deviceId); // 查找内存设备注册设备

    if (device == null && deviceInfo == null) {
      mainHandler.post(new DeviceNotExistNotifierAlt(this, deviceCallback));

    } else if (deviceInfo != null) {
      DeviceDataSender.getInstance().requestStatus(deviceInfo, realTime, deviceCallback);
    } else {

      DeviceDataSender.getInstance().requestStatus(device, realTime, deviceCallback);
    }
  }

  @Override
  public final void sendDeviceData(
      final String deviceId, final byte[] data, final MSmartDataCallback<byte[]> callback) {

    final Device device = DeviceDao.findById(deviceId); // 查找本地设备
    Device deviceInfo = DeviceRegistry.getInstance().getInfoByDeviceId(deviceId); // 查找内存设备注册设备

    // 两者都为空则无效
    switch ((int) (device == null ? 0 << 0 : 1 << 0) | (0xFF & (deviceInfo == null ? 0 << 1 : 1 << 1))) {
      case 0: // 0 不存在
        mainHandler.post(new DeviceNotExistNotifierRetry(this, callback));
        break;
      case 1: // 1 DeviceDao中存在
        DeviceDataSender.getInstance().sendData(device, data, callback);
        break;
      case 2: // 2 DeviceRegistry中存在
        DeviceDataSender.getInstance().sendData(deviceInfo, data, callback);
        break;
      case 3: // 3 都存在
        // 选择DeviceRegistry中的设备
        DeviceDataSender.getInstance().sendData(deviceInfo, data, callback);
        break;
      default:
    }
  }

  @Override
  public final void getDeviceTypeName(
      String deviceType, final MSmartDataCallback<Bundle> callback) {

    // Reads the type name from the local DeviceTypeDao table, which the login sync fills. The
    // bundle, or error 4613 through DeviceTypeErrorTask, is posted to the main thread.
    DeviceTypeName deviceTypeName = DeviceTypeDao.findByType(deviceType);
    if (deviceTypeName != null) {
      Bundle bundle = new Bundle();
      bundle.putString("deviceTypeName", deviceTypeName.deviceTypeName);
      bundle.putString("deviceType", deviceTypeName.deviceType);
      mainHandler.post(new DataCompleteRunnable(this, callback, bundle));
    } else {
      Logger.error("Not found device type name: " + deviceType);

      mainHandler.post(new DeviceTypeErrorTask(this, callback));
    }
  }

  @Override
  public final void queryDeviceCurrentVer(
      String deviceSsid, MSmartStepDataCallback<Bundle> callback) {
    DeviceConfigurator configurator = DeviceConfigurator.getInstance();
    Context context = SdkConfig.getInstance().context;
    // An empty SSID throws IllegalArgumentException on the caller's thread before the busy flag is
    // checked.
    if (TextUtils.isEmpty(deviceSsid)) {
      throw new IllegalArgumentException("deviceSSID is Empty");
    }
    // The shared configurator's job fields are all written before busy is set and the handler
    // message is sent. A busy configurator rejects the call with error 4352, which is delivered
    // directly on the caller's thread.
    if (!configurator.busy) {
      configurator.mode = 1;
      configurator.context = context.getApplicationContext();
      configurator.callback = callback;
      configurator.deviceSsid = deviceSsid;
      configurator.busy = true;
      configurator.handler.sendEmptyMessage(3);
      Logger.warn(DeviceConfigurator.TAG, "getDeviceCurrentVer ap:false");
    } else {
      callback.onError(new MSmartErrorMessage(4352));
    }
  }

  @Override
  public final void checkOTAFirmware(String deviceId, final MSmartDataCallback<Bundle> callback) {
    new CheckOtaFirmwareTask(this, deviceId, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void startOTAUpdate(
      String deviceSsid,
      String filePath,
      boolean isAp,
      MSmartStepDataCallback<Bundle> callback) {
    DeviceConfigurator configurator = DeviceConfigurator.getInstance();
    Context context = SdkConfig.getInstance().context;
    // Both the file path and the SSID must be non-empty; otherwise the call throws before any
    // configurator field changes.
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(deviceSsid)) {
      throw new IllegalArgumentException("filePath or deviceSSID is Empty");
    }
    if (!configurator.busy) {
      configurator.mode = 2;
      configurator.context = context.getApplicationContext();
      configurator.callback = callback;
      configurator.deviceSsid = deviceSsid;
      configurator.reboot = false;
      configurator.filePath = filePath;
      configurator.busy = true;
      // The OTA job uses mode 2 with reboot false. An AP update starts with handler message 1,
      // otherwise with message 3, the same message the version query sends.
      configurator.handler.sendEmptyMessage(isAp ? 1 : 3);
      Logger.warn(
          DeviceConfigurator.TAG,
          "startOTAUpdate 1104 ap:" + isAp + "filePath:" + filePath + "  reboot: false");
    } else {
      callback.onError(new MSmartErrorMessage(4352));
    }
  }

  @Override
  public final void modifyDeviceInfo(
      final String deviceId,
      final String deviceName,
      final String deviceDesc,
      final MSmartCallback callback) {
    new ModifyDeviceInfoTask(this, deviceId, deviceName, deviceDesc, callback)
        .executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void getAllDeviceList(final MSmartDataCallback<List<Bundle>> callback) {
    new UserDeviceListTask(this, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void getDeviceByID(
      final String deviceId, final MSmartDataCallback<Bundle> callback) {
    new DeviceByIdTask(this, deviceId, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void getDeviceUserList(
      final List<String> deviceIds, final MSmartDataCallback<List<Bundle>> callback) {
    new ShareUserListTask(this, deviceIds, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void getDeviceUserList(
      final String deviceId, final MSmartDataCallback<List<Bundle>> callback) {
    new DeviceShareListTask(this, deviceId, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void deleteDevice(final String deviceId, final MSmartCallback callback) {
    new DeleteDeviceTask(this, deviceId, callback).executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void inviteDeviceUser(
      String deviceId, String userAccount, final MSmartCallback callback) {
    // Invitations and apply requests pass a callback wrapper to ApiRequest.execute instead of
    // running an AsyncTask.
    final ApiRequest<Void> request = applianceApi.sendShareInvite(userAccount, deviceId);
    request.execute(new InviteDeviceUserCallback(this, callback));
  }

  @Override
  public final void confirmDeviceInvitation(
      String shareCode, String applicationId, boolean accept, MSmartCallback callback) {
    // RespondInvitationTask takes applicationId before shareCode, the reverse of this method's
    // parameter order.
    new RespondInvitationTask(this, applicationId, shareCode, accept, callback)
        .executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void applyDevice(
      final String deviceSN, final String key, final MSmartCallback callback) {
    final ApiRequest<Void> request = applianceApi.sendShareRequest(deviceSN, key);
    request.execute(new ApplyDeviceCallback(this, callback));
  }

  @Override
  public final void confirmDeviceApply(
      String applicationId, String deviceSn, boolean agree, MSmartCallback callback) {
    new RespondApplyTask(this, applicationId, deviceSn, agree, callback)
        .executeOnExecutor(executor, new Void[0]);
  }

  @Override
  public final void deleteDeviceUser(
      String deviceId, String userId, final MSmartCallback callback) {
    // DeleteUserDeviceTask takes userId before deviceId, the reverse of this method's parameter
    // order.
    new DeleteUserDeviceTask(this, userId, deviceId, callback).executeOnExecutor(executor, new Void[0]);
  }

  /**
   * Handles four event codes here and passes every other code to the base class. Login returns
   * null or the first sync error, and logout and add return null. Activate returns a code-0
   * message on success or the mapped error.
   */
  @Override
  public final MSmartErrorMessage handleEvent(MSmartEvent event) {
    MSmartErrorMessage syncBack;
    switch (event.eventCode) {
      case 4097: // 登录成功
        Logger.debug("Handle login success internal event!");
        syncBack = syncDataAfterLogin(event.getExtraData());
        break;
      case 4098: // 退出登录
        Logger.debug("Handle logout success internal event!");
        // Logout only stops the registry; database rows stay until the next login sync removes the
        // bound ones.
        DeviceRegistry.getInstance().stop();
        syncBack = null;
        break;
      case 16385: // 添加设备
        Logger.debug("Handle internal add event!");
        // Add and activate events must carry the Device as a Serializable under "device". Without
        // it, the internal method receives null and throws IllegalArgumentException.
        final Device newDevice = (Device) event.getExtraData().getSerializable("device");
        syncBack = addDeviceInternal(newDevice);
        break;
      case 16386: // 激活设备
        Logger.debug("Handle internal active event!");
        final Device activeDevice = (Device) event.getExtraData().getSerializable("device");
        syncBack = activeDeviceInternal(activeDevice);
        break;
      default:
        syncBack = super.handleEvent(event);
        break;
    }
    return syncBack;
  }

  /**
   * Rebuilds local data after login under this object's lock. It starts the registry,
   * reinitializes the data channel and drops bound relations with their devices, then stores
   * device types, user info and the device list in that order. Each step needs the previous one to
   * succeed. If user info fails, the types are already stored, but the device list is not stored
   * even if its call succeeded. The first failure is returned and uploaded through
   * createSceneErrorReport(4, error) and LogUploader.
   */
  private synchronized MSmartErrorMessage syncDataAfterLogin(Bundle extraData) {
    Logger.info("Sync data after login success!");
    MSmartErrorMessage error = null;
    long timeStamp = System.currentTimeMillis();

    // 启动设备注册
    DeviceRegistry.getInstance().start();
    // 重置数据通道
    DeviceDataSender.getInstance().init(SdkConfig.getInstance().context);

    // 删除所有已绑定的用户设备关系及对应设备
    List<UserDevice> userDevices = UserDeviceDao.queryAllUserDevices();
    // Only bound relations are deleted, together with their device rows; unbound relations and
    // their devices survive the login.
    for (UserDevice userDevice : userDevices) {
      if (userDevice.isBind) {
        UserDeviceDao.deleteUserDevice(userDevice);
        DeviceDao.deleteBySn(userDevice.deviceSn);
      }
    }
    userDevices.clear();

    Logger.info("Begin request data");

    // All three requests run synchronously one after another before any response is checked, so a
    // failed earlier call does not prevent the later ones from being made.
    ApiRequest<HomegroupListResponse> deviceTypeReq = applianceApi.listApplianceTypes();
    HttpCall<HomegroupListResponse> deviceTypeCall = deviceTypeReq.execute(null);

    ApiRequest<UserProfile> userInfoReq = userApi.getUserInfo();
    HttpCall<UserProfile> userCall = userInfoReq.execute(null);

    ApiRequest<HomegroupApplianceList> deviceListReq = applianceApi.listUsers();
    HttpCall<HomegroupApplianceList> deviceListCall = deviceListReq.execute(null);

    if (deviceTypeCall.getResponse().isSuccess()) {
      Logger.info("Sync device type data success!");

      List<HomegroupListResponse.HomegroupItem> list =
          deviceTypeCall.getResponse().data.list;
      // A null or empty type list is not an error; the sync goes on to the user info step.
      if (null != list && !list.isEmpty()) {
        for (HomegroupListResponse.HomegroupItem data : list) {
          DeviceTypeName typeName = new DeviceTypeName();
          typeName.deviceType = data.type;
          typeName.deviceTypeName = data.name;
          DeviceTypeDao.insert(typeName);
        }
        list.clear();
      }
      if (userCall.getResponse().isSuccess()) {
        Logger.info("Sync user info success!");

        UserProfile profile = userCall.getResponse().data;
        User2 user2 = new User2();
        // The stored user is keyed by the session token, while the Account row below takes the
        // server profile id.
        user2.userId = SdkConfig.getInstance().sessionToken;
        user2.userMobile = profile.mobile;
        user2.userEmail = profile.email;
        user2.userAddress = profile.address;
        user2.userAge = profile.age;
        user2.userNickName = profile.nickname;
        user2.userName = profile.signature;
        user2.userSex = profile.sex;
        user2.userTelephone = profile.phone;
        user2.userPicUrl = profile.profilePicUrl;
        UserDao.insertUser(user2);

        Account account = new Account();
        account.userId = profile.id;
        // The account name comes from the event extras under "userAccount", and the password is
        // stored empty.
        account.userAccount = extraData.getString("userAccount");
        account.userPassword = "";
        AccountDao.insertAccount(account);

        // sync user device list
        if (deviceListCall.getResponse().isSuccess()) {
          Logger.info("Sync user device list success!");

          List<HomegroupApplianceList.HomegroupAppliance> deviceList =
              deviceListCall.getResponse().data.list;
          if (null != deviceList && !deviceList.isEmpty()) {
            String deviceKey = SdkConfig.getInstance().deviceKey;
            for (HomegroupApplianceList.HomegroupAppliance data : deviceList) {
              // Appliances whose userType is "2" are skipped: no device row, relation or registry
              // entry is created for them.
              if (!"2".equals(data.userType)) {
                // The serial number arrives encrypted and is decrypted with SdkConfig.deviceKey.
                // The decrypted SN is the key for every local row written below.
                String deviceSn = CryptoUtils.aesDecryptRaw(data.sn, deviceKey);
                Device device = new Device();
                device.deviceSn = deviceSn;

                device.deviceId = data.id;

                device.isWanOnline = "1".equals(data.onlineStatus);
                device.setDeviceType(data.type);
                device.deviceSubtype = data.modelNumber;
                device.deviceName = data.name;
                device.deviceDescription = data.des;
                device.deviceProtocolVersion = data.wifiVersion;

                // 先在本地管理器里边查询一下，如果有这个设备，那么局域网信息使用库中的
                // 否则设为不在线
                device.isLanOnline = false;

                device.deviceProtocolVersion = "0";
                // An existing row is updated with the server fields but keeps its stored LAN
                // online flag; a new device is inserted as LAN offline.
                Device deviceFind = DeviceDao.findBySn(deviceSn);
                if (deviceFind == null) {
                  DeviceDao.insert(device);
                } else {
                  device.isLanOnline = deviceFind.isLanOnline;
                  DeviceDao.update(device);
                }

                // 插入关系表
                UserDevice newUserDevice = new UserDevice();
                newUserDevice.userId = SdkConfig.getInstance().sessionToken;
                newUserDevice.deviceSn = deviceSn;
                newUserDevice.deviceName = data.name;
                newUserDevice.isBind = true;
                // The role is "1003" when the appliance's userId equals the current session token
                // and "1004" otherwise; for example, a token equal to data.userId gives 1003.
                newUserDevice.roleId = SdkConfig.getInstance().sessionToken.equals(data.userId) ? "1003" : "1004";
                if (UserDeviceDao.queryUserDevice(device.deviceSn, newUserDevice.userId) == null) {
                  UserDeviceDao.insertUserDevice(newUserDevice);
                } else {
                  UserDeviceDao.updateUserDevice(newUserDevice);
                }

                // Each synced device is registered in DeviceRegistry, and a DeviceIdUpdateTask
                // carrying its id and SN is queued on the cached thread pool.
                DeviceRegistry.getInstance().addDevice(device);
                ExecutorHolder.getCachedThreadPool()
                    .execute(
                        new DeviceIdUpdateTask(DeviceManager.getInstance(), device.deviceId, device.deviceSn));
              }
            }
            deviceList.clear();
          }
          // Elapsed time is measured from the start of the method and logged only when the device
          // list step succeeds.
          long timeCoast = System.currentTimeMillis() - timeStamp;
          Logger.info("Sync data after login coast time: " + timeCoast);

          // end sync user device list
        } else {
          Logger.info(
              "Sync user device list failed: " + deviceListCall.getResponse().toString());
          error = ErrorMapper.toErrorMessage(deviceListCall.getResponse());

          // 生成API错误报告，进行上传
          ErrorReport report =
              ReportFactory.getInstance()
                  .createSceneErrorReport(4, error);
          LogUploader.getInstance().enqueue(report);
        }
      } else {
        Logger.error("Sync user info failed: " + userCall.getResponse().toString());
        error = ErrorMapper.toErrorMessage(userCall.getResponse());

        // 生成API错误报告，进行上传
        ErrorReport report =
            ReportFactory.getInstance()
                .createSceneErrorReport(4, error);
        LogUploader.getInstance().enqueue(report);
      }
    } else {
      Logger.error("Sync device type data failed: " + deviceTypeCall.getResponse().toString());
      error = ErrorMapper.toErrorMessage(deviceTypeCall.getResponse());

      // 生成API错误报告，进行上传
      ErrorReport report =
          ReportFactory.getInstance()
              .createSceneErrorReport(4, error);
      LogUploader.getInstance().enqueue(report);
    }

    return error;
  }

  /**
   * Stores an added device as owned by the current session. It upserts the device row by SN and
   * upserts the relation with isBind true and role "1003", then registers the device in
   * DeviceRegistry. It throws on a null device and otherwise returns null.
   */
  private synchronized MSmartErrorMessage addDeviceInternal(Device device) {
    MSmartErrorMessage error = null;
    if (device == null) {
      throw new IllegalArgumentException("Add device but device illegal!");
    }

    // 存入设备列表
    if (DeviceDao.findBySn(device.deviceSn) == null) {
      DeviceDao.insert(device);
    } else {
      DeviceDao.update(device);
    }

    // 存入用户设备关系
    UserDevice find = UserDeviceDao.queryUserDevice(device.deviceSn, SdkConfig.getInstance().sessionToken);
    if (find == null) {
      UserDevice newUserDevice = new UserDevice();
      newUserDevice.deviceSn = device.deviceSn;
      newUserDevice.userId = SdkConfig.getInstance().sessionToken;
      newUserDevice.deviceName = device.deviceName;
      newUserDevice.isBind = true;
      newUserDevice.roleId = "1003";
      UserDeviceDao.insertUserDevice(newUserDevice);
    } else {
      find.userId = SdkConfig.getInstance().sessionToken;
      find.deviceName = device.deviceName;
      find.isBind = true;
      find.roleId = "1003";
      UserDeviceDao.updateUserDevice(find);
    }

    // 注册为实时设备
    DeviceRegistry.getInstance().addDevice(device);
    return error;
  }

  /**
   * Binds a device to the current user on the server, then stores it locally. On success it
   * fetches bind info for the new id, resolves the online status, upserts the device and relation
   * rows and updates the registry. On bind failure it returns the mapped error and uploads a
   * report; only the name filled into the passed device changes.
   */
  private synchronized MSmartErrorMessage activeDeviceInternal(Device device) {
    MSmartErrorMessage error;
    if (device == null) {
      throw new IllegalArgumentException("Add device but device illegal!");
    }

    // An empty name is built from the type name. Without a DeviceTypeName row for the device
    // type, the raw device type is used instead.
    if (TextUtils.isEmpty(device.deviceName)) {
      DeviceTypeName type = DeviceTypeDao.findByType(device.deviceType);
      device.deviceName =
          SsidUtil.buildDeviceName(
              type != null ? type.deviceTypeName : device.deviceType,
              device.deviceSn,
              device.deviceSsid);
    }

    ApiRequest<ApplianceModel> activeReq =
        applianceApi.bindUser(
            device.deviceSn,
            device.deviceName,
            device.deviceType,
            device.deviceSubtype,
            device.deviceDescription);
    HttpCall<ApplianceModel> call = activeReq.execute(null);
    if (call.getResponse().isSuccess()) {

      Logger.debug(logTag, "Active device by SN success! ");

      final String deviceId = call.getResponse().data.id;
      ApiRequest<ApplianceInfo2> bindLogReq = applianceApi.getBindInfo(deviceId);
      HttpCall<ApplianceInfo2> logCall = bindLogReq.execute(null);
      // WAN online status takes the bind-info response when it succeeds, else the stored row, else
      // the passed device. For example, a stored offline row plus onlineStatus "1" gives online.
      boolean isOnline = false;

      Device findDevice = DeviceDao.findBySn(device.deviceSn);
      if (findDevice == null) {
        isOnline = device.isWanOnline;
      } else {
        isOnline = findDevice.isWanOnline;
      }
      if (logCall.getResponse().isSuccess()) {
        ApplianceInfo2 applianceInfo = logCall.getResponse().data;
        isOnline = "1".equals(applianceInfo.onlineStatus);
      } else {
        Logger.error(
            "Active device success,while request device bind info failed: "
                + logCall.getResponse().toString());
        // 查询失败时，新设备沿用传入的在线状态，老设备沿用库中的在线状态
      }

      device.deviceId = deviceId;
      device.isWanOnline = isOnline;

      // A new device is inserted as passed in. An existing row only gets the new id and both
      // online flags and keeps its other stored fields, including its name.
      if (findDevice == null) {
        Logger.info("Add device to db: " + deviceId);
        DeviceDao.insert(device);
      } else {
        Logger.info("Add device to db: " + deviceId);
        findDevice.deviceId = deviceId;
        findDevice.isWanOnline = isOnline;
        findDevice.isLanOnline = device.isLanOnline;
        DeviceDao.update(findDevice);
      }

      // 存入用户设备关系
      UserDevice find = UserDeviceDao.queryUserDevice(device.deviceSn, SdkConfig.getInstance().sessionToken);
      if (find == null) {
        UserDevice newUserDevice = new UserDevice();
        newUserDevice.deviceSn = device.deviceSn;
        newUserDevice.userId = SdkConfig.getInstance().sessionToken;
        newUserDevice.deviceName = device.deviceName;
        newUserDevice.isBind = true;
        newUserDevice.roleId = "1003";
        UserDeviceDao.insertUserDevice(newUserDevice);
      } else {
        find.userId = SdkConfig.getInstance().sessionToken;
        find.deviceName = device.deviceName;
        find.isBind = true;
        find.roleId = "1003";
        UserDeviceDao.updateUserDevice(find);
      }

      // 注册为实时设备
      Device deviceInfo = DeviceRegistry.getInstance().getInfoBySn(device.deviceSn);
      // A device already in the registry only gets its id set by SN; otherwise the whole device is
      // added.
      if (deviceInfo == null) {
        DeviceRegistry.getInstance().addDevice(device);
      } else {
        DeviceRegistry.getInstance().setDeviceId(device.deviceSn, deviceId);
      }

      // Unlike addDeviceInternal, success here is a non-null message with code 0, so a null check
      // cannot tell success from failure.
      error = new MSmartErrorMessage(0);
      Bundle extra = new Bundle();
      extra.putSerializable("device", device);
      error.setExtras(extra);

    } else {
      error = ErrorMapper.toErrorMessage(call.getResponse());
      Logger.error(logTag, "Active device by SN failed: " + error.toString());

      // 生成API错误报告，进行上传
      ErrorReport report =
          ReportFactory.getInstance()
              .createSceneErrorReport(4, error);
      LogUploader.getInstance().enqueue(report);
    }

    return error;
  }
}
