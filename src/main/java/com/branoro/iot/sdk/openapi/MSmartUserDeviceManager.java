package com.branoro.iot.sdk.openapi;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartConstant;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;
import com.branoro.iot.sdk.openapi.common.MSmartKeyDefine;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.iot.sdk.openapi.event.MSmartDeviceScanListener;

import java.util.List;
import java.util.Map;

/**
 *
 * 设备管理器，提供设备相关操作功能，可以获取配置设备,启动/停止扫描临时局域网设备，获取/删设备列表，设备升级，获取设备类型名字等
 *
 * @see #startScanLanDevice(int, MSmartDataCallback)
 * @see #stopAddDevice()
 * @see #getDeviceByID(String, MSmartDataCallback)
 * @see #getDeviceState(String)
 * @see #updateDeviceState(String, Map, MSmartDataCallback)
 * @see #getDeviceUserList(String, MSmartDataCallback)
 * @see #getDeviceUserList(List, MSmartDataCallback)
 * @see #inviteDeviceUser(String, String, MSmartCallback)
 * @see #confirmDeviceInvitation(String, String, boolean, MSmartCallback)
 * @see #applyDevice(String, String, MSmartCallback)
 * @see #confirmDeviceApply(String, String, boolean, MSmartCallback)
 * @see #deleteDeviceUser(String, String, MSmartCallback)
 * @see #activeDevice(String, MSmartCallback)
 * @see #addDevice(String, String, MSmartStepDataCallback)
 * @see #startConfigureDevice(String, String, String, int, String, MSmartStepDataCallback)
 * @see #startOTAUpdate(String, String, boolean, MSmartStepDataCallback)
 * @see #queryDeviceCurrentVer(String, MSmartStepDataCallback)
 * @see #checkOTAFirmware(String, MSmartDataCallback)
 * @see #registerDeviceScanListener(MSmartDeviceScanListener)
 * @see #removeDeviceScanListener(MSmartDeviceScanListener)
 */
@SuppressWarnings("unused")
public interface MSmartUserDeviceManager extends MSmartConstant, MSmartKeyDefine {

    /**
     * 扫描临时局域网设备
     * <pre>{@code
     * 返回参照
     *  {
     *    "deviceId": 11523140097,
     *    "deviceName": "智能电饭煲",
     *    "model": "_99_",
     *    "sn": "00010100218Z81HVM4HDXB010A88000100193219321932",
     *    "type": 1484,
     *    "version": "01.00.00.06",
     *    "deviceIp": "192.168.28.27",
     *    "devicePort": 6445,
     *    "SSID": "xtest_1_1",
     *    "protocolVersion": 1,
     *    "sv_version": 1
     *    }
     * }</pre>
     *
     * @param timeout 超时时间
     * @param cb      扫描结果
     */
    void startScanLanDevice(int timeout,
                            MSmartDataCallback<List<Bundle>> cb);

    /**
     * 停止扫描局域网设备
     */
    void stopAddDevice();

    /**
     * 获取所有设备列表
     *
     * <pre>{@code
     *
     * 返回参照
     * {
     * 	"familyId": "1301733725183",
     * 	"familyType": 2,
     * 	"role": 3,
     * 	"status": 1,
     * 	"userCount": 2,
     * 	"devices": [{
     * 		"13512902238208": {
     * 			"bluetoothMacAddr": "0000",
     * 			"deviceName": "智能烤箱",
     * 			"deviceTypeCode": "00FA",
     * 			"extraInfo": "",
     * 			"isBlueTooth": false,
     * 			"macAddress": "",
     * 			"modelName": "",
     * 			"onLine": 0,
     * 			"role": 4,
     * 			"sn": "00010000007H9288V48S05008800000000000000"
     *                },
     * 		"otuserid": "13452966305894",
     *        "sdkUserId": "13512902238208"
     * 	}]
     * }
     * }</pre>
     *
     * @param cb 设备列表
     */
    void getAllDeviceList(MSmartDataCallback<List<Bundle>> cb);

