/*
 * Runs the sign-in screen: it prefills the email and password saved after the last successful
 * login, asks the update service whether a newer build exists, and signs the user in through the
 * MSmart user manager. Toasts and update dialogs requested by the network and SDK callbacks are
 * posted to UIHandler. UIHandler hides the loading indicator and shows a toast for what 0, or the
 * update dialog for what 99 and 100. A successful login saves the credentials, fetches the account
 * profile into the static Content fields and replaces this screen with HomeActivity. initSDK has
 * to run before any request starts, because the callbacks send their messages to UIHandler.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideaoem.api.XPGApplianceApi;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.security.SecurityBuilder;
import com.example.mideaoem.model.User;
import com.example.mideaoem.model.UserInfo;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.MyApplication;
import com.branoro.residential.R;
import com.umeng.analytics.MobclickAgent;

public class SignInActivity extends BaseActivity {
    private ImageView mUser;
    private ImageView mPassword;
    private ImageView mEye;

    private EditText mEditTextMail;     //用户Email
    private EditText mEditTextPassword;     //用户密码

    private TextView mTextViewForgotPassword;       //忘记密码
    private TextView mTextViewCreateAccount;        //创建账户

    private Button mButtonSignIn;

    private TextView response;

    /**
     * True while the password is shown as plain text. The eye icon in onClick toggles it, and it
     * starts false.
     */
    private boolean isEyeShut;
    /**
     * Static, so every instance of this activity shares the double-back-to-exit window. The first
     * back press sets it and a delayed task clears it 3000 ms later.
     */
    private static boolean isFirstClick;

    private boolean isShowPassword;
    private String loginId;

    /**
     * Created in initSDK on the main thread, so messages sent to it from SDK or network callbacks
     * are handled on that thread. what 0 carries a toast text, while 99 and 100 carry an update
     * URL.
     */
    private android.os.Handler UIHandler;

    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Must come before the update request below, whose callback sends messages to UIHandler.
        initSDK();
        initView();

        // Both keys are written only after a successful login, so on a first start the empty
        // default leaves the fields blank.
        String userlogin = SharedPreferencesTool.getStringBySharedPreferences(SignInActivity.this, "userLogin", "");
        String userloginpass = SharedPreferencesTool.getStringBySharedPreferences(SignInActivity.this, "userLoginPassword", "");

        // A remembered account shows the mail icon in its selected state even before the field
        // gains focus.
        if (!userlogin.equals("")) {
            mUser.setImageResource(R.drawable.login_icon_mail_select);
        }

        this.mEditTextMail.setText(userlogin);
        this.mEditTextPassword.setText(userloginpass);

        //会请求网络检测APP是否 有更新
        XPGApplianceApi api = XPGApplianceApi.getInstance(SecurityBuilder.getInstance());
        // The service receives the package name and the numeric versionCode, which is 0 if the
        // lookup failed. It answers with JSON that DataReceive handles.
        api.updateVersionInfo(this, this.getPackageName(), this.getVersionCode(), new ResponseHandler() {
            @Override
            public void DataReceive(String json) {
                final JSONObject jsonObject = (JSONObject) JSONObject.parse(json);

                if (jsonObject.containsKey("errCode")) {
                    int erroCode = jsonObject.getInteger("errCode");
                    String errorMsg = jsonObject.getString("errMsg");

                    // Only a reply with errCode 0 and errMsg exactly "succeed" is acted on. Any
                    // other reply, or one without errCode, is ignored.
                    if (erroCode == 0 && "succeed".equals(errorMsg)) {
                        if (jsonObject.containsKey("result")) {
                            // result is read back as text and parsed a second time into its own
                            // object.
                            JSONObject resultObject = (JSONObject) JSONObject.parse(jsonObject.getString("result"));

                            if (resultObject.containsKey("forceUpdate")) {
                                int updateType = resultObject.getInteger("forceUpdate");
                                // If the reply has no url, the dialog still appears, with an empty
                                // address behind its update button.
                                String url = "";
                                if (resultObject.containsKey("url")) {
                                    url = resultObject.getString("url");
                                }
                                // forceUpdate 1 and 2 both become message 99, a dialog with a
                                // later option. 3 becomes message 100, a dialog whose other button
                                // exits. 0 and any other value show nothing. For example,
                                // forceUpdate 3 with url U leads to showDialog(this, 1, U).
                                switch (updateType) {
                                    case 0: //不需要更新
                                        break;
                                    case 1:
                                    case 2: //可取消的更新提示
                                        Message msg = UIHandler.obtainMessage();
                                        msg.what = 99;
                                        msg.obj = url;
                                        UIHandler.sendMessage(msg);
                                        break;
                                    case 3: //强制更新提示，不更新则退出
                                        Message msg2 = UIHandler.obtainMessage();
                                        msg2.what = 100;
                                        msg2.obj = url;
                                        UIHandler.sendMessage(msg2);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSDK() {
        UIHandler = new android.os.Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // The base handling runs first, and then msg.what picks the action.
                super.dispatchMessage(msg);

                switch (msg.what) {
                    case 0:
                        // Each login outcome, success or failure, arrives as what 0, so this is
                        // where the loading indicator started by the sign-in button is hidden.
                        hideLoad();
                        Toast.makeText(SignInActivity.this,
                                (String) msg.obj, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 99: {
                        String url = (String) msg.obj;
                        // Message 99 maps to force 0 in showDialog, and message 100 maps to force
                        // 1.
                        showDialog(SignInActivity.this, 0, url);
                    }
                    break;
                    case 100: {
                        String url = (String) msg.obj;
                        showDialog(SignInActivity.this, 1, url);
                    }
                    break;
                }
            }
        };
    }

    private void initView() {
        tv_version = (TextView) findViewById(R.id.getversion);
        // The version name is filled in, but the view is hidden straight away.
        tv_version.setText(getVersion());
        tv_version.setVisibility(View.GONE);

        mEditTextMail = (EditText) findViewById(R.id.login_text);
        mEditTextPassword = (EditText) findViewById(R.id.password_text);
        // This id comes from com.branoro.R, a different resource class from the one used for the
        // other views.
        response = (TextView) findViewById(com.branoro.R.id.response);

        mUser = (ImageView) findViewById(R.id.sign_in_user);
        mPassword = (ImageView) findViewById(R.id.icon_password);
        mEye = (ImageView) findViewById(R.id.icon_eye);

        mTextViewForgotPassword = (TextView) findViewById(R.id.forgot_password);
        mTextViewCreateAccount = (TextView) findViewById(R.id.create_account);

        mButtonSignIn = (Button) findViewById(R.id.sign_in);

        // The eye icon, both text links and the sign-in button are routed to onClick below, which
        // switches on the view id.
        mEye.setOnClickListener(this);
        // Focus swaps each field's icon between its plain and selected drawable.
        mEditTextMail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUser.setImageResource(R.drawable.login_icon_mail_select);
                } else {
                    mUser.setImageResource(R.drawable.login_icon_mail);
                }
            }
        });
        mEditTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassword.setImageResource(R.drawable.login_icon_password_select);
                } else {
                    mPassword.setImageResource(R.drawable.login_icon_password);
                }
            }
        });
        mTextViewForgotPassword.setOnClickListener(this);
        mTextViewCreateAccount.setOnClickListener(this);
        mButtonSignIn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_eye:
                // Shut means plain text. A press that leaves it true sets the visible-password
                // input type and the eye-off icon, and the next press restores the masked type.
                if (isEyeShut) {
                    mEye.setImageResource(R.drawable.login_icon_eye_on);
                    isEyeShut = false;
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mEye.setImageResource(R.drawable.login_icon_eye_off);
                    isEyeShut = true;
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.sign_in:
                // The checks run in order and stop at the first failure: empty email, empty
                // password, no @ in the email, then a password length outside 6 to 16 inclusive.
                // For example, a 5-character password is rejected and a 16-character one passes.
                if (mEditTextMail.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.Pleaseenterusername, Toast.LENGTH_SHORT).show();
                } else if (mEditTextPassword.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.Pleaseenterpassword, Toast.LENGTH_SHORT).show();
                } else if (mEditTextMail.getText().toString().indexOf("@") == -1) {
                    Toast.makeText(getApplicationContext(), R.string.Emailaccountformatisnotcorrect, Toast.LENGTH_SHORT).show();

                } else if (mEditTextPassword.getText().toString().length() < 6 || mEditTextPassword.getText().toString().length() > 16) {
                    Toast.makeText(getApplicationContext(), R.string.Pleasetypeinthepasswordlengthof6to16, Toast.LENGTH_SHORT).show();
                } else {
                    // The loading indicator stays up until UIHandler receives a what 0 message
                    // from one of the callbacks below.
                    showLoad();
                    ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).loginWithAccount(mEditTextMail.getText().toString(), mEditTextPassword.getText().toString(), null, new MSmartCallback() {
                        @Override
                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                            // Login failures are translated from the sub error code, while profile
                            // lookup failures further down use the main error code.
                            UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                        }

                        @Override
                        public void onComplete() {
                            /**
                             * 用户保存
                             * */
                            SharedPreferencesTool.saveStringBySharedPreferences(SignInActivity.this, "userLogin", mEditTextMail.getText().toString());
                            // The credentials are saved before the profile lookup, so they are
                            // prefilled on the next start even if that lookup fails.
                            SharedPreferencesTool.saveStringBySharedPreferences(SignInActivity.this, "userLoginPassword", mEditTextPassword.getText().toString());

                            String succeedMsg = getResources().getString(R.string.Succeed);
                            // This success toast also hides the loading indicator, before the
                            // profile lookup has finished.
                            UIHandler.obtainMessage(0, succeedMsg).sendToTarget();

                            //获取平台数据
                            ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).searchUserByAccount(mEditTextMail.getText().toString(), new MSmartDataCallback<Bundle>() {

                                @Override
                                public void onComplete(Bundle bundle) {
                                    Log.i("", "");

                                    // Reports the sign-in to Umeng analytics, with the email as
                                    // the account id.
                                    MobclickAgent.onProfileSignIn(mEditTextMail.getText().toString());      //友盟统计

                                    User user = new User();
                                    // The user id is read from the user manager after login, not
                                    // from the bundle.
                                    String uid = ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).getUserID();
                                    user.setUserId(uid);
                                    user.setNickname((String) bundle.get("userNickName"));
                                    // Content holds the signed-in user and profile in static
                                    // fields for the screens that follow.
                                    Content.currUser = user;
                                    Content.SessionID = user.getSessionId();

                                    //图片、邮箱、昵称、手机、性别、年龄、地址、时间
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setProfilePicUrl((String) bundle.get("profilePicUrl"));
                                    // The other fields are cast and may be null, but userID is
                                    // converted with toString, so the bundle must contain that
                                    // key.
                                    userInfo.setId(bundle.get("userID").toString());
                                    userInfo.setEmail((String) bundle.get("userEmail"));
                                    userInfo.setNickName((String) bundle.get("userNickName"));
                                    userInfo.setMobile((String) bundle.get("userMobile"));
                                    userInfo.setSex((String) bundle.get("userSex"));
                                    userInfo.setAge((String) bundle.get("userAge"));
                                    userInfo.setAddress((String) bundle.get("userAddress"));
                                    userInfo.setRegisterTime((String) bundle.get("userRegisterTime"));
                                    userInfo.setPhone((String) bundle.get("userPhone"));
                                    Content.userinfo = userInfo;

                                    Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the sign-in screen from the back stack, so
                                    // going back from HomeActivity does not return here.
                                    finish();
                                }

                                @Override
                                public void onError(MSmartErrorMessage mSmartErrorMessage) {
                                    UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getErrorCode())).sendToTarget();
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.forgot_password:
                // Forgot-password and create-account open their screens on top of this one without
                // finishing it.
                Intent retrieve_password = new Intent(this, RetrievePasswordActivity.class);
                startActivity(retrieve_password);
                break;
            case R.id.create_account:
                Intent sign_up = new Intent(this, SignUpActivity.class);
                startActivity(sign_up);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a hint and opens a 3000 ms window, and a second press inside that
        // window calls MyApplication.exit. For example, presses at 0 s and 2 s exit, while presses
        // at 0 s and 4 s only show the hint again.
        if (!isFirstClick) {
            Toast.makeText(SignInActivity.this, R.string.clicktwicetoexit, Toast.LENGTH_SHORT).show();
            isFirstClick = true;
            // Posted to the main looper, so the reset runs on the UI thread after 3000 ms.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstClick = false;
                }
            }, 3000);
        } else {
            MyApplication.exit();
        }
    }

    //获取当前版本信息
    public String getVersion() {
        // Returns versionName, or the text "not found versionname" if the package lookup throws.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "not found versionname";
        }
    }

    //获取当前版本信息
    public int getVersionCode() {
        // Returns versionCode, or 0 if the lookup throws. This number is what the update request
        // sends.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * show dialog
     *
     * @param context
     * @param force
     * @param url
     */
    private void showDialog(Context context, final int force, final String url) {
        final String buttonStr1 = getString(R.string.update_later);
        final String buttonStr2 = getString(R.string.update_now);
        String buttonStr11 = "";
        String buttonStr22 = "";
        // force 0 gives a dismissable prompt with later and update-now buttons. Any other value
        // labels the negative button as exit.
        if (force == 0) {   //不设置强制更新就是可取消的
            buttonStr11 = getString(R.string.update_later);
            buttonStr22 = getString(R.string.update_now);
        } else {
            buttonStr11 = getString(R.string.update_exit);
            buttonStr22 = getString(R.string.update_now);
        }
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so one
        // of the two buttons must be chosen.
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_msg)
                .setCancelable(false)
                .setPositiveButton(buttonStr22, new DialogInterface.OnClickListener() {
                    // Opens the update URL with a VIEW intent, leaving the choice of app to the
                    // system.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }).setNegativeButton(buttonStr11, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // force 0 only closes the dialog, and force 1 exits the whole application. Any
                // other value does nothing beyond the button press itself.
                if (force == 0) {
                    dialog.dismiss();
                } else if (force == 1) {
                    MyApplication.exit();
                }
            }
        }).create().show();
    }
}
