/*
 * Shows an email-and-password sign-up form, checks the input on the device, and sends a valid form
 * to the SDK user manager's registerWithEmail. The SDK callback posts a message to UIHandler,
 * which hides the loading indicator and shows a toast for the result. The isAgree flag comes from
 * the terms checkbox and blocks submission while it is false. The isEyeShut flag switches the
 * password field between masked and plain text. login() logs in in two steps, fetching a login id
 * and then calling userLogin. On success it stores the user and tokens in the static Content
 * fields and saves the email and password in shared preferences.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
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

import com.example.mideaoem.api.response.GetLoginIDResponse;
import com.example.mideaoem.api.response.UserLoginResponse;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.User;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

/**
 * 类描述: 注册界面
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener{

    private Button mButtonSignUp;
    private EditText mEditTextSignUpMail, mEditTextSignUpPassword;
    private ImageView mImageViewEye;
    private boolean isEyeShut;//为 true 时密码以明文显示
    private TextView response;
    private Handler UIHandler;
    private ImageView mEye;
    private String loginId;
    private TextView tv_terms_of_service;
    private boolean isAgree = true;
    private ImageView iv_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The Handler is created in onCreate, so it runs on the main thread, and callbacks that
        // post to it get their toasts shown there. Overriding dispatchMessage means hideLoad runs
        // after every message, including codes such as 99 that have no case below.
        UIHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                hideLoad();
                switch (msg.what) {
                    case 0:
                        // Code 0 carries the error text in obj. Concatenating with "" turns a null
                        // obj into the text "null" rather than throwing.
                        Toast.makeText(SignUpActivity.this,""+msg.obj,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Code 1 is sent only when registration completes. It asks the user to
                        // activate the account through the emailed link.
                        Toast.makeText(getApplicationContext(), R.string.Please_activate_your_account_by_clicking_link_in_your_email_address, Toast.LENGTH_LONG).show();
                        break;
                }

            }
        };
        initView();
        initTopLeft(true,R.drawable.icon_back);
        initTitle(R.string.sign_up);
        initTopRight(false,0,0);
        initListener();
    }

    private void initView() {
        mEditTextSignUpMail = (EditText) findViewById(R.id.sign_up_mail);
        mEditTextSignUpPassword = (EditText) findViewById(R.id.sign_up_password);
        mButtonSignUp = (Button) findViewById(R.id.sign_up);
        mEye = (ImageView) findViewById(R.id.icon_eye);
        response = (TextView) findViewById(com.branoro.R.id.response);
        tv_terms_of_service = (TextView) findViewById(R.id.textView1);
        // Tapping the terms text opens TermsAndPrivacyActivity. Tapping the agreement row toggles
        // isAgree in onClick.
        tv_terms_of_service.setOnClickListener(this);
        View view_agree = findViewById(R.id.layout_agree);
        view_agree.setOnClickListener(this);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.textView1:
                    Intent intent = new Intent(SignUpActivity.this,TermsAndPrivacyActivity.class);
                    startActivity(intent);
                break;
            // Calling setInputType replaces the whole input type. The PASSWORD variation masks the
            // characters and VISIBLE_PASSWORD shows them, and isEyeShut records which of the two
            // is active.
            case R.id.icon_eye:
                if(isEyeShut){
                    mEye.setImageResource(R.drawable.login_icon_eye_on);
                    isEyeShut = false;
                    mEditTextSignUpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    mEye.setImageResource(R.drawable.login_icon_eye_off);
                    isEyeShut = true;
                    mEditTextSignUpPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.layout_agree:
                // isAgree starts as true, so the first tap unchecks the box by hiding the check
                // mark. A later sign-up tap is then refused until the row is tapped again.
                if(isAgree){
                    isAgree = false;
                    iv_agree.setVisibility(View.INVISIBLE);
                }
                else{
                    isAgree = true;
                    iv_agree.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sign_up:
            if(!isAgree){
                Toast.makeText(this,R.string.please_agree_terms_of_service,Toast.LENGTH_LONG).show();
                break;
            }
            // The checks run in order: agreement, empty fields, a '@' anywhere in the email, then
            // password length from 6 to 16 inclusive. For example, "a@b" with the password "12345"
            // passes the first three checks and fails on length, because 5 is less than 6. Only
            // the first failing check shows a toast.
            if (mEditTextSignUpMail.getText().toString().isEmpty() || mEditTextSignUpPassword.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(),R.string.Accountorpasswordcannotbeempty, Toast.LENGTH_SHORT).show();
            } else if ( mEditTextSignUpMail.getText().toString().indexOf("@") == -1 ) {
                Toast.makeText(getApplicationContext(),R.string.Emailaccountformatisnotcorrect, Toast.LENGTH_SHORT).show();
            } else if ( mEditTextSignUpPassword.getText().toString().length()<6 ||mEditTextSignUpPassword.getText().toString().length()>16) {
                Toast.makeText(getApplicationContext(),R.string.Pleasetypeinthepasswordlengthof6to16, Toast.LENGTH_SHORT).show();
            }else {
                // The loading indicator shown here is hidden by UIHandler once either callback
                // posts. The email text is passed both as the account and as the third argument of
                // registerWithEmail.
                showLoad();
                ((MSmartUserManager)MSmartSDK.getInstance().
                        getSDKManager("userManager")).registerWithEmail(mEditTextSignUpMail.getText().toString(), mEditTextSignUpPassword.getText().toString(),
                        mEditTextSignUpMail.getText().toString(), new MSmartCallback() {
                            @Override
                            public void onComplete() {
                                UIHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                                // The SDK's sub-error code is turned into display text by
                                // StringUtils.errorCodeToString and is shown through code 0.
                                UIHandler.obtainMessage(0,StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                            }
                        });
            }
            break;
        }
    }

    /**
     * The login id from getLoginId is stored in the field and is then passed to userLogin together
     * with the email and password taken from the form fields. A non-zero code at either step posts
     * base.toString() as a code 0 toast.
     */
    private void login() {
      api.getLoginId( mEditTextSignUpMail.getText().toString(), new GetLoginIDResponse() {
          @Override
          public void getLoginIDResponse(BaseMessage base, String loginId) {
              if (base.getCode() == 0) {
                  SignUpActivity.this.loginId = loginId;
                  api.userLogin( mEditTextSignUpMail.getText().toString(), mEditTextSignUpPassword.getText().toString(),loginId, new UserLoginResponse() {
                      @Override
                      public void notifyData(BaseMessage base, User user) {

                          if (base.getCode() == 0) {    //登录成功

                              // The static Content fields hold the logged-in user, access token
                              // and session id, so other screens can read them.
                              Content.currUser = user;
                              Content.AccessToken = user.getAccessToken();
                              Content.SessionID = user.getSessionId();
                              SharedPreferencesTool.saveStringBySharedPreferences(SignUpActivity.this, "userLogin", mEditTextSignUpMail.getText().toString());
                              SharedPreferencesTool.saveStringBySharedPreferences(SignUpActivity.this, "userLoginPassword", mEditTextSignUpPassword.getText().toString());
                              Intent intent = new Intent(SignUpActivity.this, HomeActivity.class);
                              startActivity(intent);
                              // Code 99 has no case in the handler, so its only effect is hiding
                              // the loading indicator.
                              UIHandler.sendEmptyMessage(99);
                          } else {
                              UIHandler.obtainMessage(0, base.toString()).sendToTarget();
                          }
                          Log.d("tag", base.toString());
                      }
                  });
              } else {
                  UIHandler.obtainMessage(0, base.toString()).sendToTarget();
              }
          }
      });

    }

}