    /**
     * 根据id获取设备信息
     * <pre>{@code
     * 返回参照
     * {
     *    deviceId =,
     *    13653025904280,
     *    familyId =,
     *    1306033901615,
     *    favorite =,
     *    0,
     *    extraInfo =,
     *    "
     *    {
     *    "alias":"0x01.00.00.06",
     *    "firmwareVersion":"01.00.00.06",
     *    "hardware":"01",
     *    "iotVersion":"I.04.3",
     *    "protocolVersion":2,
     *    "supportModule":512
     *    }
     *    ",
     *    SSID =,
     *    "xtest_1_1",
     *    deviceTypeCode =,
     *    "00A0",
     *    role =,
     *    3,
     *    deviceStatus =,
     *    0,
     *    productId =,
     *    170,
     *    deviceName =,
     *    "智能电饭煲",
     *    autoTest =,
     *    0
     *    }
     * }</pre>
     *
     * @param deviceId 需要查询的指定设备
     * @param cb       设备查询结果
     */
    void getDeviceByID(String deviceId, MSmartDataCallback<Bundle> cb);

    /**
     * 获取设备状态，先从本地获取，没有则从服务器获取设备状态
     * <pre>{@code
     *
     * 返回参照
     * {
     *  "powerParameters": "null",
     *  "payload": "0304000C00400049000000000000004B0000000001FECDBF",
     *  "deviceId": 11523155457,
     *  "softVersion": "1.6",
     *  "status": {
     *    "alias": "0x01.00.00.06",
     *    "activity": true,
     *    "supportModule": 512,
     *    "RSSI": 36,
     *    "firmwareVersion": "01.00.00.06",
     *    "protocolVersion": 1,
     *    "iotVersion": "I.04.3",
     *    "hardware": "01",
     *    "home_ap_SSID": "Xtest"
     *  },
     *    "bindStatus":"1", //0已邀请未接受,1已接受/绑定,2已申请未接受,3已申请已接受.
     *    "sdkUserId":"13512902238208",
     *  "powerSupply": "0401011419000000"
     * }
     * }</pre>
     *
     * @param deviceId 获取指定设备id的状态
     * @return 返回该设备id的状态
     */
    MSmartDeviceState getDeviceState(String deviceId);

    /**
     * 查询设备的状态
     *
     * @param deviceId       查询设备id
     * @param forceOnlyCloud 是否强制从云端服务器获取
     * @param cb             设备信息返回结果
     * @see #getDeviceState(String)
     */
    void queryDeviceState(String deviceId, boolean forceOnlyCloud,
                          MSmartDataCallback<MSmartDeviceState> cb);

    /**
     * 更新设备状态
     * <pre>{@code
     *
     * 返回参照
     *     {
     *  	"deviceId": 11523147265,
     *  	"status": {
     *  		"alias": "0x01.00.00.06",
     *  		"firmwareVersion": "01.00.00.06",
     *  		"hardware": "01",
     *  		"iotVersion": "I.04.3",
     *  		"protocolVersion": 1,
     *  		"supportModule": 512,
     *    "RSSI": 36
     *        "home_ap_SSID":"xtest4ETO"
     *  	},
     *  	"bindStatus": "1",
     *  	"payload": "0502000C0040004E0001000000000050999980000000015912",
     *  	"protocolVersion": 1,
     *  	"softVersion": "1.6",
     *      "sdkUserId":"13512902238208",
     *  	"powerSupply": "",
     *  	"powerParameters": ""
     * }
     * }</pre>
     *
     * @param deviceId 需要更新状态的设备
     * @param dictCmd  更新后的状态
     * @param cb       更新后的状态结果
     */
    void updateDeviceState(String deviceId, Map<String, String> dictCmd,
                           MSmartDataCallback<MSmartDeviceState> cb);

