/*
 * Runs a device self-check on the current appliance and shows how many items were tested, normal
 * and abnormal, while a logo spins. onCreate builds a main-thread Handler and the views. Each
 * onResume sends a check request through BusinessApi. Its callback never touches views: it posts
 * either an error text (what 0) or a CheckDetails (what 1) to the Handler, which does the UI work.
 * Some error replies also send the user to the sign-in or function screen and close this one. Once
 * results arrive, a top-right details action opens DeviceCheckDetailsActivity.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideaoem.model.CheckDetails;
import com.example.mideatest.network.Content;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.residential.R;

public class DeviceCheckActivity extends BaseActivity implements View.OnClickListener {

    private Handler UIHandler;
    private ImageView check_logo;
    private Button bt_cancel;
    private RelativeLayout check_result_layout;
    private TextView tv_test_tv;
    private TextView tv_normal_tv;
    private TextView tv_abnormal_tv;
    private Button bt_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.check);

        // A Handler built with no Looper argument binds to the thread that creates it, here the
        // main thread. That is why the network callback can post to it from any thread and the
        // views are still updated on the UI thread.
        UIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:    //等待返回错误消息
                        Toast.makeText(DeviceCheckActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        CheckDetails cd = (CheckDetails) msg.obj;
                        tv_test_tv.setText(String.valueOf(cd.getCheckNum()));
                        tv_normal_tv.setText(String.valueOf(cd.getNormNum()));
                        // The abnormal count is derived, not read from the reply: checkNum 10 and
                        // normNum 7 show 3.
                        tv_abnormal_tv.setText(String.valueOf(cd.getCheckNum() - cd.getNormNum()));
                        check_result_layout.setVisibility(View.VISIBLE);
                        // The details entry is added to the header only here, so it appears only
                        // after a result has been shown.
                        initTopRight(true, 1, R.string.details);
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the logged-in user and the selected device must be set in the shared Content state.
        // Otherwise no request is sent and only the toast below is shown. Because this runs in
        // onResume, the check is repeated every time the screen comes back to the front.
        if ((Content.currUser != null) && (Content.currDevice
                != null)) { // 判断是否登陆和连接
            BusinessApi.getInstance().checkDevice(Content.currDevice.getApplianceId(), new ResponseHandler() {
                @Override
                public void DataReceive(String json) {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                    // A reply without errCode matches no branch, so no message is posted and the
                    // result layout stays hidden.
                    if (jsonObject.containsKey("errCode")) {
                        int erroCode = jsonObject.getInteger("errCode");
                        final String errorMsg = jsonObject.getString("errMsg");
                        if (jsonObject.containsKey("result")) {
                            // An empty-string result is handled like a missing result (see the
                            // outer else): the server's errMsg is toasted and the screen is left.
                            if (jsonObject.getString("result").equals("")) {
                                final CheckDetails checkDetails = new CheckDetails();
                                checkDetails.setCheckNum(0);
                                checkDetails.setNormNum(0);
                                checkDetails.setSeriousFault(0);
                                checkDetails.setGeneralFailure(0);
                                checkDetails.setMinorFault(0);
                                checkDetails.setProposeDes("");
                                checkDetails.setProposeAction(0);
                                UIHandler.obtainMessage(0, errorMsg).sendToTarget();
                                // Codes 3106, 3204 and 3205 lead to SignInActivity and any other
                                // code to FunctionActivity. In both cases this activity finishes,
                                // so Back does not return to the check.
                                if (erroCode == 3106 || erroCode == 3204 || erroCode == 3205) {
                                    Intent intent_signin = new Intent(DeviceCheckActivity.this, SignInActivity.class);
                                    startActivity(intent_signin);
                                    DeviceCheckActivity.this.finish();
                                } else {
                                    Intent intent_fun = new Intent(DeviceCheckActivity.this, FunctionActivity.class);
                                    startActivity(intent_fun);
                                    DeviceCheckActivity.this.finish();
                                }
                            } else {
                                // A non-empty result is expected to be a JSON object holding the
                                // counts.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                if (erroCode == 0) {
                                    Log.v("", "");
                                    // Only keys present in the reply are copied. Absent keys keep
                                    // whatever CheckDetails starts with.
                                    CheckDetails checkDetails = new CheckDetails();

                                    if (jsonObject1.containsKey("checkNum")) {
                                        checkDetails.setCheckNum(jsonObject1.getInteger("checkNum"));
                                    }
                                    if (jsonObject1.containsKey("normNum")) {
                                        checkDetails.setNormNum(jsonObject1.getInteger("normNum"));
                                    }
                                    if (jsonObject1.containsKey("seriousFault")) {
                                        checkDetails.setSeriousFault(jsonObject1.getInteger("seriousFault"));
                                    }
                                    if (jsonObject1.containsKey("generalFailure")) {
                                        checkDetails.setGeneralFailure(jsonObject1.getInteger("generalFailure"));
                                    }
                                    if (jsonObject1.containsKey("minorFault")) {
                                        checkDetails.setMinorFault(jsonObject1.getInteger("minorFault"));
                                    }
                                    if (jsonObject1.containsKey("proposeDes")) {
                                        checkDetails.setProposeDes(jsonObject1.getString("proposeDes"));
                                    }
                                    if (jsonObject1.containsKey("proposeAction")) {
                                        checkDetails.setProposeAction(jsonObject1.getInteger("proposeAction"));
                                    }
                                    UIHandler.obtainMessage(1, checkDetails).sendToTarget();
                                } else {
                                    CheckDetails checkDetails = new CheckDetails();
                                    checkDetails.setCheckNum(0);
                                    checkDetails.setNormNum(0);
                                    checkDetails.setSeriousFault(0);
                                    checkDetails.setGeneralFailure(0);
                                    checkDetails.setMinorFault(0);
                                    checkDetails.setProposeDes("");
                                    checkDetails.setProposeAction(0);
                                    UIHandler.obtainMessage(1, checkDetails).sendToTarget();
                                }
                            }
                        } else {
                            final CheckDetails checkDetails = new CheckDetails();
                            checkDetails.setCheckNum(0);
                            checkDetails.setNormNum(0);
                            checkDetails.setSeriousFault(0);
                            checkDetails.setGeneralFailure(0);
                            checkDetails.setMinorFault(0);
                            checkDetails.setProposeDes("");
                            checkDetails.setProposeAction(0);
                            UIHandler.obtainMessage(0, errorMsg).sendToTarget();
                            if (erroCode == 3106 || erroCode == 3204 || erroCode == 3205) {
                                Intent intent_signin = new Intent(DeviceCheckActivity.this, SignInActivity.class);
                                startActivity(intent_signin);
                                DeviceCheckActivity.this.finish();
                            } else {
                                Intent intent_fun = new Intent(DeviceCheckActivity.this, FunctionActivity.class);
                                startActivity(intent_fun);
                                DeviceCheckActivity.this.finish();
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        check_logo = (ImageView) findViewById(com.branoro.R.id.check);
        // The rotation is a full turn about the view's own centre. It lasts 2000 ms per turn, and
        // a repeat count of -1 (Animation.INFINITE) restarts it endlessly. Nothing in this class
        // stops it.
        RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(2000);
        ra.setFillAfter(true);
        ra.setRepeatCount(-1);
        ra.setRepeatMode(Animation.RESTART);
        check_logo.startAnimation(ra);
        bt_cancel = (Button) findViewById(R.id.button_cancel);
        bt_cancel.setOnClickListener(this);
        check_result_layout = (RelativeLayout) findViewById(R.id.check_result);
        tv_test_tv = (TextView) findViewById(R.id.test_tv);
        tv_normal_tv = (TextView) findViewById(R.id.normal_tv);
        tv_abnormal_tv = (TextView) findViewById(R.id.abnormal_tv);
        bt_done = (Button) findViewById(R.id.done);
        bt_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back, cancel and done all just close the screen. Only the top-right text, which is
        // present after a result, opens the details screen.
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_top_right_text:
                Intent detail_intent = new Intent(DeviceCheckActivity.this, DeviceCheckDetailsActivity.class);
                startActivity(detail_intent);
                break;
            case R.id.button_cancel:
                finish();
                break;
            case R.id.done:
                finish();
                break;
            default:
                break;
        }
    }
}
