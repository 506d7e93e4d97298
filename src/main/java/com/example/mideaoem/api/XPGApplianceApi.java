/*
 * Client facade for an appliance cloud service and for direct device queries. Most account,
 * family, device and schedule methods follow one path: getTargetURL turns an integer key from the
 * inherited map into a URL, FormGenerator builds the body with the shared securityBuilder,
 * HttpUtil posts it on a new Thread, and the raw reply string goes to the caller's handler on that
 * thread. Capability queries choose between an entry stored through SharePerferenceHandle, a
 * serial-number table and a live B5 request, then store what they learn. One lazily created
 * instance and several static status objects and settings are shared by all callers.
 */
package com.example.mideaoem.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.mideaoem.api.funcs.AirConditionerFuncSN;
import com.example.mideaoem.api.funcs.AirConditionerFuncs;
import com.example.mideaoem.api.handler.DateZoomTransformer;
import com.example.mideaoem.api.handler.IHandler;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.api.handler.SharePerferenceHandle;
import com.example.mideaoem.api.messagemanager.MsgManager;
import com.example.mideaoem.api.response.B5Response;
import com.example.mideaoem.api.response.QueryDeviceInfoResponse;
import com.example.mideaoem.api.response.TransparentCmdResponse;
import com.example.mideaoem.api.response.dehumidification.DeHumiB5ResponseHandler;
import com.example.mideaoem.api.response.humidification.HumiB5ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.dehumidificator.DeHumidification;
import com.example.mideaoem.data.humidification.Humidification;
import com.example.mideaoem.interfaces.CommandC0Response;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CmdB5;
import com.example.mideaoem.model.CurveSleep;
import com.example.mideaoem.model.DeHumiFunctions;
import com.example.mideaoem.model.DeviceAppoint;
import com.example.mideaoem.model.HumiFunctions;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideaoem.utils.DateUtil;
import com.example.mideaoem.utils.HttpUtil;
import com.example.mideaoem.utils.NetUtils;
import com.google.gson.Gson;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.io.File;

public class XPGApplianceApi extends BaseAPI implements BaseAirInterface {
    /**
     * Static dehumidifier status shared by every caller. It is created with defaults on the first
     * read, and setDeHumidification replaces it with a new object built from the given one.
     */
    private static DeHumidification dehumi_status;
    /**
     * Static humidifier status shared by every caller. It follows the same lazy-default rule as
     * dehumi_status.
     */
    private static Humidification humi_status;
    /**
     * The single instance returned by both getInstance overloads. Whichever overload runs first
     * fixes its SecurityHandle and its needPush value.
     */
    private static XPGApplianceApi instance;
    /**
     * Cached air-conditioner status. getDeviceStatus hands out new objects built from it, and
     * QueryDeviceInfo resets it to defaults on every reply.
     */
    private static DeviceStatus status;
    public static byte[] testData;
    /**
     * Copied from the inherited server_url when the instance is built. Only TestPost reads it;
     * getTargetURL reads server_url directly, so changing this field has no effect on the other
     * endpoints.
     */
    private String ServerURL;
    /**
     * Set to true in the constructor and never changed afterwards.
     */
    private final boolean isFunc;
    /**
     * Working CmdB5 for QueryB5ForAc. Each uncached query replaces it, and the query's callback
     * fills it frame by frame before storing it. Because the instance is shared, a second
     * QueryB5ForAc started before the first one finishes replaces the object the first callback is
     * still filling.
     */
    CmdB5 cmdb5;
    /**
     * Starts as false. Only the two-argument getInstance sets it, and only when that call creates
     * the instance.
     */
    private boolean needPush;
    /**
     * Passed to FormGenerator.getInstance for every form this class builds. It is fixed by
     * whichever getInstance call first creates the singleton.
     */
    private SecurityHandle securityBuilder;
    /**
     * Records whether the last B5 query made by QueryDeviceInfo failed. setFunctions reads it to
     * hide the power calculation on protocol 3 devices. It starts as false and only the B5
     * callbacks change it.
     */
    boolean B5Timeout = false;

    /**
     * Build flag. It stays at false here, and mode is set from RELEASE below.
     */
    public static boolean DEBUG = false;
    public static boolean RELEASE = true;


    /**
     * Days used for the monthly electricity total. queryElec overwrites it with
     * DateUtil.getDayOfMonth for the requested date. It is static, so the most recent queryElec
     * call decides the value for every reader.
     */
    public static int elecTotalDay = 30;//电量月累的总天数
    public static int cmdLength = 24;//空调指令长度
    /**
     * Holds the value of RELEASE, which is true, when the class loads. Later changes to RELEASE do
     * not update it.
     */
    public static boolean mode = RELEASE;
    /**
     * Extra sends transparentCmd may make after a 3138 reply. With the value 2, a command is
     * posted at most three times.
     */
    public static int RepeatTimes = 2; //控制空调指令重发次数

    /**
     * Replaces the shared cache with an object built from the argument. Later getDeHumidification
     * calls return that object.
     */
    public static void setDeHumidification(DeHumidification status) {
        dehumi_status = new DeHumidification(status);
    }

