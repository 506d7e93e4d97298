package com.branoro.api;

import android.os.Bundle;
import android.util.Log;

import com.branoro.api.command.B0Status;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.HumiFunctions;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.humidificator.Humidification;
import com.branoro.api.handler.DateZoomTransformer;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.interfaces.CommandB0Response;
import com.branoro.api.interfaces.CommandB1Response;
import com.branoro.api.interfaces.CommandB5DeHumiResponse;
import com.branoro.api.interfaces.CommandB5HumiResponse;
import com.branoro.api.interfaces.CommandB5Response;
import com.branoro.api.interfaces.CommandC0Response;
import com.branoro.api.interfaces.QueryDeviceInfoResponse;
import com.branoro.api.interfaces.SharePerferenceInterface;
import com.branoro.api.logic.CmdB5Logic;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.response.QueryElecResponse;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.CmdB5;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from getInstance, the static status accessors and setFunctions, results reach callers only
 * through callbacks. B5Timeout is an instance field, so transportCmdB5 and setFunctions must run
 * on the same instance for the flag to carry over. getInstance gives callers that shared instance
 * when they use it.
 */
public class BusinessApi implements BaseAirInterface {

    /**
     * Log tag used by the cloud request callbacks. The device command paths log under "yun" and
     * "rawData" instead.
     */
    private static final String TAG = "BusinessApi";

    /**
     * Created on the first getInstance call; nothing in this class clears it afterwards.
     */
    private static BusinessApi instance;

    /**
     * Last air-conditioner status, which stays null until setDeviceStatus or getDeviceStatus runs.
     * queryDeviceInfo and setFunctions read this field directly rather than through
     * getDeviceStatus. If neither method has run yet, they see null, not the defaults.
     */
    private static DeviceStatus status = null;

    /**
     * Last dehumidifier status, filled with defaults by getDeHumidification on first read. Unlike
     * the air-conditioner status, the getter hands out this object itself, so a caller that
     * changes the returned object changes the stored one.
     */
    private static DeHumidification dehumi_status = null;
    /**
     * Last humidifier status, handled like dehumi_status: lazily defaulted and returned without
     * building a new object.
     */
    private static Humidification humi_status = null;

    /**
     * Starts false. It becomes true after the most recent transportCmdB5 failure and false after
     * its most recent success. setFunctions reads it to drop powerCal when the protocol is 0x03.
     */
    private boolean B5Timeout = false;

    /**
     * Public static CmdB5 slot written by setCmdB5. Because it is public, other code can also read
     * or replace it directly.
     */
    public static CmdB5 tcmdB5;


    /**
     * Returns the shared instance, creating it on the first call. Every later call returns that
     * same object.
     */
    public static BusinessApi getInstance() {
        if (instance == null) {
            instance = new BusinessApi();
        }
        return instance;
    }

    /**
     * Stores the given reference as it is, without building a new object, so later changes the
     * caller makes to that object show through tcmdB5.
     */
    public static void setCmdB5(CmdB5 cmdB5) {
        tcmdB5 = cmdB5;
    }


    /**
     * Builds a new DeviceStatus from statusNew with the copy constructor and keeps that, so the
     * stored field is not the caller's own reference.
     */
    public static void setDeviceStatus(DeviceStatus statusNew) {

        status = new DeviceStatus(statusNew);
    }

    /**
     * When nothing is stored, fills the shared field with setTemperature 26, powerStatus 1,
     * fanSpeed 102 and mode 2 before copying it. These defaults then also become what
     * queryDeviceInfo and setFunctions read through the field. The type -84 failure paths of the
     * transport methods call this, which populates the field even if setDeviceStatus never ran.
     */
    public static DeviceStatus getDeviceStatus() {
        if (status == null) {
            status = new DeviceStatus();
            status.setTemperature = 26;
            status.powerStatus = 1;
            status.fanSpeed = 102;
            status.mode = 2;
        }
        // Each call returns a new object from the copy constructor, so holding the returned
        // reference never gives access to the stored status object.
        DeviceStatus newStatus = new DeviceStatus(status);
        return newStatus;
    }


    /**
     * Keeps a copy-constructed object rather than the caller's reference. The parameter name
     * status shadows the static air-conditioner field, but only inside this method.
     */
    public static void setDeHumidification(DeHumidification status) {

        dehumi_status = new DeHumidification(status);
    }

    /**
     * Fills powerMode 1, windSpeed 40 and humidity_set 50 on first use when nothing was stored.
     * The dehumidifier failure paths of transportCmd40 and transportCmd41 send this object as
     * their fallback.
     */
    public static DeHumidification getDeHumidification() {
        if (dehumi_status == null) {
            dehumi_status = new DeHumidification();
            dehumi_status.powerMode = 1;
            dehumi_status.windSpeed = 40;
            dehumi_status.humidity_set = 50;
        }
        return dehumi_status;
    }


    /**
     * Like setDeHumidification, keeps a copy-constructed object, and its parameter shadows the
     * static status field inside this method.
     */
    public static void setHumidification(Humidification status) {

        humi_status = new Humidification(status);
    }