    /**
     * 获取设备成员用户列表
     *
     * @param deviceId 需要获得指定设备的成员列表
     * @param cb       设备成员列表
     */
    void getDeviceUserList(String deviceId, MSmartDataCallback<List<Bundle>> cb);

    /**
     * 获取多个设备成员用户列表
     * <pre>{@code
     *
     * 返回参照
     *
     * {
     * 	"13653025904280": []数组,
     * 	"13512902238208":[{
     * 			"userId": "13452966305894",
     * 			"userRole": 3
     *        }]
     * }
     *
     * }</pre>
     *
     * @param deviceIds 设备id列表
     * @param cb        设备成员列表
     */
    void getDeviceUserList(List<String> deviceIds, MSmartDataCallback<List<Bundle>>
            cb);

    /**
     * 邀请用户操作设备
     *
     * @param userId   用户id
     * @param deviceId 设备id
     * @param cb       成功或者失败回调
     */
    void inviteDeviceUser(String deviceId, String userId,
                          MSmartCallback cb);

    /**
     * 确认用户确认操作设备邀请
     *
     * @param userId    操作设备者id
     * @param deviceId  设备id
     * @param isAgreeOp 是否同意操作设备
     * @param cb        成功或者失败回调
     */
    void confirmDeviceInvitation(String deviceId, String userId,
                                 boolean isAgreeOp, MSmartCallback cb);

    /**
     * 用户向拥有者提交申请使用设备
     *
     * @param userId   用户id
     * @param deviceId 设备id
     * @param cb       成功或者失败回调
     */
    void applyDevice(String deviceId, String userId, MSmartCallback cb);

    /**
     * 拥有者确认用户的使用设备请求
     *
     * @param userId   操作设备者id
     * @param deviceId 设备id
     * @param accept   是否同意操作设备
     * @param cb       成功或者失败回调
     */
    void confirmDeviceApply(String deviceId, String userId, boolean accept,
                            MSmartCallback cb);

    /**
     * 删除设备操作用户
     *
     * @param deviceId 设备id
     * @param userId   用户名
     * @param cb       成功或者失败回调
     */
    void deleteDeviceUser(String deviceId, String userId,
                          MSmartCallback cb);

    /**
     * 激活设备
     *
     * @param deviceId 激活指定设备的id
     * @param cb       成功或者失败回调
     */
    void activeDevice(String deviceId, MSmartCallback cb);

    /**
     * 删除设备
     *
     * @param deviceId 需要移除的设备id
     * @param cb       移除设备的结果
     */
    void deleteDevice(String deviceId, MSmartCallback cb);

    /**
     * 根据id获取设备类型名字
     *
     * @param deviceId 需要获得指定设备的类型名字的设备id
     * @param cb       返回设备类型名字
     */
    void getDeviceTypeName(String deviceId, MSmartDataCallback<Bundle> cb);

    /**
     * 修改设备信息
     *
     * @param deviceId    设备id
     * @param deviceName  设备名称
     * @param description 设备描述
     * @param cb          成功或者失败回调
     */
    void modifyDeviceInfo(String deviceId, String deviceName, String description,
                          MSmartCallback cb);

    /**
     * 添加用户设备，注册厂商api
     *
     * @param sn          MSmartDeviceInfo中的sn字段，用于注册厂商的api
     * @param zigbeeId    LanDeviceInfo中deviceId字段，用于添加新设备到用户账号下
     * @param cb          回调函数
     */
    void addDevice(String sn, String zigbeeId,
                   MSmartStepDataCallback<Bundle> cb);

    /**
     * 发送数据到psaas server
     *
     * @param path     发送数据到云服务器的路径
     * @param data     发送的数据内容
     * @param deviceId 发送数据的设备id
     * @param cb       发送结果
     */
    void sendDataToBaseServer(String deviceId, String path, String data,
                              MSmartDataCallback<Bundle> cb);

