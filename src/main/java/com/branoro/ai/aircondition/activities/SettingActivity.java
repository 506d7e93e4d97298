/*
 * Settings screen that shows the installed version name and offers about, product introduction,
 * logout and an update check. The update check runs in two steps through UIHandler. A click calls
 * checkForUpdate, and its callback posts message 1 with the version list, or message 0 with error
 * text. The handler picks the highest version code and compares it with the installed one. If the
 * server's code is higher, it asks the user to confirm, and OK calls getLastestApp, whose reply
 * arrives as message 2 and opens the download address. The versioncode field links these two
 * steps.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.response.CheckForUpdateResponse;
import com.example.mideaoem.api.response.GetLastestAppInfoResponse;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.AppInfo;
import com.example.mideaoem.model.VersionInfo;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.residential.R;

import java.util.List;

public class SettingActivity extends BaseActivity {

    private View about_tv;
    private AlertDialog dialog;

    private ImageView mImageViewToAbout;
    private TextView current_version;
    /**
     * Highest version code seen by any update check, starting at -100. It is kept across checks
     * and is the value getLastestApp sends, so message 1 must have set it before the dialog's OK
     * runs.
     */
    int versioncode = -100;

    private android.os.Handler UIHandler;

    private View logout_tv;

    /**
     * Shared by both dialog buttons: cancel closes the dialog, while OK requests the latest app's
     * details, which come back as message 2.
     */
    private DialogInterface.OnClickListener myonclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    getLastestApp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.setting);
        initTopRight(false, 0, 0);

        // Built in onCreate on the main thread, so handleMessage runs there and may touch views.
        // Code 0 carries text to show, code 1 the version list and code 2 the app details.
        UIHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Runs for every message code, which ends the loading indicator started by the
                // update-check click whether the request succeeded or not.
                hideLoad();

                switch (msg.what) {
                    case 0:
                        Toast.makeText(SettingActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        List<VersionInfo> list = (List<VersionInfo>) msg.obj;

                        for (VersionInfo version : list) {
                            // Keeps the larger of the stored code and each entry's parsed code;
                            // for example, entries "12" and "15" with a stored -100 leave 15. With
                            // an empty list the stored value is unchanged.
                            versioncode = Integer.parseInt(version.getVersionCode()) > versioncode ? Integer.parseInt(version.getVersionCode()) : versioncode;
                        }

                        PackageManager pm = SettingActivity.this.getPackageManager();
                        String packageName = SettingActivity.this.getPackageName();

                        try {
                            PackageInfo pi = pm.getPackageInfo(packageName, 0);
                            int appversionCode = pi.versionCode;
                            // Offers the update only when the server's highest code beats the
                            // installed one, for example 15 against 14. It skips the dialog while
                            // the activity is finishing so no dialog is attached to a closing
                            // window.
                            if (versioncode > appversionCode && !isFinishing()) {
                                String message = getResources().getString(R.string.suretodownloadlastestApp);
                                String str_ok = getResources().getString(R.string.ok);
                                String str_cancel = getResources().getString(R.string.Cancel);
                                dialog = new AlertDialog.Builder(SettingActivity.this)
                                        .setMessage(message)
                                        .setPositiveButton(str_ok, myonclick)
                                        .setNegativeButton(str_cancel, myonclick).create();
                                dialog.show();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        AppInfo AppDetails = (AppInfo) msg.obj;
                        Log.d("tag", "AppDetails=" + AppDetails.toString());
                        // Hands the download address to whatever app views that URI, so the
                        // download happens outside this screen.
                        Uri uri = Uri.parse(AppDetails.getDownloadURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                }
            }
        };

        //关于
        about_tv = (View) findViewById(R.id.about);
        about_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        //退出登录
        logout_tv = (View) findViewById(com.branoro.R.id.logout);
        logout_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).logout();
                Intent intent = new Intent(SettingActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //当前版本信息
        current_version = (TextView) findViewById(R.id.current_version);
        PackageManager pm = this.getPackageManager();
        String packageName = this.getPackageName();

        try {
            // Flag 0 asks only for basic package data, enough for the version name. If the lookup
            // throws, the text view keeps its layout value.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // try to get version number of current app
            String name = pi.versionName;

            current_version.setText(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //产品介绍
        View layout_intruduction = findViewById(R.id.layout_intruduction);
        // This activity's own onClick handles both this row and the update row, switching on the
        // view id.
        layout_intruduction.setOnClickListener(this);

        //检查更新
        View layout_checkforupdate = findViewById(R.id.layout_checkforupdate);
        layout_checkforupdate.setOnClickListener(this);
    }

    private void getLastestApp() {
        // Sends the highest version code from the last check. A reply code of 0 posts the app
        // details as message 2, and any other code posts the message text as message 0.
        api.getLastestAppInfo(String.valueOf(versioncode), new GetLastestAppInfoResponse() {
            @Override
            public void notifyData(BaseMessage baseMessage, AppInfo AppDetails) {
                if (baseMessage.getCode() == 0) {
                    UIHandler.obtainMessage(2, AppDetails).sendToTarget();
                } else {
                    UIHandler.obtainMessage(0, baseMessage.toString()).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                Intent home_intent = new Intent(this, HomeActivity.class);
                startActivity(home_intent);
                finish();
                break;
            case R.id.layout_checkforupdate:
                // Shows the loading indicator before the request; handleMessage hides it when
                // either reply message arrives.
                showLoad();
                api.checkForUpdate(new CheckForUpdateResponse() {
                    @Override
                    public void getVersionList(BaseMessage baseMessage, List<VersionInfo> list) {
                        if (baseMessage.getCode() == 0) {
                            UIHandler.obtainMessage(1, list).sendToTarget();
                        } else {
                            UIHandler.obtainMessage(0, baseMessage.toString()).sendToTarget();
                        }
                    }
                });
                break;
            case R.id.layout_intruduction:
                Intent intruduction_intent = new Intent(this, IntroductionActivity.class);
                startActivity(intruduction_intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomeActivity explicitly and finishes this screen, the same as the top-left
        // case in onClick.
        Intent home_intent = new Intent(this, HomeActivity.class);
        startActivity(home_intent);
        finish();
    }
}