    /**
     * Defaults on first use are powerMode 1, windSpeed 102, humidity 0 and humidity_set 50. The
     * humidifier failure paths of transportCmd40 and transportCmd41 pass this object on.
     */
    public static Humidification getHumidification() {
        if (humi_status == null) {
            humi_status = new Humidification();
            humi_status.powerMode = 1;
            humi_status.windSpeed = 102;
            humi_status.humidity = 0;
            humi_status.humidity_set = 50;
        }
        return humi_status;
    }


    /**
     * 查询设备信息
     */
    @Override
    public void queryDeviceInfo(final ApplianceInfo info, final SharePerferenceInterface handler, final QueryDeviceInfoResponse responseHandler) {
        // Resolves the capability set for an air conditioner, starting with the 41 query sent as
        // type -84. On success, three cases apply: an empty appliance id stores this base-function
        // cmdB5 in the cache and sends no reply; a cache miss runs a B5 query; a cache hit replies
        // from the cache. On failure, an SN listed in the CmdB5Logic table answers from the table;
        // otherwise the same cache check chooses between a B5 query and the cached entry. Every
        // notifyData call here passes code 0.
        final CmdB5 cmdB5 = new CmdB5();
        //先发送41命令 查询协议；
        transportCmd41(info, new CommandC0Response() {
            // Inside this callback the parameter status is the 41 reply and shadows the static
            // status field. The casts below therefore convert the device's reply, not the stored
            // default.
            @Override//41命令查询成功
            public void notifyData(DeviceBean status) {
                // Precondition: getApplianceId must not return null, since isEmpty is called on it
                // directly.
                if (info.getApplianceId().isEmpty() || info.getApplianceId().equals("")) {
                    // Only this branch uses the cmdB5 created at the top. It is stored with base
                    // functions under the empty id, and responseHandler is not called at all on
                    // this path.
                    cmdB5.setBaseFunc();
                    handler.updateObject(info.getApplianceId(), cmdB5);
                } else if (handler.getObject(info.getApplianceId()) == null) {
                    transportCmdB5(info, new CommandB5Response() {
                        @Override
                        public void notifyErrorData(BaseMessage msg, DeviceBean bean) {
                            // The 41 reply is cast to DeviceStatus, so a reply bean of another
                            // type throws ClassCastException here. bean is the base-function CmdB5
                            // that transportCmdB5 builds on failure.
                            responseHandler.notifyErrorData(msg, (DeviceStatus) status, bean);
                        }

                        @Override
                        public void notifyData(DeviceBean bean) {
                            // Only a CmdB5 result is cached; any other bean type is still passed
                            // to responseHandler. In that case the cache stays empty for this id,
                            // so a later call with the same id reaches the B5 query again unless
                            // something else fills it.
                            if (bean instanceof CmdB5) {
                                handler.updateObject(info.getApplianceId(), bean);
                            }
                            responseHandler.notifyData(0, (DeviceStatus) status, bean);
                        }
                    });
                } else {
                    // On a cache hit the stored object is cast to CmdB5 outside any try. An entry
                    // of another type, such as HumiFunctions stored by transportCmdB5ForHumi under
                    // the same id, throws here, unlike the guarded cast in the failure branch.
                    CmdB5 beanb5 = (CmdB5) handler.getObject(info.getApplianceId());
                    responseHandler.notifyData(0, (DeviceStatus) status, beanb5);
                }

            }


            //41命令查询失败
            @Override
            public void notifyErrorData(BaseMessage msg, DeviceBean bean) {

                // 判断SN是否包含在B5表中，若判断成功则立即返回数据
                if (CmdB5Logic.hasTargetSN(info.getApplianceSN())) {
                    // A listed SN is answered from the table, with no further device traffic and
                    // without touching the cache.
                    CmdB5 beanb5 = CmdB5Logic.getFuncsViaSN(info.getApplianceSN());
                    // BusinessApi.status is not null here when the failure came from
                    // transportCmd41 with type -84. That failure path calls getDeviceStatus, which
                    // fills the field, before it invokes this callback.
                    responseHandler.notifyData(0, BusinessApi.status, beanb5);
                } else {
                    //判断缓存中数据是否为null；
                    if (handler.getObject(info.getApplianceId()) == null) {
                        //使用b5协议查询功能
                        transportCmdB5(info, new CommandB5Response() {
                            @Override
                            public void notifyData(DeviceBean bean) {
                                // As in the success branch, only a CmdB5 result is written to the
                                // cache under the appliance id. The reply carries the stored
                                // static status, not anything from the failed 41 query.
                                if (bean instanceof CmdB5) {
                                    handler.updateObject(info.getApplianceId(), bean);
                                }
                                responseHandler.notifyData(0, BusinessApi.status, bean);
                            }

                            //使用b5协议查询功能失败
                            @Override
                            public void notifyErrorData(BaseMessage msg, DeviceBean bean) {
                                // A B5 failure still delivers a base-function CmdB5 as the bean,
                                // so the caller gets a usable capability set together with the
                                // error message.
                                responseHandler.notifyErrorData(msg, BusinessApi.status, bean);
                            }
                        });
                    } else {
                        //缓存中数据不为null 的处理方式
                        try {
                            // Here the cast is guarded. A cached object of another type, or any
                            // other exception, produces notifyData with both status and bean null,
                            // and both outcomes pass null as the status.
                            CmdB5 beanb5 = (CmdB5) handler.getObject(info.getApplianceId());
                            responseHandler.notifyData(0, null, beanb5);
                        } catch (Exception e) {
                            // Callers must handle a null bean that arrives with code 0. This is
                            // the one path in queryDeviceInfo that gives notifyData a literal null
                            // bean.
                            responseHandler.notifyData(0, null, null);
                        }
                    }
                }

            }
        }, (byte) -84);
    }