    //// config device==============================================================================

    /**
     * 开始配置设备
     * <pre>{@code
     * 返回参照
     *
     * {
     *  "gwcfg_ret": 0,
     *  "gwcfg_step": 91,
     *  "protocol_version": 0,
     *  "routerRssi": -59,
     *  "sn": "00010100218Z81HVME3RXB000A88000100193219321932",
     *  "type": 122
     * }
     * }</pre>
     *
     * @param ssid         WIFI的SSID
     * @param password     WIFI的密码
     * @param sn8          MSmartDeviceInfo中的sn8字段，用于注册厂商的api
     * @param timeout      超时时间
     * @param callbackInfo 配网回调信息
     * @param cb           配置设备结果
     */
    void startConfigureDevice(String ssid, String password, String sn8,
                              int timeout, String callbackInfo,
                              MSmartStepDataCallback<Bundle> cb);

    /**
     * 开始配置设备
     *
     * @param scanDevice   扫描出来的设备
     * @param password     WIFI的密码
     * @param timeout      超时时间
     * @param callbackInfo 配网回调信息
     * @param cb           配置设备结果
     */
    void startConfigureDevice(ScanResult scanDevice, String password, int timeout,
                              String callbackInfo,
                              MSmartStepDataCallback<Bundle> cb);


    /**
     * 继续配置设备
     *
     * @see #startConfigureDevice(String, String, String, int, String, MSmartStepDataCallback)
     */
    void resumeConfigureDevice();

    /**
     * 停止配置设备
     */
    void stopConfigureDevice();

    //// update device ==============================================================================

    /**
     * 开始升级设备
     *
     * @param deviceId   升级设备id
     * @param targetVer  目标固件版本，可在{@link #queryDeviceCurrentVer(String, MSmartStepDataCallback)}中获取，或者根据版本比较结果升级 {@link
     *                   #checkOTAFirmware(String, MSmartDataCallback)}
     * @param isAutoTest M4设备自动测试用
     * @param cb         设备升级进度回调
     */
    void startOTAUpdate(String deviceId, String targetVer, boolean isAutoTest,
                        MSmartStepDataCallback<Bundle> cb);

    /**
     * 查询设备的当前设定version
     *
     * @param deviceId 查询固件版本的设备id
     * @param cb       当前版本返回结果
     */
    void queryDeviceCurrentVer(String deviceId, MSmartStepDataCallback<Bundle> cb);

    /**
     * 检查是否有新的OTA模块固件版本
     * <pre>{@code
     *
     * 返回参照
     * {
     *  "mustUpgrade":true,	//是否是强制升级
     *  "version":"3.1.5"		//检测到的最新版本
     * }
     * }</pre>
     *
     * @param deviceId 检查指定设备的固件版本
     * @param cb       返回固件检查结果
     */
    void checkOTAFirmware(String deviceId, MSmartDataCallback<Bundle> cb);


    /**
     * 根据id分别向局域网下或者广域网下的指定设备发送设备数据
     *
     * @param deviceId 设备id
     * @param hexBytes 需要发送的字节消息
     * @param cb       对查询结果的回调
     */
    void sendDeviceData(String deviceId, byte[] hexBytes,
                        MSmartDataCallback<byte[]> cb);

    /**
     * 根据二维码获取配网类型
     *
     * @param qrCode 二维码地址
     * @return 返回配网类型
     */
    @SuppressWarnings("unused")
    int getConfigureTypeByQRCode(String qrCode);

    /**
     * 注册设备扫描监听
     *
     * @param deviceScanListener 监听器
     */
    void registerDeviceScanListener(MSmartDeviceScanListener deviceScanListener);

    /**
     * 移除设备扫描监听
     *
     * @param deviceScanListener 监听器
     */
    void removeDeviceScanListener(MSmartDeviceScanListener deviceScanListener);

}