    /**
     * On first use, fills the cache with defaults: powerMode 1, windSpeed 40 and target humidity
     * 50. It returns the cached object itself, so a caller that changes the result changes the
     * shared status too.
     */
    public static DeHumidification getDeHumidification() {
        if (dehumi_status == null) {
            dehumi_status = new DeHumidification();
            dehumi_status.powerMode = 1;
            dehumi_status.windSpeed = 40;
            dehumi_status.humidity_set = 50;//默认目标湿度
        }
        return dehumi_status;
    }

    /**
     * Replaces the shared humidifier cache with an object built from the argument.
     */
    public static void setHumidification(Humidification status) {
        humi_status = new Humidification(status);
    }

    /**
     * On first use, fills the cache with defaults: powerMode 1, windSpeed 102, humidity 0 and
     * target humidity 50. Like getDeHumidification, it returns the shared object and not a new
     * one.
     */
    public static Humidification getHumidification() {
        if (humi_status == null) {
            humi_status = new Humidification();
            humi_status.powerMode = 1;
            humi_status.windSpeed = 102;
            humi_status.humidity = 0;
            humi_status.humidity_set = 50;//默认目标湿度
        }
        return humi_status;
    }

    /**
     * Stores an object built from statusNew, not statusNew itself. QueryDeviceInfo calls this with
     * a fresh default object on every query reply.
     */
    public static void setDeviceStatus(DeviceStatus statusNew) {
        status = new DeviceStatus(statusNew);
    }

    /**
     * When nothing is cached, creates defaults: 26 degrees, power 1, fan 102 and mode 2. Each call
     * then returns a new DeviceStatus built from the cache, so editing the result leaves the cache
     * unchanged until setDeviceStatus is called.
     */
    public static DeviceStatus getDeviceStatus() {
        if (status == null) {
            status = new DeviceStatus();
            status.setTemperature = 26;
            status.powerStatus = 1;
            status.fanSpeed = 102;
            status.mode = 2;
        }
        DeviceStatus newStatus = new DeviceStatus(status);
        return newStatus;
    }

    /**
     * Private, so instances come only from getInstance. needPush starts as false and the server
     * address is taken from the inherited server_url.
     */
    private XPGApplianceApi(SecurityHandle handle) {
        this.ServerURL = server_url;
        this.isFunc = true;
        this.needPush = false;
        this.securityBuilder = handle;
    }

    /**
     * Creates the instance on the first call. After that the handle argument is ignored and the
     * existing instance is returned. There is no locking, so two threads racing on the first call
     * may each build an instance, and the last assignment wins.
     */
    public static XPGApplianceApi getInstance(SecurityHandle handle) {
        if (XPGApplianceApi.instance == null) {
            XPGApplianceApi.instance = new XPGApplianceApi(handle);
        }
        return XPGApplianceApi.instance;
    }

    /**
     * needPush is applied only when this call creates the instance. If the one-argument overload
     * ran first, needPush stays false and this argument is ignored.
     */
    public static XPGApplianceApi getInstance(final boolean needPush, final SecurityHandle handle) {
        if (XPGApplianceApi.instance == null) {
            XPGApplianceApi.instance = new XPGApplianceApi(handle);
            XPGApplianceApi.instance.needPush = needPush;
        }
        return XPGApplianceApi.instance;
    }


    /**
     * Only codes 3106, 3204 and 3205 lead anywhere. For those, it starts targetClass and finishes
     * the given activity, so the user cannot go back to it. Any other code does nothing.
     */
    public void sessionInvalid(final int code, final Activity activity, final Class targetClass) {
        if (code == 3106 || code == 3204 || code == 3205) {
            final Intent intent_signin = new Intent((Context) activity, targetClass);
            activity.startActivity(intent_signin);
            activity.finish();
        }
    }

    /**
     * Context variant for the same three codes. It starts targetClass but finishes nothing,
     * because a plain Context has no finish.
     */
    public void sessionInvalid(final int code, final Context context, final Class targetClass) {
        if (code == 3106 || code == 3204 || code == 3205) {
            final Intent intent_signin = new Intent(context, targetClass);
            context.startActivity(intent_signin);
        }
    }

    /**
     * Posts through the caller's IHandler, not HttpUtil. The reply comes back through a
     * ResponseCallback, which the background thread forwards to responsehandler.
     */
    public void TestPost(final String phoneNumber, final String password, final IHandler handler, final ResponseHandler responsehandler) {
        new Thread(new Runnable() {
            public void run() {
                String url;
                // Reads the path stored under map key 1. It is prefixed with ServerURL only when
                // it does not already contain "http", so a full address stored in the map is used
                // as is.
                if (!(url = XPGApplianceApi.this.map.get(1)).contains("http")) {
                    url = XPGApplianceApi.this.ServerURL + url;
                }
                handler.post(url, JsonParser.getInstance().TestPostRequest(phoneNumber, password), new ResponseCallback() {
                    @Override
                    public void receiveMessage(final String json) {
                        responsehandler.DataReceive(json);
                    }
                });
            }
        }).start();
    }

