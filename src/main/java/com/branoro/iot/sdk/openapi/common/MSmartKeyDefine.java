package com.branoro.iot.sdk.openapi.common;

/**
 * Key定义
 */
public interface MSmartKeyDefine
{
    /**
     * 用户ID
     */
    String KEY_USER_ID = "userID";

    /**
     * 用户的登录账号
     */
    String KEY_USER_ACCOUNT = "userAccount";

    /**
     * 用户的昵称
     */
    String KEY_USER_NICKNAME = "userNickName";

    /**
     * 用户的年龄
     */
    String KEY_USER_AGE = "userAge";

    /**
     * 用户性别
     */
    String KEY_USER_SEX =  "userSex";

    /**
     * 用户的移动电话
     */
    String KEY_USER_MOBILE = "userMobile";


    /**
     * 用户的固定电话
     */
    String KEY_USER_PHONE = "userPhone";

    /**
     * 用户的邮箱
     */
    String KEY_USER_EMAIL = "userEmail";

    /**
     * 用户的签名
     */
    String KEY_USER_SIGN = "userSignature";

    /**
     * 用户的地址
     */
    String KEY_USER_ADDRESS = "userAddress";

    /**
     * 用户注册时间
     */
    String KEY_USER_REGISTER_TIME = "userRegisterTime";

    /**
     * 用户的姓名
     */
    String KEY_USER_NAME = "userName";

    /**
     * 第三方用户的昵称
     */
    String KEY_THIRD_NICK_NAME = "thirdNickName";


    /**
     * 用户是否被接受
     */
    String KEY_ACCEPT = "accept";

    /**
     * 内容
     */
    String KEY_CONTENT = "content";

    /**
     * 当前步骤
     */
    String KEY_CURRENT_STEP = "currentStep";


    /**
     * 提示
     */
    String KEY_TIPS = "tips";


    /**
     * 数据
     */
    String KEY_DATA = "data";


    /**
     * 总的步骤
     */
    String KEY_TOTAL_STEP = "totalStep";

    /**
     * 需要用户操作
     */
    String KEY_NEED_USER_OPERATION = "manualOperation";


    /**
     * 步骤的名字
     */
    String KEY_STEP_NAME = "stepName";

    /**
     * 图片链接
     */
    String KEY_PROFILE_PHOTO = "profilePicUrl";

    /**
     * 手机型号
     */
    String KEY_PHONE_MODEL = "phoneModel";

    /**
     * 手机系统版本号
     */
    String KEY_PHONE_SYSTEM_VERSION = "phoneSysVNum";

    /**
     * 应用版本号
     */
    String KEY_APP_VERSION = "appVNum";

    /**
     * 路由SSID
     */
    String KEY_ROUTER_SSID = "routerSSID";

    /**
     * 设备ID
     */
    String KEY_DEVICE_ID = "deviceID";

    /**
     * 设备MAC地址
     */
    String KEY_DEVICE_MAC = "deviceMAC";

    /**
     * 设备SN
     */
    String KEY_DEVICE_SN = "deviceSN";


    /**
     * 设备的顺序号！！！（特殊设备使用，比如照明设备）
     */
    String KEY_DEVICE_TSN = "tsn";


    /**
     * 设备当前IP
     */
    String KEY_DEVICE_IP = "deviceIP";


    /**
     * 设备ssid
     */
    String KEY_DEVICE_SSID = "deviceSSID";

    /**
     * 设备名称
     */
    String KEY_DEVICE_NAME = "deviceName";

    /**
     * 设备描述
     */
    String KEY_DEVICE_DES = "deviceDes";

    /**
     * 设备类型
     */
    String KEY_DEVICE_TYPE = "deviceType";

    /**
     * 设备子类型
     */
    String KEY_DEVICE_SUB_TYPE = "deviceSubType";

    /**
     * 设备类型名称
     */
    String KEY_DEVICE_TYPE_NAME = "deviceTypeName";


