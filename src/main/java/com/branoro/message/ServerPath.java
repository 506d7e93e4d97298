package com.branoro.message;

/**
 * Server相关接口链接
 */

public interface ServerPath {
    /**
     * 电量查询
     */
    String ENERGY_QUERY = "/electricity/queryElec";
    /**
     * 电量上限开启
     */
    String ENERGY_OPEN = "/electricityLimit/startLimit";
    /**
     * 电量上限关闭
     */
    String ENERGY_CLOSE = "/electricityLimit/stopLimit";
    /**
     * 查询限电量
     */
    String ENERGY_LIMIT_QUERY = "/electricityLimit/queryLimit";
    /**
     * 查询限电量范围
     */
    String ENERGY_LIMIT_QUERY_RANGE = "/electricityLimit/queryRatio";

    /**
     * 预约：查询
     */
    String APPOINT_LIST = "/applianceappoint/getApplianceAppointList";
    /**
     * 预约：添加
     */
    String APPOINT_ADD = "/applianceappoint/addApplianceAppoint";
    /**
     * 预约：启动
     */
    String APPOINT_START = "/applianceappoint/startApplianceAppoint";
    /**
     * 预约：更新
     */
    String APPOINT_UPDATE = "/applianceappoint/updateApplianceAppoint";
    /**
     * 预约：关闭
     */
    String APPOINT_CLOSE = "/applianceappoint/closeApplianceAppoint";

    /**
     * 查询运行的睡眠曲线
     */
    String SLEEP_GET = "/sleepcurve/getSleepCurveStatus";
    /**
     * 启动曲线
     */
    String CURVE_START = "/sleepcurve/startSleepCurve";
    /**
     * 关闭曲线
     */
    String CURVE_STOP = "/sleepcurve/closeSleepCurve";
    /**
     * 修改睡眠曲线
     */
    String SLEEP_UPDATE = "/sleepcurve/updateSleepCurve";

    /**
     * 检测设备
     */
    String CHECK_DEVICE = "/acCheck/startACCheck";
    /**
     * 检测结果
     */
    String CHECK_DETAILS = "/acCheck/acCheckDetails";
}
