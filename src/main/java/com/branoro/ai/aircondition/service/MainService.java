/*
 * Runs in the background to drive one selected air-conditioning device from widget broadcasts.
 * AllReceiver turns each action into a change on set_DeviceStatus, createcommand or an inline
 * builder encodes that change into the shared order field, and sendcommend ships order through the
 * SDK device manager with this service as the callback. Replies arrive in onComplete and onError,
 * which only post to mHandler, so status updates, toasts, dialogs, re-login and activity launches
 * all run on the handler's thread. A timer started in onCreate refreshes the user session every
 * five seconds. State is shared through the static fields of Content and through order,
 * set_DeviceStatus and deviceInfo here, so order must be rebuilt before each sendcommend call.
 */
package com.branoro.ai.aircondition.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.mideaoem.data.DataBodyDevOld;
import com.example.mideaoem.data.DataResponseOld;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.User;
import com.example.mideaoem.model.UserInfo;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.activities.SignInActivity;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.aircondition.tools.Utils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service implements MSmartDataCallback{
    /**
     * Replaced wholesale when SUCCESS_GET_DEVICES arrives; positions in the selection dialog and
     * the saved widget index are indexes into this list.
     */
    List<ApplianceInfo> deviceInfo = new ArrayList<>();
    /**
     * Working copy that every widget action edits before encoding. It starts as an empty
     * DeviceStatus; once GET_DEVICE_STATE arrives it points at the same object as
     * Content.currstatus, so edits here also change the cached current status.
     */
    DeviceStatus set_DeviceStatus = new DeviceStatus();
    /**
     * Passed to updateProtocol on every data body this service builds.
     */
    public byte protocol = 3;
    /**
     * Message codes for mHandler; each value selects one case in handleMessage.
     */
    private static final int ERROR_MSG = 0;
    private static final int SUCCESS_GET_DEVICES = 1;
    private static final int GET_DEVICE_STATE = 2;
    private static final int SEND_SELECT_DEVICES = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SHOW_DIALOG_MESSAGE = 5;
    /**
     * Reloaded from set_DeviceStatus.setTemperature before each plus or minus step, so this
     * initial value is overwritten before it is read.
     */
    public int temp_set = 26;
    private static final int FORE_GROUND_ID = 1;
    private static final int RE_LOGIN_STATUS = 6;
    /**
     * Bytes that sendcommend transmits. Every sending path must fill this first; when a builder
     * throws, the previously built bytes are sent again.
     */
    public byte[] order;
    /**
     * Broadcast actions handled by AllReceiver; init registers all seven of them.
     */
    public static final String UPDATE_DEVICE_STATUS = "widget_request_update_device";
    public static final String UPDATE_SELECT_DEVICE_STATUS = "widget_request_select_device";
    public static final String UPDATE_INTO_APP_DEVICE_STATUS = "widget_into_app_device";
    public static final String UPDATE_MINUS_STATUS = "widget_request_minus_device";
    public static final String UPDATE_PLUS_STATUS = "widget_request_plus_device";
    public static final String UPDATE_POWER_STATUS = "widget_request_power_device";
    public static final String UPDATE_MODE_STATUS = "widget_request_mode_device";
    /**
     * SharedPreferences keys for the saved device index and the stored credentials used for
     * background re-login.
     */
    private static final String WIDGET_SELECT_DEVICE = "user_widget_select_device";
    private static final String WIDGET_LOGIN_USERNAME = "userLogin";
    private static final String WIDGET_LOGIN_PASSWORD = "userLoginPassword";
    /**
     * Returns null, so the service cannot be bound; it is driven only by being started and by the
     * broadcasts registered in init.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers the receiver before scheduling the timer. The timer's first run is immediate
     * (delay 0) and repeats every 5000 ms on the Timer's own thread. Below API 18 the service is
     * also moved to the foreground with a bare notification, and a NullPointerException from that
     * call is only logged.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT< 18){
            Notification notification = new Notification();
            notification.flags = -1;
            try{
                startForeground(FORE_GROUND_ID,notification);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        init();
        timer = new Timer();
        timer.schedule(task,0,5000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to Service, so the restart behaviour is the framework default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Uses getPackageName()+".permission.DEVICE_CONTROL" as the broadcast permission, so only
     * senders holding that permission are delivered. The null scheduler makes onReceive run on the
     * main thread, the same thread mHandler uses.
     */
    private void init(){
        mReceiver = new AllReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(UPDATE_DEVICE_STATUS);
        mIntentFilter.addAction(UPDATE_MINUS_STATUS);
        mIntentFilter.addAction(UPDATE_PLUS_STATUS);
        mIntentFilter.addAction(UPDATE_POWER_STATUS);
        mIntentFilter.addAction(UPDATE_MODE_STATUS);
        mIntentFilter.addAction(UPDATE_SELECT_DEVICE_STATUS);
        mIntentFilter.addAction(UPDATE_INTO_APP_DEVICE_STATUS);
        registerReceiver(mReceiver,mIntentFilter,getPackageName()+".permission.DEVICE_CONTROL",null);
    }

    private Timer timer;
    /**
     * Runs on the Timer thread, which is why the session check only posts to mHandler instead of
     * acting itself.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            initDataUserSession();
        }
    };

    /**
     * Asks the SDK user manager to refresh the session. Success does nothing. On failure only
     * sub-error code 3106 is acted on: it becomes a RE_LOGIN_STATUS message carrying the top-level
     * error code, which the handler case does not read.
     */
    private void initDataUserSession() {
        final MSmartUserManager mSmartUserManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
        mSmartUserManager.updateUserSession(new MSmartCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                int errorCode = mSmartErrorMessage.getSubErrorCode();
                if (errorCode == 3106) {
                    mHandler.obtainMessage(RE_LOGIN_STATUS, mSmartErrorMessage.getErrorCode()).sendToTarget();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the service is constructed, so it is tied to
     * the main looper. Callbacks from the SDK, the timer and the receiver funnel UI work and
     * shared-state updates through here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS_GET_DEVICES:
                    // The list must be non-empty when no device is selected yet, because index 0
                    // is read when the saved index is out of range. Example: saved index 3 with a
                    // two-item list selects item 0. Once a device is chosen, a query request is
                    // encoded and sent so that fresh status comes back. If Content.currDevice is
                    // already set, only the list is stored and the selection is kept.
                    deviceInfo = (List<ApplianceInfo>) msg.obj;
                    Log.d("tag", "deviceInfo=" + deviceInfo.toString());
                    if (Content.currDevice == null){
                        int selectWhich =  SharedPreferencesTool.getIntBySharedPreferencesWidget(MainService.this,WIDGET_SELECT_DEVICE,"0");
                        if (selectWhich < deviceInfo.size()){
                            Content.currDevice = deviceInfo.get(selectWhich);
                        }else {
                            Content.currDevice = deviceInfo.get(0);
                        }
                        if (Content.currDevice != null){
                            order = FactoryDataBody.createQueryRequest().toBytes();
                            sendcommend();
                        }

                    }
                    break;
                case ERROR_MSG:
                    // obj is the Integer boxed by onError. Code 1001 triggers a background login
                    // with the stored credentials, but only when both are non-null and differ from
                    // the "0" default. Code 4056 is dropped silently, and any other code is turned
                    // into toast text by StringUtils.errorCodeToString.
                    int errorCode = (int)msg.obj;
                    if (errorCode == 1001){
                        String userlogin =  SharedPreferencesTool.getStringBySharedPreferences(MainService.this,WIDGET_LOGIN_USERNAME,"0");
                        String userloginpass =  SharedPreferencesTool.getStringBySharedPreferences(MainService.this,WIDGET_LOGIN_PASSWORD,"0");
                        if (userlogin != null && !"0".equals(userlogin) && userloginpass != null && !"0".equals(userloginpass)){
                            final MSmartUserManager mSmartUserManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
                            // Login and profile lookup are chained: a successful login shows a
                            // toast and then calls searchUserByAccount. A failure in either step
                            // only shows the SDK's error message as a toast.
                            mSmartUserManager.loginWithAccount(userlogin, userloginpass, null,new MSmartCallback() {
                                @Override
                                public void onComplete() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = SHOW_TOAST_MESSAGE;
                                    msg.obj = "正在后台重新登录...";
                                    mHandler.sendMessage(msg);
                                    final MSmartUserManager mSmartUserManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
                                    mSmartUserManager.searchUserByAccount(userlogin, new MSmartDataCallback<Bundle>(){
                                        @Override
                                        public void onComplete(Bundle map) {
                                            Log.i("","");
                                            MobclickAgent.onProfileSignIn(userlogin);
                                            /**
                                             * 保存用户基本数据;
                                             */
                                            User user = new User();
                                            // The user id comes from the user manager after login,
                                            // while the profile fields are read from the returned
                                            // Bundle by fixed key names. userID is read with
                                            // toString, so that key has to be present in the
                                            // Bundle.
                                            String uid = ((MSmartUserManager)MSmartSDK.getInstance().getSDKManager("userManager")).getUserID();
                                            user.setUserId(uid);
                                            user.setNickname((String)map.get("userNickName"));
                                            Content.currUser = user;
                                            Content.SessionID = user.getSessionId();

                                            UserInfo userInfo = new UserInfo();
                                            userInfo.setProfilePicUrl((String)map.get("profilePicUrl"));
                                            userInfo.setId(map.get("userID").toString());
                                            userInfo.setEmail((String)map.get("userEmail"));
                                            userInfo.setNickName((String)map.get("userNickName"));
                                            userInfo.setMobile((String)map.get("userMobile"));
                                            userInfo.setSex((String)map.get("userSex"));
                                            userInfo.setAge((String)map.get("userAge"));
                                            userInfo.setAddress((String)map.get("userAddress"));
                                            userInfo.setRegisterTime((String)map.get("userRegisterTime"));
                                            userInfo.setPhone((String)map.get("userPhone"));
                                            Content.userinfo = userInfo;
                                        }
                                        @Override
                                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.what = SHOW_TOAST_MESSAGE;
                                            msg.obj  = mSmartErrorMessage.getErrorMessage();
                                            mHandler.sendMessage(msg);
                                        }
                                    });
                                }
                                @Override
                                public void onError(MSmartErrorMessage mSmartErrorMessage) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = SHOW_TOAST_MESSAGE;
                                    msg.obj  = mSmartErrorMessage.getErrorMessage();
                                    mHandler.sendMessage(msg);
                                }
                            });

                        }
                    }else if (errorCode != 4056){
                        String message = StringUtils.errorCodeToString(errorCode);
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = SHOW_TOAST_MESSAGE;
                        msg1.obj = message;
                        mHandler.sendMessage(msg1);
                    }
                    break;
                case RE_LOGIN_STATUS:
                    // The sign-in screen is opened only when Utils.isForeground(this) returns
                    // true. FLAG_ACTIVITY_NEW_TASK is needed because a service context has no task
                    // to start an activity in.
                    if (Utils.isForeground(MainService.this)){
                        Intent intent = new Intent(MainService.this,SignInActivity.class);
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        MainService.this.startActivity(intent);
                    }
                    break;
                case GET_DEVICE_STATE:
                    // The reply becomes both the global current status and the working copy, so
                    // from here on both names refer to one object.
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    break;
                case SEND_SELECT_DEVICES:
                    // Re-queries the selected device; this case is reached after a pick in the
                    // dialog and on UPDATE_DEVICE_STATUS. Without a selected device nothing is
                    // sent.
                    if (Content.currDevice != null){
                        order = FactoryDataBody.createQueryRequest().toBytes();
                        sendcommend();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    String message = (String) msg.obj;
                    // Toast requests from every thread end up here, so each Toast is created on
                    // the main thread.
                    Toast.makeText(MainService.this, message, Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_DIALOG_MESSAGE:
                    // obj holds the display names that AllReceiver built in deviceInfo order, so
                    // the clicked position is also a deviceInfo index. A pick sets
                    // Content.currDevice, saves the index under WIDGET_SELECT_DEVICE so that
                    // SUCCESS_GET_DEVICES restores it later, and queues a status query. A position
                    // beyond the current list size is ignored.
                    String[] items = (String[]) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainService.this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which < deviceInfo.size()){
                                Content.currDevice = deviceInfo.get(which);
                                SharedPreferencesTool.saveIntBySharedPreferences(MainService.this,WIDGET_SELECT_DEVICE,which);
                                mHandler.obtainMessage(SEND_SELECT_DEVICES).sendToTarget();
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    Window window = dialog.getWindow();
                    // A service has no activity window, so the dialog is given the
                    // TYPE_SYSTEM_ALERT window type before it is shown.
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private AllReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Cancels the session timer and unregisters the receiver from init, so neither posts work
     * after the service is gone. stopForeground(true) also removes the notification added in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        unregisterReceiver(mReceiver);
        stopForeground(true);
    }

    /**
     * Handles each widget action on the main thread. Actions that change the device edit
     * set_DeviceStatus, rebuild order and then call sendcommend, in that order. Selection and
     * refresh actions only post to mHandler.
     */
    class AllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UPDATE_INTO_APP_DEVICE_STATUS.equals(action)){
                // Opens the sign-in activity in a new task, since the receiver's context is not an
                // activity.
                Intent intent1 = new Intent(context, SignInActivity.class);
                intent1.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }else if (UPDATE_SELECT_DEVICE_STATUS.equals(action)){
                if (deviceInfo != null && deviceInfo.size() > 0){
                    // Names are shortened for the dialog. Example: "Air Conditioner 2" becomes "AC
                    // 2", because any name containing the phrase has its first 15 characters (the
                    // phrase's length) replaced by "AC". With an empty list no dialog is posted.
                    String[] item = new String[deviceInfo.size()];
                    for (int i=0;i<deviceInfo.size();i++){
                        String dName = deviceInfo.get(i).getName();
                        if (dName.contains("Air Conditioner")){
                            dName = "AC"+dName.substring("Air Conditioner".length());
                        }
                        item[i] = dName;
                    }
                    Message msg =mHandler.obtainMessage();
                    msg.what = SHOW_DIALOG_MESSAGE;
                    msg.obj = item;
                    mHandler.sendMessage(msg);
                }
            }else if (UPDATE_DEVICE_STATUS.equals(action)){
                mHandler.obtainMessage(SEND_SELECT_DEVICES).sendToTarget();

            }else if (UPDATE_MINUS_STATUS.equals(action)){
                // Steps the set temperature down by one, with floor a. When tempUnit is 0 the
                // floor is 17, lowered to 16 if the current mode's adjust_down_temp capability is
                // 16 or less; otherwise it is 62, lowered to 60 by the same test. Modes 1 and 3
                // read auto_adjust_down_temp, mode 2 reads cool_adjust_down_temp and mode 4 reads
                // hot_adjust_down_temp. Other modes, or a null Content.acCmdB5, keep the default
                // floor. Example: tempUnit 0, mode 2, cool_adjust_down_temp 16 and setTemperature
                // 17 give a=16 and a new temperature of 16.
                if (set_DeviceStatus != null) {
                    temp_set = set_DeviceStatus.setTemperature;
                    if (set_DeviceStatus.tempUnit == 0) {
                        int a = 17;
                        if (set_DeviceStatus.mode == 4) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.hot_adjust_down_temp <= 16) {
                                a = 16;
                            }
                        }
                        if (set_DeviceStatus.mode == 2) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.cool_adjust_down_temp <= 16) {
                                a = 16;
                            }
                        }
                        if (set_DeviceStatus.mode == 1) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                a = 16;
                            }
                        }
                        if (set_DeviceStatus.mode == 3) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                a = 16;
                            }
                        }
                        if (temp_set > a) {
                            temp_set--;
                            if (temp_set <= a) {
                                temp_set = a;
                            }
                        }
                    } else {
                        int a = 62;
                        if (set_DeviceStatus.mode == 4) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.hot_adjust_down_temp <= 16) {
                                a = 60;
                            }
                        }
                        if (set_DeviceStatus.mode == 2) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.cool_adjust_down_temp <= 16) {
                                a = 60;
                            }
                        }
                        if (set_DeviceStatus.mode == 1) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                a = 60;
                            }
                        }
                        if (set_DeviceStatus.mode == 3) {
                            if (Content.acCmdB5 != null && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                a = 60;
                            }
                        }
                        if (temp_set > a) {
                            temp_set--;
                            if (temp_set <= a) {
                                temp_set = a;
                            }
                        }
                    }
                    // Written back before createcommand, because the encoder reads the status
                    // object and not temp_set. At the floor the unchanged value is still encoded
                    // and sent.
                    set_DeviceStatus.setTemperature = temp_set;
                    createcommand();
                    sendcommend();
                }
            }else if (UPDATE_PLUS_STATUS.equals(action)){
                // Steps the temperature up by one, capped at 30 when tempUnit is 0 and at 86
                // otherwise. Example: 29 becomes 30, and 30 stays 30 but is still encoded and
                // sent.
                if (set_DeviceStatus != null) {
                    temp_set = set_DeviceStatus.setTemperature;
                    if (set_DeviceStatus.tempUnit == 0) {
                        if (temp_set < 30) {
                            temp_set++;
                            if (temp_set > 30) {
                                temp_set = 30;
                            }
                        }
                    } else {
                        if (temp_set < 86) {
                            temp_set++;
                            if (temp_set > 86) {
                                temp_set = 86;
                            }
                        }
                    }
                    set_DeviceStatus.setTemperature = temp_set;
                    createcommand();
                    sendcommend();
                }
            }else if (UPDATE_POWER_STATUS.equals(action)){
                // The toggle direction comes from Content.currstatus.powerStatus, the last
                // reported state, not from the working copy. Without any reported status it shows
                // "Time Out" and sends nothing.
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (set_DeviceStatus == null) {
                            Message msg1 = mHandler.obtainMessage();
                            msg1.what = SHOW_TOAST_MESSAGE;
                            msg1.obj = "failed";
                            mHandler.sendMessage(msg1);
                            return;
                        }
                        if (Content.currstatus.powerStatus == 0) {
                            // Turning on changes only powerStatus, plus ptcAssis through dianfure
                            // when the reported mode is 4, and encodes with createcommand's
                            // toBytes().
                            set_DeviceStatus.powerStatus = 1;
                            if (Content.currstatus.mode == 4) {
                                dianfure();
                            }
                            createcommand();
                            sendcommend();
                        } else {
                            // Turning off clears eco, tubro, both fan swing fields, cleanUp and
                            // Eight_Hot, then encodes with toBytes(true). If building throws, the
                            // exception is logged and the previous order is sent.
                            set_DeviceStatus.powerStatus = 0;
                            set_DeviceStatus.eco = 0;
                            set_DeviceStatus.tubro = 0;
                            set_DeviceStatus.leftRightFan = 0;
                            set_DeviceStatus.updownFan = 0;
                            set_DeviceStatus.cleanUp = 0;
                            try {
                                if (set_DeviceStatus != null) {
                                    set_DeviceStatus.Eight_Hot = 0;
                                    FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                                    old.updateProtocol(protocol);
                                    old.setDataBodyStatus(set_DeviceStatus);
                                    order = ((DataBodyDevOld) old).toBytes(true);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sendcommend();

                        }
                    } else {
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = SHOW_TOAST_MESSAGE;
                        msg1.obj = "Time Out";
                        mHandler.sendMessage(msg1);
                    }
                }
            }else if (UPDATE_MODE_STATUS.equals(action)){
                // The requested mode defaults to 1 when the extra is missing. Each request checks
                // its own capability flag in Content.acCmdB5 first, then moves on through auto
                // (1), cool (2), dry (3) and hot (4) in that order, landing on 5 when none of the
                // remaining flags is set. Example: a request for 2 with cool false and dry true
                // gives mode 3. When Content.acCmdB5 is null every test fails and the requested
                // mode is kept. Values outside 1 to 5 leave the mode unchanged.
                int mode = intent.getByteExtra("mode",(byte)0x01);
                switch (mode){
                    case 0x01:
                        if (Content.acCmdB5 != null && !Content.acCmdB5.auto) {
                            if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                                if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                                    if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                                        set_DeviceStatus.mode = 5;
                                    } else {
                                        set_DeviceStatus.mode = 4;
                                        dianfure();
                                    }
                                } else {
                                    set_DeviceStatus.mode = 3;
                                }
                            } else {
                                set_DeviceStatus.mode = 2;
                            }
                        } else {
                            set_DeviceStatus.mode = 1;
                        }
                        break;
                    case 0x02:
                        if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                            if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                                if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                                    set_DeviceStatus.mode = 5;
                                } else {
                                    set_DeviceStatus.mode = 4;
                                    dianfure();
                                }
                            } else {
                                set_DeviceStatus.mode = 3;
                            }
                        } else {
                            set_DeviceStatus.mode = 2;
                        }
                        break;
                    case 0x03:
                        if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                            if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                                set_DeviceStatus.mode = 5;
                            } else {
                                set_DeviceStatus.mode = 4;
                                dianfure();
                            }
                        } else {
                            set_DeviceStatus.mode = 3;
                        }
                        break;
                    case 0x04:
                        if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                            set_DeviceStatus.mode = 5;
                        } else {
                            set_DeviceStatus.mode = 4;
                            dianfure();
                        }
                        break;
                    case 0x05:
                        set_DeviceStatus.mode = 5;
                        break;
                }
                // Every mode change clears Eight_Hot and tubro. The body is encoded with
                // toBytes(true,false) when Content.acCmdB5 reports special_eco, and with
                // toBytes(true) otherwise.
                set_DeviceStatus.Eight_Hot = 0;
                set_DeviceStatus.tubro = 0;
                try {
                    if ( set_DeviceStatus != null ){
                        set_DeviceStatus.Eight_Hot = 0;
                        FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                        old.updateProtocol(protocol);
                        old.setDataBodyStatus(set_DeviceStatus);
                        Log.d("rawData","点击模式按钮  "+set_DeviceStatus.toString());
                        if ( Content.acCmdB5 != null &&  Content.acCmdB5.special_eco) {
                            order = ((DataBodyDevOld) old).toBytes(true,false);
                        } else {
                            order = ((DataBodyDevOld) old).toBytes(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendcommend();
            }
        }
    }

    /**
     * Called whenever mode 4 is chosen. Sets ptcAssis to 1 when the device reports the dianfure
     * capability, and to 0 when it does not or when no capability data exists.
     */
    private void dianfure() {
        if (Content.acCmdB5 != null && Content.acCmdB5.dianfure){
            set_DeviceStatus.ptcAssis = 1;
        } else {
            set_DeviceStatus.ptcAssis = 0;
        }
    }

    /**
     * Sends whatever order holds to the selected appliance, with this service as the callback, so
     * replies arrive in onComplete or onError. Both a current user and a current device are
     * required; otherwise only a "not connected" toast is posted. The hex form of order is logged
     * before sending.
     */
    private void sendcommend() {
        if (Content.currUser !=null && Content.currDevice !=null){
            String testHexString = DataUtils.getByteArrayToHexString(order);
            Log.i("more", "新查询："+testHexString);
            MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager)MSmartSDK.getInstance().getSDKManager("deviceManager");
            deviceManager.sendDeviceData(Content.currDevice.getApplianceId().toString(), order, MainService.this);

        }else{
            Message msg1 = mHandler.obtainMessage();
            msg1.what = SHOW_TOAST_MESSAGE;
            msg1.obj = "Device is'not connected.";
            mHandler.sendMessage(msg1);
        }
    }
    @Override
    public void onComplete(Object o) {
        if (o != null && o instanceof byte[]){
            byte[] deviceData = (byte[]) o;
            if (deviceData[10] == (byte) 0xC0 || deviceData[10] == (byte) 0xC0){
                DataResponseOld dataResponse = new DataResponseOld();
                Object BodyObject = dataResponse.toObject(deviceData);
                try {
                    DeviceStatus deviceStatus = (DeviceStatus) BodyObject;
                    mHandler.obtainMessage(GET_DEVICE_STATE, deviceStatus).sendToTarget();
                }catch (Exception e){
                    Log.i("","");
                }
            }

        }

    }

    @Override
    public void onError( MSmartErrorMessage errorMessage) {
        int errorCode = errorMessage.getErrorCode();
        String message = errorMessage.getErrorMessage();
        mHandler.obtainMessage(ERROR_MSG, errorCode).sendToTarget();
    }

    /**
     * Default encoder for temperature changes and power-on. It clears Eight_Hot, builds the body
     * from createFactoryDataBody(64) with the current protocol, copies set_DeviceStatus into it
     * and encodes with the no-argument toBytes(). When an exception is thrown, order is left as it
     * was.
     */
    public void createcommand(){
        try{
            if ((set_DeviceStatus != null)) {
                set_DeviceStatus.Eight_Hot = 0;
                FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                old.updateProtocol(protocol);
                old.setDataBodyStatus(set_DeviceStatus);
                order = old.toBytes();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