    /**
     * 家庭ID
     */
    String KEY_FAMILY_ID = "familyID";

    /**
     * 家庭号码
     */
    String KEY_FAMILY_NUMBER = "familyNumber";

    /**
     * 家庭名称
     */
    String KEY_FAMILY_NAME = "familyName";

    /**
     * 家庭地址
     */
    String KEY_FAMILY_ADDRESS = "familyAddress";

    /**
     * 家庭的描述信息
     */
    String KEY_FAMILY_DESCRIPTION = "familyDescription";

    /**
     * 家庭的坐标（纬度信息）
     */
    String KEY_FAMILY_COORDINATE = "familyCoordinate";

    /**
     * 拥有者ID
     */
    String KEY_OWNER_ID = "ownerID";

    /**
     * 拥有者账号
     */
    String KEY_OWNER_ACCOUNT = "ownerAccount";

    /**
     * 家庭拥有者手机
     */
    String KEY_FAMILY_OWNER_MOBILE = "familyOwnerMobile";

    /**
     * 家庭拥有者邮箱
     */
    String KEY_FAMILY_OWNER_EMAIL = "familyOwnerEmail";

    /**
     * 家庭拥有者昵称
     */
    String KEY_FAMILY_OWNER_NICKNAME = "familyOwnerNickName";

    /**
     * 家庭创建的时间
     */
    String KEY_FAMILY_CREATE_TIME = "familyCreateTime";

    /**
     * 家庭的封面
     */
    String KEY_FAMILY_BG = "familyBG";

    /**
     * 是否默认家庭
     */
    String KEY_IS_DEFAULT_FAMILY = "isDefaultFamily";



    /**
     * 家庭成员ID
     */
    String KEY_FAMILY_MEMBER_ID = "memberID";

    /**
     * 家庭成员账号
     */
    String KEY_FAMILY_MEMBER_ACCOUNT = "memberAccount";


    /**
     * 旧的拥有者ID
     */
    String KEY_OLD_OWNER_ID = "oldOwnerID";

    /**
     * 旧的拥有者账号
     */
    String KEY_OLD_OWNER_ACCOUNT = "oldOwnerAccount";

    /**
     * 新的拥有者ID
     */
    String KEY_NEW_OWNER_ID = "newOwnerID";

    /**
     * 新的拥有者账号
     */
    String KEY_NEW_OWNER_ACCOUNT = "newOwnerAccount";


    /**
     * 判定用户是不是家庭拥有者
     */
    String KEY_IS_FAMILY_OWNER = "isFamilyOwner";

    /**
     * 判定用户是不是设备拥有者
     */
    String KEY_IS_DEVICE_OWNER = "isDeviceOwner";


    /**
     * 推送内容
     */
    String KEY_PUSH_CONTENT = "pushContent";

    /**
     * 推送令牌
     */
    String KEY_PUSH_TOKEN = "pushToken";

    /**
     * 设备是否在线
     */
    String KEY_DEVICE_IS_ONLINE = "isOnline";


    /**
     * 设备是否是激活状态
     */
    String KEY_DEVICE_IS_ACTIVATED = "isActivated";

    /**
     * 设备是否是新增
     */
    String KEY_DEVICE_IS_ADDED = "isAdded";


    /**
     * 新的家庭ID
     */
    String KEY_DEVICE_NEW_FAMILY_ID = "newFamilyID";


    /**
     * 新的家庭号码
     */
    String KEY_DEVICE_NEW_FAMILY_NUMBER = "newFamilyNumber";


    /**
     * 旧的家庭ID
     */
    String KEY_DEVICE_OLD_FAMILY_ID = "oldFamilyID";


    /**
     * 旧的家庭号码
     */
    String KEY_DEVICE_OLD_FAMILY_NUMBER = "oldFamilyNumber";


    /**
     * 固件信息
     */
    String KEY_FIRMWARE_INFO = "firmware_info";


    /**
     * 固件URL
     */
    String KEY_FIRMWARE_URL = "firmware_url";

}