    /**
     * 使用40协议发送命令
     * byte[] order：40协议所发送的命令；
     * ApplianceInfo info：将被发送设备的基本信息；
     * CommandC0Response responseHandler：接收申请信息返回的接口（C0表示命令类型）；
     * byte deviceType：产品类型，针对不同的产品，将会发送不同的错误应答；
     */
    @Override
    public void transportCmd40(byte[] order, ApplianceInfo info, final CommandC0Response responseHandler, final byte deviceType) {
        // Logs the target appliance id under the tag "yun" before sending.
        Log.i("yun", "info.getApplianceId() == " + info.getApplianceId());
        // The caller's order bytes are sent unchanged with message byte 0x02. This method adds no
        // body of its own, unlike transportCmd41, which builds its body from the device type.
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x02, order,
                new UICallback() {
                    @Override
                    public void onUISuccess(Object device) {
                        // Only the three type codes named in the case comments are forwarded. For
                        // any other deviceType, for example 0, the command is still sent but the
                        // success reaches no callback.
                        switch (deviceType) {
                            //type_Humidification
                            case -3:
                                // The transport result is cast to DeviceBean, so a delivered
                                // object of another type throws ClassCastException before the
                                // callback runs.
                                responseHandler.notifyData((DeviceBean) device);
                                Log.i("yun", "Humidification = " + device.toString());
                                break;
                            //type_AirCon
                            case -84:
                                responseHandler.notifyData((DeviceBean) device);
                                break;
                            //type_DeHumidification
                            case -95:
                                responseHandler.notifyData((DeviceBean) device);
                                Log.i("yun", "DeHumidification = " + device.toString());
                                break;
                        }
                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        // The error map's errorCode value must be an Integer and errorMsg a
                        // String. A value of another type makes the cast throw ClassCastException
                        // before any callback runs.
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));
                        // Each device type gets its own fallback status alongside the error. As on
                        // success, an unlisted deviceType calls nothing.
                        switch (deviceType) {
                            //type_Humidification
                            case -3:
                                // The humidifier fallback is the shared stored object itself,
                                // whereas the air-conditioner fallback below is a fresh copy.
                                Humidification hStatus = BusinessApi.getHumidification();
                                responseHandler.notifyErrorData(msg, hStatus);
                                break;
                            //type_AirCon
                            case -84:
                                // This call also fills the static status field with defaults if it
                                // was empty. Later direct readers of that field see those
                                // defaults.
                                DeviceStatus defaultStatus = BusinessApi.getDeviceStatus();
                                responseHandler.notifyErrorData(msg, defaultStatus);
                                break;
                            //type_DeHumidification
                            case -95:
                                DeHumidification dhStatus = BusinessApi.getDeHumidification();
                                responseHandler.notifyErrorData(msg, dhStatus);
                                break;
                        }
                    }
                });

    }

    /**
     * 使用41协议发送命令
     * ApplianceInfo info：将被发送设备的基本信息；
     * CommandC0Response responseHandler：接收申请信息返回的接口（C0表示命令类型）；
     * byte deviceType：产品类型，针对不同的产品，将会发送不同的错误应答；
     */
    @Override
    public void transportCmd41(final ApplianceInfo info, final CommandC0Response responseHandler, final byte deviceType) {

        // Dispatches results like transportCmd40, but builds the body here with
        // FactoryDataBody.queryRequest for the given device type and sends it with message byte
        // 0x03. queryDeviceInfo calls this with -84, so for that flow only the air-conditioner
        // cases apply.
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x03,
                //use byte[] to transfer command
                FactoryDataBody.queryRequest(deviceType).toBytes(),
                new UICallback() {
                    @Override
                    public void onUISuccess(Object device) {
                        // An unlisted deviceType still sends the query, but neither the success
                        // nor the failure branch reaches responseHandler.
                        switch (deviceType) {
                            //type_Humidification
                            case -3:
                                responseHandler.notifyData((DeviceBean) device);
                                Log.i("yun", "Humidification = " + device.toString());
                                break;
                            //type_AirCon
                            case -84:
                                responseHandler.notifyData((DeviceBean) device);
                                break;
                            //type_DeHumidification
                            case -95:
                                responseHandler.notifyData((DeviceBean) device);
                                Log.i("yun", "DeHumidification = " + device.toString());
                                break;
                        }
                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));
                        switch (deviceType) {
                            //type_Humidification
                            case -3:
                                Humidification hStatus = BusinessApi.getHumidification();
                                responseHandler.notifyErrorData(msg, hStatus);
                                break;
                            //type_AirCon
                            case -84:
                                // On the queryDeviceInfo path this is the call that fills the
                                // static status field, which that method's failure callback then
                                // reads directly.
                                DeviceStatus defaultStatus = BusinessApi.getDeviceStatus();
                                responseHandler.notifyErrorData(msg, defaultStatus);
                                break;
                            //type_DeHumidification
                            case -95:
                                DeHumidification dhStatus = BusinessApi.getDeHumidification();
                                responseHandler.notifyErrorData(msg, dhStatus);
                                break;
                        }
                    }
                });


    }

    /**
     * 使用41协议发送KW查询命令
     * ApplianceInfo info：将被发送设备的基本信息；
     * CommandC0Response responseHandler：接收申请信息返回的接口（C0表示命令类型）；
     */
    @Override
    public void transportCmd41ForKW(ApplianceInfo info, final CommandC0Response responseHandler) {

        // Uses the KW query body from FactoryDataBody with message byte 0x03. There is no device
        // type here, so every success and every failure is forwarded.
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x03,
                //use byte[] to transfer command
                FactoryDataBody.queryKWRequest().toBytes(),
                new UICallback() {
                    @Override
                    public void onUISuccess(Object device) {
                        responseHandler.notifyData((DeviceBean) device);

                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));

                        // A failure pairs the message with a copy of the air-conditioner status,
                        // which is filled with defaults if none was stored.
                        DeviceStatus defaultStatus = BusinessApi.getDeviceStatus();
                        responseHandler.notifyErrorData(msg, defaultStatus);

                    }
                });


    }

    /**
     * 使用B5协议发送命令
     * ApplianceInfo info：将被发送设备的基本信息；
     * CommandB5Response responseHandler：接收申请信息返回的接口（B5命令）；
     */
    @Override
    public void transportCmdB5(final ApplianceInfo info, final CommandB5Response responseHandler) {
        //Transport layer pack message and send it
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x04,
                FactoryDataBody.createQueryB5Request((byte) -84).toBytes(),
                new UICallback() {
                    // The body is built for type -84 whichever appliance is targeted, so this is
                    // the air-conditioner B5 query. Humidifiers and dehumidifiers go through
                    // transportCmdB5ForHumi and transportCmdB5ForDeHumi.
                    @Override
                    public void onUISuccess(Object device) {
                        // The flag is cleared on success and set on failure. B5Timeout therefore
                        // reports only the latest B5 query made through this instance, whichever
                        // appliance it targeted.
                        B5Timeout = false;
                        responseHandler.notifyData((DeviceBean) device);
                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        B5Timeout = true;
                        // The failure reply carries a fresh CmdB5 reset by setBaseFunc, so callers
                        // receive a capability object even on error. It is not cached here, so a
                        // later call attempts the query again.
                        CmdB5 cmdB5 = new CmdB5();
                        cmdB5.setBaseFunc();
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));
                        responseHandler.notifyErrorData(msg, cmdB5);
                    }
                });
    }


    /**
     * Builds and saves the capability set for an air conditioner's hot/cold type. It starts from
     * the cached CmdB5 or a new one, marks nestCheck, hotcold and unitChangeable, applies the
     * protocol rules, calls a preset for toTargetType and adjusts the fan flags. For example,
     * toTargetType 3 under protocol 0x03 calls toSubCool, then sets leftrightFan false, updownFan
     * true and strongHot false. Under protocol 0 it runs setBaseFunc first and ends with both fan
     * flags false. The result is written to the cache and read back.
     */
    public CmdB5 setFunctions(ApplianceInfo info, int toTargetType, SharePerferenceInterface handler) {
        // Used only by the closing log statement, which reads its protocol field. setDeviceStatus
        // or getDeviceStatus must therefore have run before this method is called.
        DeviceStatus devicestatus = status;
        Object obj = handler.getObject(info.getApplianceId());
        CmdB5 funcs = null;
        if (obj == null) {
            funcs = new CmdB5();
        } else {
            // Cached entries are cast to CmdB5 without a check, so an entry of another type stored
            // under this id throws ClassCastException.
            funcs = (CmdB5) obj;
        }
        // These three flags are set before setBaseFunc and the preset calls. Any of those calls
        // that also writes one of these flags decides its final value.
        funcs.nestCheck = true;
        funcs.hotcold = toTargetType;
        funcs.unitChangeable = true;
        // Protocol 0 runs setBaseFunc on the loaded object before the preset. Under that protocol,
        // the result does not keep anything setBaseFunc overwrites from the cached entry.
        if (FactoryDataBody.getProtocol() == 0) {
            funcs.setBaseFunc();
        }
        // powerCal is cleared only when the protocol is 0x03 and this instance's last B5 query
        // failed. In every other case it keeps the cached or preset value.
        if (FactoryDataBody.getProtocol() == 0x03 && B5Timeout == true) {
            funcs.powerCal = false;
        }
        // Cases 0, 1 and 2 share one fan rule. Protocol 0 turns both fan flags off; any other
        // protocol turns left-right off and up-down on.
        switch (toTargetType) {
            case 0:

                funcs.toOnlyCool();
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs.leftrightFan = false;
                    funcs.updownFan = false;
                } else {
                    funcs.leftrightFan = false;
                    funcs.updownFan = true;
                }

                break;
            case 1:

                funcs.toAllEnable();
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs.leftrightFan = false;
                    funcs.updownFan = false;
                } else {
                    funcs.leftrightFan = false;
                    funcs.updownFan = true;
                }
                break;
            case 2:

                funcs.toOnlyHot();
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs.leftrightFan = false;
                    funcs.updownFan = false;
                } else {
                    funcs.leftrightFan = false;
                    funcs.updownFan = true;
                }
                break;
            case 3:

                // Case 3 differs from the other cases. Only protocols 0x03 and 0 touch the fan
                // flags, and only 0x03 clears strongHot. Under any other protocol the fan flags
                // stay as toSubCool or the cached entry left them.
                funcs.toSubCool();
                if (FactoryDataBody.getProtocol() == 0x03) {
                    funcs.leftrightFan = false;
                    funcs.updownFan = true;
                    funcs.strongHot = false;
                }
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs.leftrightFan = false;
                    funcs.updownFan = false;
                }
                break;
            default:
                // Any toTargetType outside 0 to 3, such as 4 or -1, enables all functions and
                // leaves both fan flags as they were.
                funcs.toAllEnable();
                break;
        }
        // The cache is written first, and the returned object is the one read back. The caller
        // therefore gets whatever the cache hands back for this id.
        handler.updateObject(info.getApplianceId(), funcs);
        CmdB5 currFunc = (CmdB5) handler.getObject(info.getApplianceId());
        // hotcold is set again on the object read back, so the returned value carries toTargetType
        // even if the cache returns a different instance from funcs.
        currFunc.hotcold = toTargetType;
        Log.d("rawData", (int) devicestatus.protocol + "  --------------  " + '\n' + funcs.toString());
        return currFunc;
    }

    /**
     * 预约相关API
     */
    public void startAppoint(String applianceAppointId, final ResponseHandler responseHandler) {

        // Each cloud request here uses two JSON objects. json01 carries only serviceUrl and is
        // sent as the query string; json02 carries the parameters and is sent as the body. A
        // JSONException from put is printed, and the request is still sent with whatever keys were
        // added before it.
        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/applianceappoint/startApplianceAppoint");
            json02.put("applianceAppointId", applianceAppointId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        // Every cloud request in this class passes "0x01" as the first argument to executeRequest.
        // The reply arrives either in onComplete as a Bundle or in onError.
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                // SDK errors are turned into a JSON string with errCode and errMsg, so the
                // ResponseHandler receives a string on both paths. The caller must read errCode to
                // tell an SDK error from a server reply.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    // A null bundle or a non-String data value throws inside the try. json then
                    // stays null, and the handler is still called, with null.
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);

            }
        });
    }

    /**
     * Same as startAppoint, but for closeApplianceAppoint. Reply handling is identical, including
     * passing null when the bundle holds no readable data.
     */
    public void stopAppoint(String applianceAppointId, final ResponseHandler responseHandler) {
        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/applianceappoint/closeApplianceAppoint");
            json02.put("applianceAppointId", applianceAppointId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);

            }
        });
    }

    /**
     * Requests the appointment list for one appliance id. Unlike start and stop, the reply is
     * parsed before it is passed on.
     */
    public void getAppointList(String applianceId, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/applianceappoint/getApplianceAppointList");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                    try {
                        // data must be a JSON object string containing an errCode key. Otherwise
                        // the JSONException is printed and the handler is never called; a null
                        // bundle is caught by the outer catch with the same result.
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        // getString returns numbers as text, so both "errCode":0 and "errCode":"0"
                        // compare equal to "0" and take the success branch. A reply with
                        // "errCode":1001 becomes "1001" and takes the error branch.
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "getAppointList onComplete:" + jsonObj.toString());
                            // On a non-zero code the handler receives the server's object
                            // re-serialized by toString, with the same fields as the reply but not
                            // necessarily the same text.
                            responseHandler.DataReceive(jsonObj.toString());
                        } else {
                            Log.i(TAG, "getAppointList onComplete:" + json);
                            // On code "0" the raw data string is passed on without re-serializing.
                            responseHandler.DataReceive(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The body comes from JsonParser.addApplianceAppointRequest, which is given the
     * DateZoomTransformer instance; only the serviceUrl object is built here. Reply handling
     * matches startAppoint.
     */
    public void addDeviceAppoint(DeviceAppoint appoint, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();

        try {
            json01.put("serviceUrl", "/applianceappoint/addApplianceAppoint");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = JsonParser.getInstance().addApplianceAppointRequest(appoint, DateZoomTransformer.getInstance());
        String queryStrings = json01.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);

            }
        });
    }

    /**
     * Mirrors addDeviceAppoint, using updateApplianceAppointRequest and the updateApplianceAppoint
     * url, with the same reply handling as startAppoint.
     */
    public void updateDeviceAppoint(DeviceAppoint appoint, final ResponseHandler responseHandler) {

        final JSONObject json01 = new JSONObject();

        try {
            json01.put("serviceUrl", "/applianceappoint/updateApplianceAppoint");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = JsonParser.getInstance().updateApplianceAppointRequest(appoint, DateZoomTransformer.getInstance());
        String queryStrings = json01.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);
            }
        });
    }

    /***
     * 以下用于能耗限额控制API
     */
    public void energyLimitOpen(String applianceId, float limitValue, int time, final ResponseHandler responseHandler) {

        // Starts an energy limit with limitValue and time for one appliance. put throws
        // JSONException for a NaN or infinite float, which skips the time key; the request is
        // still sent with the keys added so far.
        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/electricityLimit/startLimit");
            json02.put("applianceId", applianceId);
            json02.put("limitValue", limitValue);
            json02.put("time", time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        Log.i(TAG, "energyOpen url : " + queryStrings + "rquest : " + jsonData);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onComplete(Bundle o) {
                // A null bundle ends the callback without calling the handler, unlike
                // startAppoint, which passes null on.
                if (o != null) {
                    String json = (String) o.get("data");
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        // errCode handling matches getAppointList. A non-zero code forwards the
                        // re-serialized reply, "0" forwards the raw string, and a parse failure
                        // reaches no callback.
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "getAppointList onComplete:" + jsonObj.toString());
                            responseHandler.DataReceive(jsonObj.toString());
                        } else {
                            Log.i(TAG, "getAppointList onComplete:" + json);
                            responseHandler.DataReceive(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }
        });
    }

    /**
     * Stops the energy limit for one appliance id. Reply handling matches energyLimitOpen.
     */
    public void energyLimitClose(String applianceId, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/electricityLimit/stopLimit");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        Log.i(TAG, "energyClose url : " + queryStrings + "rquest : " + jsonData);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onComplete(Bundle o) {
                if (o != null) {
                    String json = (String) o.get("data");
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "getAppointList onComplete:" + jsonObj.toString());
                            responseHandler.DataReceive(jsonObj.toString());
                        } else {
                            Log.i(TAG, "getAppointList onComplete:" + json);
                            responseHandler.DataReceive(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }
        });
    }

    /**
     * Queries the current energy limit for one appliance id, with the same reply handling as
     * energyLimitOpen.
     */
    public void energyLimitQuery(String applianceId, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/electricityLimit/queryLimit");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        Log.i(TAG, "energyLimitQuery url : " + queryStrings + "rquest : " + jsonData);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onComplete(Bundle o) {
                if (o != null) {
                    String json = (String) o.get("data");
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "getAppointList onComplete:" + jsonObj.toString());
                            responseHandler.DataReceive(jsonObj.toString());
                        } else {
                            Log.i(TAG, "getAppointList onComplete:" + json);
                            responseHandler.DataReceive(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }
        });
    }

    /**
     * Queries the limit ratio for one appliance id through the queryRatio service, with the same
     * null-bundle and errCode handling as energyLimitOpen.
     */
    public void energyLimitQueryRange(String applianceId, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/electricityLimit/queryRatio");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        Log.i(TAG, "energyLimitQueryRange url : " + queryStrings + "rquest : " + jsonData);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                if (o != null) {
                    String json = (String) o.get("data");
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "energyLimitQueryRange error:" + jsonObj.toString());
                            responseHandler.DataReceive(jsonObj.toString());
                        } else {
                            Log.i(TAG, "energyLimitQueryRange onComplete:" + json);
                            responseHandler.DataReceive(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Queries electricity use for one appliance, passing the caller's type and date as given;
     * nothing here checks the date format. Every DataReceive call passes type back, so the caller
     * can match replies when several queries with different types are in flight.
     */
    public void energyQuery(String applianceId, final int type, String date, final QueryElecResponse responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/electricity/queryElec");
            json02.put("applianceId", applianceId);
            json02.put("type", type);
            json02.put("date", date);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        Log.i(TAG, "energyQuery url : " + queryStrings + "rquest : " + jsonData);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString(), type);
            }

            @Override
            public void onComplete(Bundle o) {
                if (o != null) {
                    String json = (String) o.get("data");
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonObj2 = new JSONObject();
                        String errCode = jsonObj.getString("errCode");
                        if (!errCode.equals("0")) {
                            JSONArray jsonAry = new JSONArray();
                            jsonObj2.put("result", jsonAry);
                            jsonObj2.put("errCode", errCode);
                            jsonObj2.put("errMsg", jsonObj.getString("errMsg"));
                            Log.i(TAG, "energyQuery error:" + jsonObj.toString());
                            responseHandler.DataReceive(jsonObj.toString(), type);
                        } else {
                            Log.i(TAG, "energyQuery onComplete:" + json);
                            responseHandler.DataReceive(json, type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /***
     * 以下用于设备检测 API
     */

    public void checkDevice(String applianceId, final ResponseHandler responseHandler) {

        // Starts a device check for one appliance id. Reply handling is the same as startAppoint,
        // so a missing or unreadable bundle still passes null on.
        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/acCheck/startACCheck");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);

            }
        });
    }

    /**
     * Requests the details of a device check for one appliance id, with the same reply handling as
     * checkDevice.
     */
    public void getCheckDetails(String applianceId, final ResponseHandler responseHandler) {

        JSONObject json01 = new JSONObject();
        JSONObject json02 = new JSONObject();
        try {
            json01.put("serviceUrl", "/acCheck/acCheckDetails");
            json02.put("applianceId", applianceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryStrings = json01.toString();
        String jsonData = json02.toString();
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);

            }
        });
    }


    /***
     * 以下用于向设备查询B0状态
     */
    @Override
    public void transportCmdB0(ApplianceInfo info, final CommandB0Response responseHandler, int type) {
        // Queries B0 status with a body built from type and sent with message byte 0x02. Successes
        // are forwarded without any type dispatch.
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x02,
                //use byte[] to transfer command
                FactoryDataBody.createQueryB0Request(type).toBytes(),
                new UICallback() {
                    @Override
                    public void onUISuccess(Object device) {
                        responseHandler.notifyData((DeviceBean) device);
                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        // The failure fallback is a new B0Status with hasNoWindFeel false, so the
                        // error callback always receives an object with that flag off.
                        B0Status b0 = new B0Status();
                        b0.hasNoWindFeel = false;
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));
                        responseHandler.notifyErrorData(msg, b0);
                    }
                });
    }

    /**
     * Sleep-curve requests take their body from JsonParser; this one passes the appliance id and
     * mode. Reply handling matches startAppoint, including passing null on an unreadable bundle.
     */
    public void getSleepCurveStatus(String applianceId, int mode, final ResponseHandler responseHandler) {
        JSONObject json01 = new JSONObject();
        try {
            json01.put("serviceUrl", "/sleepcurve/getSleepCurveStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryStrings = json01.toString();
        String jsonData = JsonParser.getInstance().getSleepCurveStatusRequest(applianceId, mode);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);
            }
        });
    }

    /**
     * The body from UpdateSleepCurveRequest combines the appliance id with the given curve. Only
     * the serviceUrl is built here.
     */
    public void updateSleepCurve(String applianceId, CurveSleep curveSleep, final ResponseHandler responseHandler) {
        JSONObject json01 = new JSONObject();
        try {
            json01.put("serviceUrl", "/sleepcurve/updateSleepCurve");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryStrings = json01.toString();
        String jsonData = JsonParser.getInstance().UpdateSleepCurveRequest(applianceId, curveSleep);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);
            }
        });
    }

    /**
     * Starts a sleep curve, with its body built by StartSleepCurveRequest from the id and curve,
     * and the same reply handling as updateSleepCurve.
     */
    public void startSleepCurve(String applianceId, CurveSleep curveSleep, final ResponseHandler responseHandler) {
        JSONObject json01 = new JSONObject();
        try {
            json01.put("serviceUrl", "/sleepcurve/startSleepCurve");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryStrings = json01.toString();
        String jsonData = JsonParser.getInstance().StartSleepCurveRequest(applianceId, curveSleep);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);
            }
        });
    }

    /**
     * Closes the sleep curve; the body from CloseSleepCurveRequest carries only the appliance id.
     */
    public void stopSleepCurve(String applianceId, final ResponseHandler responseHandler) {
        JSONObject json01 = new JSONObject();
        try {
            json01.put("serviceUrl", "/sleepcurve/closeSleepCurve");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryStrings = json01.toString();
        String jsonData = JsonParser.getInstance().CloseSleepCurveRequest(applianceId);
        TransportManager.getInstance().executeRequest("0x01", queryStrings, jsonData, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", mSmartErrorMessage.getErrorCode());
                    jsonObj.put("errMsg", mSmartErrorMessage.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "startAppoint onError:" + jsonObj.toString());
                responseHandler.DataReceive(jsonObj.toString());
            }

            @Override
            public void onComplete(Bundle o) {
                String json = null;
                try {
                    json = (String) o.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "startAppoint onComplete:" + json);
                responseHandler.DataReceive(json);
            }
        });
    }

    @Override
    public void transportCmdB1(ApplianceInfo info, final CommandB1Response responseHandler) {
        // Queries B1 status with the createQueryB1Request body and message byte 0x03.
        TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x03,
                //use byte[] to transfer command
                FactoryDataBody.createQueryB1Request().toBytes(),
                new UICallback() {
                    @Override
                    public void onUISuccess(Object device) {
                        responseHandler.notifyData((DeviceBean) device);
                    }

                    @Override
                    public void onUIFailure(Map<String, Object> errorMap) {
                        // The failure fallback is a new B1Status with hasNoWindFeel false,
                        // matching the B0 fallback.
                        B1Status b0 = new B1Status();
                        b0.hasNoWindFeel = false;
                        BaseMessage msg = new BaseMessage();
                        msg.setCode((Integer) errorMap.get("errorCode"));
                        msg.setMessage((String) errorMap.get("errorMsg"));
                        responseHandler.notifyErrorData(msg, b0);
                    }
                });


    }


    /**
     * Returns humidifier capabilities, querying the device only on a cache miss. A miss sends the
     * B5 body for type -3: success caches the reply under the appliance id and forwards it, while
     * failure forwards default HumiFunctions without caching, so the next call queries again. A
     * hit replies from the cache with no device traffic.
     */
    @Override
    public void transportCmdB5ForHumi(final ApplianceInfo info, final SharePerferenceInterface handler, final CommandB5HumiResponse responseHandler) {
        //Transport layer pack message and send it
        final String applianceId = info.getApplianceId();
        //缓存中无数据则调用。
        if (handler.getObject(info.getApplianceId()) == null) {
            TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x04,
                    FactoryDataBody.createQueryB5Request((byte) -3).toBytes(),
                    new UICallback() {
                        @Override
                        public void onUISuccess(Object device) {
                            // The reply is cast to HumiFunctions before logging. A reply of
                            // another type throws ClassCastException, and nothing is cached or
                            // forwarded.
                            Log.d("rawData", "B5  " + ((HumiFunctions) device).toString());
                            handler.updateObject(applianceId, ((HumiFunctions) device));
                            responseHandler.notifyData((DeviceBean) device);
                        }

                        @Override
                        public void onUIFailure(Map<String, Object> errorMap) {
                            HumiFunctions cmdB5 = new HumiFunctions();
                            cmdB5.setAsDefault();
                            BaseMessage msg = new BaseMessage();
                            msg.setCode((Integer) errorMap.get("errorCode"));
                            msg.setMessage((String) errorMap.get("errorMsg"));
                            responseHandler.notifyErrorData(msg, cmdB5);
                        }
                    });
        } else {
            BaseMessage base = new BaseMessage();
            base.setCode(0);
            try {
                // This cache is shared by appliance id with the air-conditioner paths. If
                // queryDeviceInfo or setFunctions stored a CmdB5 under the same id, this cast
                // throws and the catch sends defaults instead.
                HumiFunctions funcs = (HumiFunctions) handler.getObject(applianceId);
                if (funcs == null) {
                    funcs = new HumiFunctions();
                    funcs.setAsDefault();
                }
                Log.d("rawData", "B5  " + funcs.toString());
                responseHandler.notifyData(funcs);
            } catch (Exception e) {
                // Any failure while reading the cached entry still ends in notifyData with
                // setAsDefault values; this branch never calls notifyErrorData.
                HumiFunctions funcs = new HumiFunctions();
                funcs.setAsDefault();
                responseHandler.notifyData(funcs);
            }

        }
    }

    /**
     * Same flow for dehumidifiers, using type -95 and DeHumiFunctions. The miss test is
     * handler.get(id).isEmpty() rather than getObject(id) == null, so get must return a non-null
     * value for every id. An entry that get reports as non-empty, but that getObject does not
     * return as DeHumiFunctions, ends in the default path.
     */
    @Override
    public void transportCmdB5ForDeHumi(final ApplianceInfo info, final SharePerferenceInterface handler, final CommandB5DeHumiResponse responseHandler) {
        //Transport layer pack message and send it
        final String applianceId = info.getApplianceId();
        //缓存中无数据则调用。
        if (handler.get(info.getApplianceId()).isEmpty()) {
            TransportManager.getInstance().executeCmd(info.getApplianceId(), 0, false, (byte) 0x04,
                    FactoryDataBody.createQueryB5Request((byte) -95).toBytes(),
                    new UICallback() {
                        @Override
                        public void onUISuccess(Object device) {
                            // As in the humidifier path, the reply is cast before logging, so a
                            // reply of another type throws and is neither cached nor forwarded.
                            Log.d("rawData", "B5  " + ((DeHumiFunctions) device).toString());
                            handler.updateObject(applianceId, ((DeHumiFunctions) device));
                            responseHandler.notifyData((DeviceBean) device);
                        }

                        @Override
                        public void onUIFailure(Map<String, Object> errorMap) {
                            DeHumiFunctions cmdB5 = new DeHumiFunctions();
                            cmdB5.setAsDefault();
                            BaseMessage msg = new BaseMessage();
                            msg.setCode((Integer) errorMap.get("errorCode"));
                            msg.setMessage((String) errorMap.get("errorMsg"));
                            responseHandler.notifyErrorData(msg, cmdB5);
                        }
                    });
        } else {
            BaseMessage base = new BaseMessage();
            base.setCode(0);
            try {
                // A CmdB5 or HumiFunctions stored under the same id fails this cast, and the catch
                // below forwards defaults built by setAsDefault.
                DeHumiFunctions funcs = (DeHumiFunctions) handler.getObject(applianceId);
                if (funcs == null) {
                    funcs = new DeHumiFunctions();
                    funcs.setAsDefault();
                }
                Log.d("rawData", "B5  " + funcs.toString());
                responseHandler.notifyData(funcs);
            } catch (Exception e) {
                DeHumiFunctions funcs = new DeHumiFunctions();
                funcs.setAsDefault();
                responseHandler.notifyData(funcs);
            }

        }
    }
}
