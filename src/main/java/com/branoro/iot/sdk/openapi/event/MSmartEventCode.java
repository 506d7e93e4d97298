/*
 * Defines numeric event codes split into groups by their top hex digit: 0x1xxx for account and
 * device events, 0x2xxx for family events and 0x3xxx for device-sharing events. Within each group,
 * codes count up from 1. The group of a code can be read as code & 0xF000, so 0x2004 falls in
 * 0x2000.
 */
package com.branoro.iot.sdk.openapi.event;

import com.branoro.iot.sdk.openapi.common.MSmartKeyDefine;

/**
 * Extending MSmartKeyDefine makes every key-name constant reachable through this interface as
 * well. Code that handles an event can name both the event code and its payload keys through one
 * type.
 */
public interface MSmartEventCode extends MSmartKeyDefine
{

    // 个人账号及设备事件 0x1000

    /**
     * 账号服务器登录成功
     */
    int EVENT_CODE_LOGIN_SUCCESS = 0x1001;


    /**
     * 退出登录成功
     */
    int EVENT_CODE_LOGOUT_SUCCESS = 0x1002;


    /**
     * 用户多地登录
     */
    int EVENT_CODE_USER_MULTIPLE_LOGIN = 0x1003;


    /**
     * 上报设备运行状态
     */
    int EVENT_CODE_DEVICE_RUNNING_STATUS_REPORT = 0x1004;


    /**
     * 上报设备在线状态
     */
    int EVENT_CODE_DEVICE_ONLINE_STATUS_REPORT = 0x1005;


    /**
     * 重新激活设备
     */
    int EVENT_CODE_DEVICE_REACTIVE = 0x1006;

    /**
     * pro2base消息
     */
    int EVENT_CODE_PRO2BASE_MSG = 0x1007;

    /**
     * device id更新事件
     */
    int EVENT_CODE_DEVICE_ID_UPDATE = 0x1008;


    /**
     * 运维系统操作消息
     */
    int EVENT_CODE_MIDEA_OPERATION_MSG = 0x1009;




    // 家庭事件
    /**
     * 收到家庭解散事件
     */
    int EVENT_CODE_FAMILY_DELETED = 0x2001;


    /**
     * 收到邀请家庭成员事件
     */
    int EVENT_CODE_FAMILY_INVITATION = 0x2002;


    /**
     * 收到家庭的邀请应答
     */
    int EVENT_CODE_FAMILY_INVITATION_RESPONSE = 0x2003;


    /**
     * 家庭成员删除
     */
    int EVENT_CODE_FAMILY_MEMBER_DELETED = 0x2004;


    /**
     * 用户申请加入家庭
     */
    int EVENT_CODE_FAMILY_APPLICATION = 0x2005;


    /**
     * 家庭申请应答
     */
    int EVENT_CODE_FAMILY_APPLICATION_RESPONSE = 0x2006;


    /**
     * 用户退出家庭离开
     */
    int EVENT_CODE_FAMILY_MEMBER_QUIT = 0x2007;


    /**
     *  设备被添加至家庭事件
     */
    int EVENT_CODE_FAMILY_DEVICE_ADDED = 0x2008;


    /**
     *  设备被从家庭中移出事件
     */
    int EVENT_CODE_FAMILY_DEVICE_DELETED = 0x2009;


    // 设备共享事件
    /**
     * 收到设备的分享邀请
     */
    int EVENT_CODE_DEVICE_SHARE_INVITATION = 0x3001;

    /**
     * 收到设备分享的应答
     */
    int EVENT_CODE_DEVICE_SHARE_INVITATION_RESPONSE = 0x3002;

    /**
     * 收到用户的设备访问申请
     */
    int EVENT_CODE_DEVICE_SHARE_APPLICATION = 0x3003;

    /**
     * 收到设备访问的允许应答
     */
    int EVENT_CODE_DEVICE_SHARE_APPLICATION_RESPONSE = 0x3004;

    /**
     * 用户的设备共享被取消
     */
    int EVENT_CODE_DEVICE_SHARE_CANCELED = 0x3005;

    /**
     * 设备被删除
     */
    int EVENT_CODE_DEVICE_DELETED = 0x3006;

}
