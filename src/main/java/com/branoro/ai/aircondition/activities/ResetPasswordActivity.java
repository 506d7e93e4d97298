/*
 * Changes the signed-in user's password through the MSmart SDK's user manager. onClick checks the
 * three fields in a fixed order and toasts only the first problem it finds; when every check
 * passes it shows the loading state and calls modifyPassword. The SDK callbacks only post
 * messages. UIHandler, made in onCreate on the main thread, does the UI work: message 0 shows an
 * error text, and message 1 logs the user out and returns to sign-in.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

/**
 * 类描述: 修改密码界面, after the change the user signs in again
 */
public class ResetPasswordActivity extends BaseActivity {

    private EditText mEditTextCurrent, mEditTextNew, mEditTextConfirm;
    private Handler UIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Overrides dispatchMessage and lets the default dispatch run first. It then hides the
        // loading state for every message before acting on msg.what.
        UIHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                hideLoad();
                switch (msg.what) {
                    case 0:
                        // msg.obj is the text made from the SDK's sub error code.
                        Toast.makeText(ResetPasswordActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Uses the application context, so the long toast is tied to the
                        // application and not to this activity, which finishes just below.
                        Toast.makeText(getApplicationContext(), R.string.Passwordchangeissuccessfulpleaseloginagain, Toast.LENGTH_LONG).show();
                        ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).logout();
                        startActivity(new Intent(ResetPasswordActivity.this, SignInActivity.class));
                        finish();
                        break;
                }
            }
        };
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.password2);
        initTopRight(false, 0, 0);
        mEditTextCurrent = (EditText) findViewById(R.id.current_password);
        mEditTextNew = (EditText) findViewById(R.id.new_password);
        mEditTextConfirm = (EditText) findViewById(R.id.confirm_password);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.ok:
                String current = mEditTextCurrent.getText().toString();
                String newPassword = mEditTextNew.getText().toString();
                String confirm = mEditTextConfirm.getText().toString();
                if (current.isEmpty()) {
                    toast(R.string.Pleaseentertheoldpassword);
                } else if (newPassword.isEmpty()) {
                    toast(R.string.Pleaseenterthenewpassword);
                } else if (confirm.isEmpty()) {
                    toast(R.string.Pleaseentertheconfirmpassword);
                } else if (newPassword.length() < 6 || newPassword.length() > 16) {
                    toast(R.string.Pleasetypeinthepasswordlengthof6to16);
                } else if (!newPassword.equals(confirm)) {
                    toast(R.string.Thepasswordandconfirmpassworsisinconformity);
                } else if (newPassword.equals(current)) {
                    toast(R.string.thenewpasswordcannotbethesameasthecurrentppassword);
                } else {
                    showLoad();
                    ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).modifyPassword(current, newPassword, new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            UIHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                            // The sub error code, not the main one, picks the message text.
                            UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                        }
                    });
                }
                break;
        }
    }
}