    @Override
    public void CheckEmailAvailability(final String email, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(4), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).CheckEmailAvailableRequest(email, 4));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void UserRegister(final String userName, final String password, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(3), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).UserRegisterRequest(userName, password, 3));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    /**
     * Plain endpoint form: server_url, "/", then the path stored under the key.
     */
    protected String getTargetURL(final int userRegister) {
        return this.getTargetURL(userRegister, false);
    }

    /**
     * With withServiceUrl the key's path becomes a query parameter of the key-40 route. For
     * example, key 23 gives server_url + "/" + map(40) + "?serviceUrl=" + map(23). Without it, key
     * 23 gives server_url + "/" + map(23). A key missing from the map is appended as the text
     * "null" by string concatenation.
     */
    protected String getTargetURL(final int userRegister, final boolean withServiceUrl) {
        return withServiceUrl ? (this.server_url + "/" + XPGApplianceApi.map.get(40) + "?serviceUrl=" + XPGApplianceApi.map.get(userRegister)) : (this.server_url + "/" + XPGApplianceApi.map.get(userRegister));
    }

    /**
     * Same shape as getTargetURL, but built on update_url_version instead of server_url. Only
     * updateVersionInfo uses it.
     */
    protected String getUpdateVersionURL(final int userRegister) {
        return XPGApplianceApi.update_url_version + "/" + XPGApplianceApi.map.get(userRegister);
    }

    @Override
    public void getLoginId(final String email, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(5), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).getLoginIDRequest(email, 5));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void userLogin(final String userName, final String password, final String loginId, final ResponseHandler responseHandler) {
        if (loginId == null) {
            responseHandler.DataReceive(this.getErrResult("请获取登陆ID"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(6), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).userLoginRequest(userName, password, loginId, 6, ""));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void userLogin(final String userName, final String password, final String loginId, final String deviceToken, final ResponseHandler responseHandler) {
        if (loginId == null) {
            responseHandler.DataReceive(this.getErrResult("请获取登陆ID"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(6), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).userLoginRequest(userName, password, loginId, 6, deviceToken));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void userLogout(final String sessionId, final ResponseHandler responseHandler) {
        if (sessionId == null) {
            responseHandler.DataReceive(this.getErrResult("请登录"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(7), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).userLogoutRequest(sessionId, 7));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    /**
     * Builds the local error reply in the same JSON shape the handlers parse. errorCode is the
     * string "-2", and msg is inserted as is. Callers here pass only fixed messages.
     */
    private String getErrResult(final String msg) {
        return "{\"errorCode\":\"-2\",\"msg\":\"" + msg + "\"}";
    }

    @Override
    public void getUserInfo(final String sessionId, final ResponseHandler responseHandler) {
        if (sessionId == null || sessionId.equals("")) {
            responseHandler.DataReceive(this.getErrResult("请登陆"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(8), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).getUserInfoRequest(sessionId, 8));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void updatePasswd(final String oldPasswd, final String newPasswd, final String sessionId, final String accessToken, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(9), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).modufyPassword(sessionId, accessToken, oldPasswd, newPasswd, 9));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void forgetPasswd(final String email, final ResponseHandler responseHandler) {
        if (email == null || email.equals("")) {
            responseHandler.DataReceive(this.getErrResult("请输入emial地址"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(10), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).resetPassword(email, 10));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getHomeList(final String sessionId, final ResponseHandler responseHandler) {
        if (sessionId == null) {
            responseHandler.DataReceive(this.getErrResult("请登陆"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(11), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).getHomeListRequest(sessionId, 11));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void createFamily(final String sessionId, final String name, final String des, final String address, final ResponseHandler responseHandler) {
        if (sessionId == null) {
            responseHandler.DataReceive(this.getErrResult("请登陆"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(12), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).createFamilyRequest(sessionId, name, des, address, 12));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getDeviceList(final String sessionId, final String homegroupId, final ResponseHandler responseHandler) {
        if (sessionId == null) {
            responseHandler.DataReceive(this.getErrResult("请登陆"));
            return;
        }
        if (homegroupId == null || homegroupId.equals("")) {
            responseHandler.DataReceive(this.getErrResult("请获取家庭列表"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(14), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).getApplianceListRequest(sessionId, homegroupId, 14));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void activeDevice(final String sessionId, final String accessToken, final String applianceSn, final String referSn, final String homegroupId, final String applianceName, final String applianceType, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(15), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).activeApplianceRequest(sessionId, accessToken, applianceSn, referSn, homegroupId, applianceName, applianceType, 15));

                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void deleteDevice(final String sessionId, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(16), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).deleteAppianceRequest(sessionId, applianceId, 16));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void refreshSession(final String sessionId, final ResponseHandler responseHandler) {
        if (sessionId == null) {
            responseHandler.DataReceive(this.getErrResult("请登陆"));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(22), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).refreshSession(sessionId, 22));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getDeviceInfo(final String userId, final String FamilyId, final String applianceId, final ResponseHandler responseHandler) {
    }

    @Override
    public void checkForUpdate(final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(41), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app_checkforupdate(41));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getLastestAppInfo(final String versionCode, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            public void run() {
                final String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(42), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app_update(versionCode, 42));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void transparentCmd(final String sessionId, final String accessToken, final String applianceId, final String funId, final byte[] order, final ResponseHandler responseHandler) {
        if (applianceId == null) {
            responseHandler.DataReceive(this.getErrResult("请获取设备"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = request();
                // times counts resends, not total sends.
                int times = 0;
                // resend while the server answers 3138, up to RepeatTimes extra attempts
                while (true) {
                    final BaseMessage baseMessage = JsonParser.getInstance().IsSuccess(result);
                    Log.d("oemresult", "basemessage = " + baseMessage.toString());
                    // Only code 3138 leads to a resend. Any other code, including failures, ends
                    // the loop at once. For three 3138 replies in a row: times goes from 0 to 1,
                    // then to 2, and then 2 > 2 fails, so the third reply is delivered.
                    if (baseMessage.getCode() == 3138) {
                        Log.e("oemresult", "重发  basemessage = " + baseMessage.toString());
                        if (RepeatTimes > times) {
                            times = times + 1;
                            result = request();
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // The handler always gets the last reply, even if it is still a 3138 after the
                // retries run out.
                responseHandler.DataReceive(result);
            }

            // Builds a fresh form and a new MsgManager on each attempt, so a resend does not reuse
            // the body of the previous request.
            private String request() {
                return HttpUtil.getInstance().post(
                        getTargetURL(17),
                        FormGenerator
                                .getInstance(securityBuilder)
                                .applianceSendRequest(sessionId, accessToken,
                                        applianceId, funId, order, 17, new MsgManager()));
            }
        }).start();
    }

    @Override
    public void queryElec(final String sessionId, final String accessToken, final String applianceId, final int type, final int year, final int month, final int day, final ResponseHandler responseHandler) {
        XPGApplianceApi.elecTotalDay = DateUtil.getDayOfMonth(year + "-" + month + "-" + day);
        final StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // The month is zero-padded to two digits and the day is fixed to 01. Month 3 becomes
        // "-03-01" and month 11 becomes "-11-01". The year is appended as given.
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        sb.append("01");

        final String date = sb.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order JSON comes from JsonParser and is wrapped by app2baseTranmit together
                // with the session and access token. The remaining schedule and check methods use
                // the same wrapping.
                final String order = JsonParser.getInstance().queryElecRequest(applianceId, type, date);
                final String result = HttpUtil.getInstance().post(getTargetURL(23, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, order, 23));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getSleepCurveStatus(final String sessionId, final String accessToken, final String applianceId, final int mode, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(24, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().getSleepCurveStatusRequest(applianceId, mode), 24));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void updateSleepCurve(final String sessionId, final String accessToken, final String applianceId, final CurveSleep curveSleep, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(25, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().UpdateSleepCurveRequest(applianceId, curveSleep), 25));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void startCurveSleep(final String sessionId, final String accessToken, final String applianceId, final CurveSleep curveSleep, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(26, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().StartSleepCurveRequest(applianceId, curveSleep), 26));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void stopCurveSleep(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(27, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().CloseSleepCurveRequest(applianceId), 27));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void startACCheck(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(30, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().StartACCheckRequest(applianceId), 30));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getACCheckDetails(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(31, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().AcCheckDetailsRequest(applianceId), 31));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void addDeviceAppoint(final String sessionId, final String accessToken, final DeviceAppoint appoint, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(32, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().addApplianceAppointRequest(appoint, DateZoomTransformer.getInstance()), 32));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void updateDeviceAppoint(final String sessionId, final String accessToken, final DeviceAppoint appoint, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(33, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().updateApplianceAppointRequest(appoint, DateZoomTransformer.getInstance()), 33));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void getAppointList(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(34, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().getApplianceAppointDetailRequest(applianceId), 34));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void startAppoint(final String sessionId, final String accessToken, final String appointid, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(35, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().startApplianceAppointRequest(appointid), 35));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void stopAppoint(final String sessionId, final String accessToken, final String appointid, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(36, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().closeApplianceAppointRequest(appointid), 36));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void queryT1Temperature(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(37, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().queryT1Schedule(Long.parseLong(applianceId)), 37));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void addT1Temperature(final String sessionId, final String accessToken, final String applianceId, final String time, final String week, final int repeat, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(38, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().addT1Schedule(applianceId, time, week, repeat, DateZoomTransformer.getInstance()), 38));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void updateT1Temperature(final String sessionId, final String accessToken, final String applianceId, final String time, final String week, final int repeat, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(39, true), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).app2baseTranmit(sessionId, accessToken, JsonParser.getInstance().addT1Schedule(applianceId, time, week, repeat, DateZoomTransformer.getInstance()), 39));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    public void uploadIcon(final String SessionId, final byte[] icon) {

    }

    @Override
    public void userModifyInfo(final String sessionId, final String nickName, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(46), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).userModifyInfo(sessionId, nickName, 46));
                responseHandler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void DeviceModifyInfo(final String applianceId, final String sessionId, final String applianceName, final ResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.getInstance().post(XPGApplianceApi.this.getTargetURL(47), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).deviceModifyInfo(applianceId, sessionId, applianceName, "", 47));
                responseHandler.DataReceive(result);
            }
        }).start();
    }


    @Override
    public void UserIcon(Context context, String sessionId, String path, ResponseHandler responseHandler) {
        File file = new File(path);
        // Logs the size in whole megabytes using integer division. A file under 1 MB, or a missing
        // one whose length is 0, logs 0.
        Log.d("usericon","file size = "+file.length()/1024/1024);
        HttpUtil.getInstance().userIcon(context, getTargetURL(43), file, FormGenerator.getInstance(securityBuilder).user_icon(sessionId, 43), responseHandler);
    }

    @Override
    public CmdB5 setFunctions(ApplianceInfo info, int toTargetType, SharePerferenceHandle handler) {
        // The stored value read here is discarded. The set below is built from scratch each time.
        handler.get(info.getApplianceId());
        CmdB5 funcs2 = new CmdB5();
        funcs2.setBaseFunc();
        funcs2.nestCheck = true;
        //增加制冷制热功能
        funcs2.hotcold = toTargetType;
        funcs2.unitChangeable = true;
        if (FactoryDataBody.getProtocol() == 0) {
            funcs2.setBaseFunc();
        }
        // Only protocol 3 reacts to a failed B5 query, by hiding powerCal. Other protocols keep
        // whatever powerCal the base functions set.
        if (FactoryDataBody.getProtocol() == 3&& B5Timeout) { //回码超时  设置不显示电量
            funcs2.powerCal = false;
        }

        switch (toTargetType) {
            case 0:
                funcs2.toOnlyCool();
                // On protocol 0, cool-only turns both fans and eco off and leaves the switch
                // early. On protocol 3 it turns eco on. Any other protocol falls through to the
                // fan settings below.
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = false;
                    funcs2.eco = false;
                    break;
                } else if (FactoryDataBody.getProtocol() == 3) {
                    funcs2.eco = true;
                }
                //小9 屏蔽左右扫风
                funcs2.leftrightFan = false;
                funcs2.updownFan = true;
                break;
            case 1:
                // Heat and cool (type 1) always turns eco off. Protocol 0 turns both fans off;
                // every other protocol keeps only the up-down fan.
                funcs2.toAllEnable();
                funcs2.eco = false;
                if (FactoryDataBody.getProtocol() == 0) {
                    //屏蔽左右上下扫风
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = false;
                } else {
                    //小9 屏蔽左右扫风
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = true;
                }

                break;
            case 2:
                funcs2.toOnlyHot();
                funcs2.eco = false;
                if (FactoryDataBody.getProtocol() == 0) {
                    //屏蔽左右上下扫风
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = false;
                } else {
                    //小9 屏蔽左右扫风
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = true;
                }
                break;
            case 3:
                // Type 3 handles the two protocols independently. Protocol 3 also turns off
                // strongHot, while protocol 0 turns off eco as well. Any other protocol keeps what
                // toSubCool set.
                funcs2.toSubCool();
                if (FactoryDataBody.getProtocol() == 3) {
                    //小9 屏蔽左右扫风
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = true;
                    funcs2.strongHot = false;
                }
                if (FactoryDataBody.getProtocol() == 0) {
                    funcs2.leftrightFan = false;
                    funcs2.updownFan = false;
                    funcs2.eco = false;
                }
                break;
            default:
                // Any toTargetType outside 0 to 3 enables all functions. hotcold still keeps the
                // out-of-range value.
                funcs2.toAllEnable();
                break;
        }
        // Stores the object and then returns what the handler hands back, so the caller sees the
        // stored form. hotcold is set again on the returned object only, not on the stored one.
        handler.updateObject(info.getApplianceId(), funcs2);
        funcs2 = (CmdB5) handler.getObject(info.getApplianceId());
        funcs2.hotcold = toTargetType;
        return funcs2;
    }

    public void clearFunctionsRecord(ApplianceInfo info, SharePerferenceHandle handler) {
        // Removes the stored capability entry for the appliance, so the next QueryDeviceInfo or
        // QueryB5ForAc for it queries the device again.
        handler.delete(info.getApplianceId());
    }

    @Override
    public CmdB5 getFunctions(ApplianceInfo info, SharePerferenceHandle handler) {
        CmdB5 cmdB5 = (CmdB5) handler.getObject(info.getApplianceId());

        return cmdB5;
    }

    @Override
    public void QueryDeviceInfo(final String sessionId, final String accessToken, final ApplianceInfo info, final SharePerferenceHandle handler, final QueryDeviceInfoResponse responseHandler) {
        // Default capabilities, used only for an empty appliance id and for the protocol 0 failure
        // report.
        final AirConditionerFuncs funcs = new AirConditionerFuncs();
        transparentCmd(sessionId, accessToken, info.getApplianceId(), "1000", FactoryDataBody.createQueryRequest().toBytes(), new TransparentCmdResponse(accessToken) {
            @Override
            public void getControlResponse(BaseMessage base, String reply, DeviceStatus status) {
                // Each reply, whether it succeeds or fails, resets the shared device status to
                // defaults: 26 degrees, mode 2, fan 102 and power 1. The parsed status is passed
                // to the caller separately.
                DeviceStatus defaultStatus = new DeviceStatus();
                defaultStatus.setTemperature = 26;
                defaultStatus.mode = 2;
                defaultStatus.fanSpeed = 102;
                defaultStatus.powerStatus = 1;
                setDeviceStatus(defaultStatus);
                if (base.getCode() == 0) {
                    // Both tests match only an empty id. In that case the base functions are
                    // stored under the empty key and reported.
                    if (info.getApplianceId().isEmpty() || info.getApplianceId().equals("")) {
                        funcs.setBaseFunc();
                        handler.update(info.getApplianceId(), funcs.toString());
                        responseHandler.notifyData(base, status, funcs);
                        return;
                    }
                    // Nothing stored yet. The next steps pick, in order: a protocol 0 device fails
                    // with -99, a known serial number uses the table, and any other device is
                    // asked for B5.
                    if (handler.get(info.getApplianceId()).isEmpty()) {
                        if (status.protocol == 0) {
                            base.setCode(-99);
                            base.setMessage("Failed to recognize");
                            responseHandler.notifyData(base, status, funcs);
                            return;
                        } else if (AirConditionerFuncSN.hasTargetSN(info.getApplianceSN())) {
                            // Capabilities taken from the serial-number table are reported but not
                            // stored, so the table is consulted again on the next query.
                            AirConditionerFuncs funcs2 = getFuncsViaSN(info.getApplianceSN());
                            responseHandler.notifyData(base, status, funcs2);
                            return;
                        } else {
                            // Second transparentCmd for B5. Only a successful reply is stored. A
                            // failure sets B5Timeout so setFunctions can hide the power
                            // calculation, and reports -99.
                            transparentCmd(sessionId, accessToken, info.getApplianceId(), "1000", FactoryDataBody.createQueryB5Request().toBytes(), new B5Response(accessToken) {
                                @Override
                                public void getAirFuncs(BaseMessage base, AirConditionerFuncs funcs) {
                                    if (base.getCode() == 0) {
                                        B5Timeout = false;
                                        handler.update(info.getApplianceId(), funcs.toString());
                                        responseHandler.notifyData(base, status, funcs);
                                    } else {
                                        B5Timeout = true;
                                        base.setCode(-99);
                                        base.setMessage("Failed to recognize");
                                        responseHandler.notifyData(base, status, funcs);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // A stored capability string wins on a successful reply. It is rebuilt into
                    // AirConditionerFuncs without asking the device.
                    AirConditionerFuncs fun = new AirConditionerFuncs(handler.get(info.getApplianceId()));
                    Log.d("rawData", "applianceId = " + info.getApplianceId() + "  fun = " + fun.toString());
                    responseHandler.notifyData(base, status, fun);
                } else if (AirConditionerFuncSN.hasTargetSN(info.getApplianceSN())) {
                    AirConditionerFuncs funcs22 = getFuncsViaSN(info.getApplianceSN());
                    responseHandler.notifyData(base, status, funcs22);
                } else if (handler.get(info.getApplianceId()).isEmpty()) {
                    // With a failed status reply and nothing stored, the B5 query runs anyway.
                    // Both outcomes force status.protocol to 3 before notifying.
                    transparentCmd(sessionId, accessToken, info.getApplianceId(), "1000", FactoryDataBody.createQueryB5Request().toBytes(), new B5Response(accessToken) {
                        @Override
                        public void getAirFuncs(BaseMessage base, AirConditionerFuncs funcs) {
                            if (base.getCode() == 0) {
                                status.protocol = 3;
                                B5Timeout = false; //回码正常
                                handler.update(info.getApplianceId(), funcs.toString());
                                responseHandler.notifyData(base, status, funcs);
                            } else {
                                B5Timeout = true;  //  回码异常
                                status.protocol = 3;
                                base.setCode(-99);
                                base.setMessage("Failed to recognize");
                                responseHandler.notifyData(base, status, funcs);
                            }
                        }
                    });
                } else {
                    // A failed status reply with a stored entry reports the stored capabilities
                    // alongside the failed base.
                    AirConditionerFuncs fun = new AirConditionerFuncs(handler.get(info.getApplianceId()));
                    Log.d("rawData", "applianceId = " + info.getApplianceId() + "  fun = " + fun.toString());
                    responseHandler.notifyData(base, status, fun);
                }
            }
        });
    }


    /**
     * Looks up the capability set the serial-number table holds for sn. Callers check
     * AirConditionerFuncSN.hasTargetSN first.
     */
    private AirConditionerFuncs getFuncsViaSN(final String sn) {
        AirConditionerFuncSN funSN = new AirConditionerFuncSN(sn);
        return funSN.getFuncs();
    }

    @Override
    public void QueryB5(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        byte[] order = FactoryDataBody.createQueryB5Request().toBytes();
        transparentCmd(sessionId, accessToken, applianceId, "1000", order, new ResponseHandler() {
            @Override
            public void DataReceive(String json) {
                responseHandler.DataReceive(json);
            }
        });
    }

    @Override
    public void ClearPowerCal(final String sessionId, final String accessToken, final String applianceId, final ResponseHandler responseHandler) {
        byte[] order = FactoryDataBody.createQueryPowerRequest(false).toBytes();
        transparentCmd(sessionId, accessToken, applianceId, "1000", order, new ResponseHandler() {
            @Override
            public void DataReceive(String json) {
                responseHandler.DataReceive(json);
            }
        });
    }

    @Override
    public void sendActivEmail(String email, ResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = HttpUtil.getInstance().post(getTargetURL(48), FormGenerator.getInstance(XPGApplianceApi.this.securityBuilder).sendActiveEmail(email, 48));
                handler.DataReceive(result);
            }
        }).start();
    }

    @Override
    public void updateVersionInfo(final Context context, final String pkgName, final int versionCode, final ResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String target = getUpdateVersionURL(49);
                NetUtils.getInstance(context).post(target, JsonParser.getInstance().getUpdateVersionInfo(pkgName, versionCode), new ResponseCallback() {
                    @Override
                    public void receiveMessage(String json) {
                        handler.DataReceive(json);
                    }
                });
            }
        }).start();
    }

    /**
     * 抽湿机读B5数据
     *
     * @param applianceId
     * @param responseHandler
     */
    public void QueryB5ForDehumi(String applianceId, SharePerferenceHandle handler, final DeHumiB5ResponseHandler responseHandler) {

        // Asks the device only when no capability string is stored for applianceId. Otherwise the
        // stored JSON is answered at once on the caller's thread.
        if (handler.get(applianceId).isEmpty()) {
            // Each uncached call registers another SDK event listener. The listener reads the
            // event's extra data and discards it.
            MSmartSDK.getInstance().registerSDKEventListener(new MSmartEventListener() {
                @Override
                public void onSDKEventNotify(MSmartEvent mSmartEvent) {
                    mSmartEvent.getExtraData();
                    Log.i("","");
                }
            });
            // The query body is built with byte 0xA1. The humidifier and AC variants below pass
            // 0xFD and 0xAC.
            byte[] order = FactoryDataBody.createQueryB5Request((byte) 0xA1).toBytes();

            String st = DataUtils.getByteArrayToHexString(order);
            Log.i("more", "新查询：" + st);

            final MSmartUserDeviceManager deviceManager =
                    (MSmartUserDeviceManager) MSmartSDK.getInstance().
                            getSDKManager("deviceManager");
            // The SDK device id is applianceId without its last two characters, so an id of 123456
            // is sent as 1234. An id shorter than two characters makes substring throw before
            // anything is sent.
            deviceManager.sendDeviceData(applianceId.toString().substring(0,applianceId.length()-2), order, new MSmartDataCallback<byte[]>() {
                @Override
                public void onComplete(byte[] bytes) {
                    if (bytes != null && bytes.length > 0) {
                        // A reply counts only when byte 10 is 0xB5. The two comparisons test the
                        // same value.
                        if (bytes[10] == (byte) 0xB5|| bytes[10] == (byte) 0xb5) {
                            DeHumiFunctions data = new DeHumiFunctions();
                            DeHumiFunctions fun = (DeHumiFunctions) data.getDeviceBean(bytes);
                            // Stores fun.toString() so the cached branch can parse it back with
                            // Gson. That toString must therefore produce JSON matching
                            // DeHumiFunctions.
                            handler.update(applianceId, fun.toString());
                            Log.d("rawData", "B5  " + fun.toString());
                            // A live success passes a null BaseMessage and an empty message, while
                            // the cached path passes code 0 and "success". Callers should tell
                            // success apart by a non-null functions object.
                            responseHandler.getDeHumiFuncs(null, fun, "");
                            return;
                        }
                    }
                    // A missing, empty or non-B5 reply, and SDK errors below, all report null
                    // functions with no error detail.
                    responseHandler.getDeHumiFuncs(null, null, "");
                }

                @Override
                public void onError(MSmartErrorMessage mSmartErrorMessage) {
                   responseHandler.getDeHumiFuncs(null, null, "");
                }
            });
        } else {
            BaseMessage base = new BaseMessage();
            base.setCode(0);
            // The cached string is parsed as JSON into DeHumiFunctions. It is the value stored by
            // a live query above.
            DeHumiFunctions funcs = new Gson().fromJson(handler.get(applianceId), DeHumiFunctions.class);
            Log.d("rawData", "B5  " + funcs.toString());
            responseHandler.getDeHumiFuncs(base, funcs, "success");
        }
    }

    /**
     * Same flow as QueryB5ForDehumi, using byte 0xFD and HumiFunctions. It registers no event
     * listener.
     */
    public void QueryB5ForHumi(String applianceId, SharePerferenceHandle handler, final HumiB5ResponseHandler responseHandler) {
        if (handler.get(applianceId).isEmpty()) {
            byte[] order = FactoryDataBody.createQueryB5Request((byte) 0xFD).toBytes();
            String st = DataUtils.getByteArrayToHexString(order);
            Log.i("more", "新查询：" + st);

            final MSmartUserDeviceManager deviceManager =
                    (MSmartUserDeviceManager) MSmartSDK.getInstance().
                            getSDKManager("deviceManager");
            deviceManager.sendDeviceData(applianceId.toString().substring(0,applianceId.length()-2), order, new MSmartDataCallback<byte[]>() {
                @Override
                public void onError(MSmartErrorMessage mSmartErrorMessage) {
                    // Unlike the dehumidifier variant, SDK errors reach the handler with their
                    // code and message through mSmartError.
                    int errorCode = mSmartErrorMessage.getErrorCode();
                    String errorMessage = mSmartErrorMessage.getErrorMessage();
                    responseHandler.mSmartError(errorCode, errorMessage);
                }

                @Override
                public void onComplete(byte[] bytes) {
                    if (bytes != null && bytes.length > 0) {
                        if (bytes[10] == (byte) 0xB5|| bytes[10] == (byte) 0xb5) {
                            HumiFunctions data = new HumiFunctions();
                            HumiFunctions fun = (HumiFunctions) data.getDeviceBean(bytes);
                            // Stores the string form for the cached branch, which parses it back
                            // with Gson into HumiFunctions.
                            handler.update(applianceId, fun.toString());
                            Log.d("rawData", "B5  " + fun.toString());
                            responseHandler.getHumiFuncs(null, fun, "");
                            return;
                        }
                    }
                    // Any missing, empty or non-B5 reply reports null functions and an empty
                    // message.
                    responseHandler.getHumiFuncs(null, null, "");
                }
            });
        } else {
            BaseMessage base = new BaseMessage();
            base.setCode(0);
            HumiFunctions funcs = new Gson().fromJson(handler.get(applianceId), HumiFunctions.class);
            Log.d("rawData", "B5  " + funcs.toString());
            responseHandler.getHumiFuncs(base, funcs, "success");
        }
    }

    /**
     * Reads AC capabilities over the SDK when nothing is stored, and stores the finished CmdB5 as
     * an object. It uses getObject and updateObject, not the string get and update used by the
     * humidity variants.
     */
    public void QueryB5ForAc(final String applianceId, final SharePerferenceHandle handler, final CommandC0Response responseHandler) {
        if (handler.getObject(applianceId) == null) {
            byte[] order = FactoryDataBody.createQueryB5Request((byte) 0xAC).toBytes();
            String st = DataUtils.getByteArrayToHexString(order);
            Log.i("more", "新查询：" + st);

            // A fresh CmdB5 for this query. The callback parses each reply frame into it.
            cmdb5 = new CmdB5();
            // As in the other variants, the last two characters of applianceId are dropped to form
            // the SDK device id.
            String id = applianceId.toString().substring(0, applianceId.length() - 2);
            MSmartUserDeviceManager deviceManager =
                    (MSmartUserDeviceManager) MSmartSDK.getInstance().
                            getSDKManager("deviceManager");
            deviceManager.sendDeviceData(id, order, new MSmartDataCallback<byte[]>() {
                @Override
                public void onComplete(byte[] bytes) {
                    if (bytes != null && bytes.length > 0) {
                        if (bytes[10] == (byte) 0xB5|| bytes[10] == (byte) 0xb5) {
                            // The new B5 format may need a second frame. haveNextSend reports from
                            // the reply bytes whether another request must follow.
                            boolean isNewB5 = AirConditionerFuncs.isNewB5(bytes);
                            boolean nextSend = AirConditionerFuncs.haveNextSend(bytes);
                            if (isNewB5) {
                                // Each frame is parsed by calling getDeviceBean on the current
                                // cmdb5, and the result replaces it before the next frame arrives.
                                cmdb5 = (CmdB5) cmdb5.getDeviceBean(bytes);
                                if (nextSend) {
                                    // the new B5 format answers in two frames; ask for the second one
                                    byte[] order2 = FactoryDataBody.createQueryB5Request((byte) 0xAC).toBytesSecond();
                                    String st2 = DataUtils.getByteArrayToHexString(order2);
                                    Log.i("more", "新查询：" + st2);

                                    String id2 = applianceId.toString().substring(0, applianceId.length() - 2);
                                    MSmartUserDeviceManager deviceManager2 =
                                            (MSmartUserDeviceManager) MSmartSDK.getInstance().
                                                    getSDKManager("deviceManager");
                                    // Passes this same callback, so the second reply re-enters
                                    // onComplete. The object is stored and the caller notified
                                    // only when a reply reports no further frame.
                                    deviceManager2.sendDeviceData(id2, order2, this);
                                } else {
                                    handler.updateObject(applianceId, cmdb5);
                                    responseHandler.notifyData(cmdb5);
                                }
                            } else {
                                // Old format: a single frame is parsed, stored and reported at
                                // once.
                                cmdb5 = (CmdB5) cmdb5.getDeviceBean(bytes);
                                handler.updateObject(applianceId, cmdb5);
                                responseHandler.notifyData(cmdb5);
                            }
                            Log.i("","");
                        } else {
                            // A non-B5 reply reports null, so the caller cannot tell it apart from
                            // an empty reply or an SDK error.
                            responseHandler.notifyData(null);
                        }
                    } else {
                        responseHandler.notifyData(null);
                    }
                }

                @Override
                public void onError(MSmartErrorMessage mSmartErrorMessage) {
                    // Reports null first. The error code and message are read afterwards and are
                    // not passed on.
                    responseHandler.notifyData(null);
                    int errorCode = mSmartErrorMessage.getErrorCode();
                    String errorMessage = mSmartErrorMessage.getErrorMessage();
                }
            });

        } else {
            // Stored path: returns the cached CmdB5 on the caller's thread without contacting the
            // device.
            CmdB5 beanb5 = (CmdB5) handler.getObject(applianceId);
            responseHandler.notifyData(beanb5);
        }
    }
}
