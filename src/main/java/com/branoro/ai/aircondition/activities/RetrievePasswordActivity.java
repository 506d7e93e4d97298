/*
 * Asks the MSmart SDK to reset the password of an account given by its email. onClick checks that
 * the address is not empty and contains "@", then shows the loading state and calls
 * resetPwdByEmail. The callbacks post to UIHandler, built in onCreate on the main thread: message
 * 0 shows the error text, and message 1 shows a success toast and closes the screen.
 */
package com.branoro.ai.aircondition.activities;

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
 * 类描述: 找回密码界面, the server mails a link for a new password
 */
public class RetrievePasswordActivity extends BaseActivity {

    private EditText mEditTextMail;
    private Handler UIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        UIHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Every message, success or error, ends the loading state.
                hideLoad();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(RetrievePasswordActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // The application context keeps the long toast independent of this
                        // activity, which finishes right after.
                        Toast.makeText(getApplicationContext(), R.string.Passwordresetsuccessfullypleaseloginemailchangepassword, Toast.LENGTH_LONG).show();
                        // Finishing returns to the screen beneath instead of starting a new one.
                        finish();
                        break;
                }
            }
        };
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.retrieve_password);
        initTopRight(false, 0, 0);
        mEditTextMail = (EditText) findViewById(R.id.findemail);
        findViewById(R.id.retrievPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.retrievPwd:
                String email = mEditTextMail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.Emailaccountcannotbeempty, Toast.LENGTH_SHORT).show();
                } else if (email.indexOf("@") == -1) {
                    Toast.makeText(getApplicationContext(), R.string.Emailaccountformatisnotcorrect, Toast.LENGTH_SHORT).show();
                } else {
                    showLoad();
                    ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).resetPwdByEmail(email, new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            UIHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                            // The sub error code chooses the text, which travels as msg.obj of
                            // message 0.
                            UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                        }
                    });
                }
                break;
        }
    }
}
