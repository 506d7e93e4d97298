/*
 * Declares the app's server calls: account, family and appliance management; air-conditioner
 * services for electricity, sleep curves, self-check, appointments and T1 schedules; version
 * checks; and profile edits. Nearly every call returns nothing and passes its outcome to the
 * ResponseHandler it is given. setFunctions and getFunctions instead return a CmdB5 directly, and
 * QueryDeviceInfo reports through a QueryDeviceInfoResponse. Most calls carry a sessionId, and
 * many an accessToken as well.
 */
package com.example.mideaoem.api;

import android.content.Context;

import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SharePerferenceHandle;
import com.example.mideaoem.api.response.QueryDeviceInfoResponse;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CmdB5;
import com.example.mideaoem.model.CurveSleep;
import com.example.mideaoem.model.DeviceAppoint;

/**
 * The server calls of the app: accounts, appliances, app2base services and version checks.
 */
public interface BaseAirInterface {
    void CheckEmailAvailability(String email, ResponseHandler responseHandler);

    void UserRegister(String userName, String password, ResponseHandler responseHandler);

    void getLoginId(String email, ResponseHandler responseHandler);

    void userLogin(String userName, String password, String loginId, ResponseHandler responseHandler);

    /**
     * Same as the overload above, plus a deviceToken.
     */
    void userLogin(String userName, String password, String loginId, String deviceToken, ResponseHandler responseHandler);

    void userLogout(String sessionId, ResponseHandler responseHandler);

    void getUserInfo(String sessionId, ResponseHandler responseHandler);

    /**
     * Needs the old and the new password as well as the session and the token.
     */
    void updatePasswd(String oldPasswd, String newPasswd, String sessionId, String accessToken, ResponseHandler responseHandler);

    void forgetPasswd(String email, ResponseHandler responseHandler);

    void getHomeList(String sessionId, ResponseHandler responseHandler);

    /**
     * Creates a family from a name, a description and an address.
     */
    void createFamily(String sessionId, String name, String des, String address, ResponseHandler responseHandler);

    void getDeviceList(String sessionId, String homegroupId, ResponseHandler responseHandler);

    /**
     * Binds an appliance using its serial, a reference serial, the target family, a display name
     * and a type.
     */
    void activeDevice(String sessionId, String accessToken, String applianceSn, String referSn, String homegroupId, String applianceName, String applianceType, ResponseHandler responseHandler);

    void deleteDevice(String sessionId, String applianceId, ResponseHandler responseHandler);

    void refreshSession(String sessionId, ResponseHandler responseHandler);

    /**
     * Identifies the appliance by user, family and appliance ids, without a session.
     */
    void getDeviceInfo(String userId, String FamilyId, String applianceId, ResponseHandler responseHandler);

    void checkForUpdate(ResponseHandler responseHandler);

    void getLastestAppInfo(String versionCode, ResponseHandler responseHandler);

    /**
     * Sends raw frame bytes to one appliance, tagged with a function id.
     */
    void transparentCmd(String sessionId, String accessToken, String applianceId, String funId, byte[] order, ResponseHandler responseHandler);

    /**
     * The type together with year, month and day selects the electricity period requested.
     */
    void queryElec(String sessionId, String accessToken, String applianceId, int type, int year, int month, int day, ResponseHandler responseHandler);

    void getSleepCurveStatus(String sessionId, String accessToken, String applianceId, int mode, ResponseHandler responseHandler);

    /**
     * Update and start both take the whole CurveSleep; stop takes only the appliance.
     */
    void updateSleepCurve(String sessionId, String accessToken, String applianceId, CurveSleep curveSleep, ResponseHandler responseHandler);

    void startCurveSleep(String sessionId, String accessToken, String applianceId, CurveSleep curveSleep, ResponseHandler responseHandler);

    void stopCurveSleep(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    void startACCheck(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    void getACCheckDetails(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    void addDeviceAppoint(String sessionId, String accessToken, DeviceAppoint appoint, ResponseHandler responseHandler);

    void updateDeviceAppoint(String sessionId, String accessToken, DeviceAppoint appoint, ResponseHandler responseHandler);

    void getAppointList(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    /**
     * Appointments are started and stopped by their own id, not by the appliance's id.
     */
    void startAppoint(String sessionId, String accessToken, String appointid, ResponseHandler responseHandler);

    void stopAppoint(String sessionId, String accessToken, String appointid, ResponseHandler responseHandler);

    void queryT1Temperature(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    /**
     * A T1 schedule is given as a time, a week text and a repeat value as an int.
     */
    void addT1Temperature(String sessionId, String accessToken, String applianceId, String time, String week, int repeat, ResponseHandler responseHandler);

    void updateT1Temperature(String sessionId, String accessToken, String applianceId, String time, String week, int repeat, ResponseHandler responseHandler);

    void userModifyInfo(String sessionId, String nickName, ResponseHandler responseHandler);

    void DeviceModifyInfo(String applianceId, String sessionId, String applianceName, ResponseHandler responseHandler);

    /**
     * Uploads a profile picture from a path, using a Context.
     */
    void UserIcon(Context context, String sessionId, String path, ResponseHandler responseHandler);

    /**
     * Both build a CmdB5 from the appliance info with the SharePerferenceHandle; setFunctions also
     * takes the target type.
     */
    CmdB5 setFunctions(ApplianceInfo info, int toTargetType, SharePerferenceHandle handler);

    CmdB5 getFunctions(ApplianceInfo info, SharePerferenceHandle handler);

    /**
     * Reports status and capabilities together through QueryDeviceInfoResponse rather than a
     * ResponseHandler.
     */
    void QueryDeviceInfo(String sessionId, String accessToken, ApplianceInfo info, SharePerferenceHandle handler, QueryDeviceInfoResponse responseHandler);

    void QueryB5(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    void ClearPowerCal(String sessionId, String accessToken, String applianceId, ResponseHandler responseHandler);

    void sendActivEmail(String email, ResponseHandler handler);

    /**
     * Sends the package name and version code, using a Context.
     */
    void updateVersionInfo(Context context, String pkgName, int versionCode, ResponseHandler handler);
}
