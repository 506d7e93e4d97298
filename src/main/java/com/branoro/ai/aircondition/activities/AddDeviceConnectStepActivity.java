/*
 * Walks the user through adding a device to home Wi-Fi. It scans nearby networks, takes the one
 * whose SSID equals Content.FAMiLY_SSID, and passes its SSID, stored password and capabilities to
 * the MSmartSDK device manager. SDK step callbacks move four list rows from WAITING through
 * CONNECTING to DONE, while a ValueAnimator writes a percentage into the adapter. Scan results and
 * final success reach the UI as mHandler messages. Errors mark the running row FAILURE, each row's
 * retry starts the scan again, and onDestroy stops the SDK configuration.
 */
package com.branoro.ai.aircondition.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mideaoem.utils.DeviceConnectUtil;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.common.AddDeviceBean;
import com.branoro.ai.aircondition.common.AddDeviceStepAdapter;
import com.branoro.ai.aircondition.common.CircleWaveView;
import com.branoro.ai.aircondition.common.Constants;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.ai.aircondition.common.DeviceConfigBean;
import com.branoro.ai.aircondition.fragment.ActionBarBackFragment;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.airconditon.adapter.MyWifiScanResult;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddDeviceConnectStepActivity extends BaseActivity implements MSmartDataCallback {

    /**
     * Row states stored in each AddDeviceBean and read by AddDeviceStepAdapter; they share values
     * with the handler message codes below but are a separate set.
     */
    public static final int WAITING = 0;
    public static final int CONNECTING = 1;
    public static final int FAILURE = 2;
    public static final int DONE = 3;
    /**
     * Message codes for mHandler's "what" field; setResultMsg also reuses ERROR as the value of
     * mResult.
     */
    private static final int ERROR = 0;
    private static final int SUCCEED = 1;
    private static final int CONFIG_DEVICE = 2;

    /**
     * Request codes checked in onActivityResult to pick which result this activity hands back.
     */
    public static final int REQUEST_CODE_SEARCH_DEVICE = 1;
    private static final int REQUEST_CODE_EDIT_DEVICE = 3;

    /**
     * One tip string per progress row; its length fixes the row count at four, which the
     * hard-coded row indices 0 to 3 in the step and error handlers depend on.
     */
    private int[] dataAP = {R.string.air_add_device_tip_ap_1, R.string.air_add_device_tip_ap_2,
            R.string.air_add_device_tip_ap_3, R.string.air_add_device_tip_ap_4};
    private ImageView deviceImage;
    private DeviceConfigBean mBean;
    private TextView mTvDeviceConnecting, mTvConnectingPro;
    private ListView mListView;
    private AddDeviceStepAdapter mAdapter;
    private List<AddDeviceBean> mAddDeviceStepsList = new ArrayList<>();
    private CircleWaveView mCircleWaveView;
    private ValueAnimator mAnimator;
    /**
     * Last SDK step number reported by onStepChanged; onError maps it to the row that failed, so
     * it must be reset to 0 whenever configuration restarts.
     */
    private int mCurrentStep = 0;
    private boolean mIsFirstScan;
    /**
     * Retry listeners matched to rows by index in init, so they must be built before init runs.
     */
    private List<View.OnClickListener> mTryAgainListeners = new ArrayList<>();
    private String mDeviceId;
    private String mTitle, mMsg;
    private int mResult, mErrorCode;
    private ActionBarBackFragment barFragment;
    private Runnable runnable;
    private String targetDeviceType;
    /**
     * Created during construction on the main thread, so with no Looper argument this handler runs
     * messages on the main thread; that makes it the single place where scan results and success
     * touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AddDeviceConnectStepActivity.ERROR:
                    // For ERROR, msg.obj holds a string resource id, as queued by showerrcode, so
                    // it is unboxed to int for makeText; the screen closes after the toast.
                    Toast toast = Toast.makeText(getApplicationContext(), (int)msg.obj, Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                    break;
                case AddDeviceConnectStepActivity.CONFIG_DEVICE:
                    MyWifiScanResult wifiScanResult = (MyWifiScanResult) msg.obj;
                    String routerSsid = wifiScanResult.SSID;
                    // Content.DEVICE_SSID is held in ap_pwd but goes into preConnet's deviceSsid
                    // parameter; the router password comes from the PSD field filled in
                    // startAPConnect.
                    String ap_pwd = Content.DEVICE_SSID;
                    String routerPwd = wifiScanResult.PSD;
                    String capabilities = wifiScanResult.capabilities;
                    String routerBssid = wifiScanResult.BSSID;
                    preConnet(routerSsid, routerPwd, ap_pwd, capabilities, routerBssid);

                    break;
                case AddDeviceConnectStepActivity.SUCCEED:
                    // Row 3 is the last of the four rows, so marking it DONE completes the list
                    // before the screen is replaced by HomeActivity.
                    mAddDeviceStepsList.get(3).setDeviceAddState(DONE);
                    mAdapter.notifyDataSetChanged();
                    // A custom layout replaces the default toast view so the success message is
                    // shown centered with its own style.
                    final View view = View.inflate(AddDeviceConnectStepActivity.this, R.layout.toast_sucess, null);
                    final Toast toast1 = Toast.makeText(getApplicationContext(), R.string.AddedsuccessfullyYoucanstartcontrol, Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.setView(view);
                    toast1.show();
                    Intent intent = new Intent(AddDeviceConnectStepActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_connect_one_type_new);
        initActionBar();
        // mBean starts null, so the first check always falls back to the bean held by the DataBase
        // singleton.
        if (getBean() == null) {
            setBean(DataBase.getInstance().getDeviceConfigBean());
        }
        // If the singleton holds none, a fresh bean is stored there first and then read back, so
        // this activity and DataBase share one instance.
        if (getBean() == null) {
            DataBase.getInstance().setDeviceConfigBean(new DeviceConfigBean());
            setBean(DataBase.getInstance().getDeviceConfigBean());
        }
        // The capability string of the Wi-Fi the phone is on now is saved in the bean before any
        // scan starts.
        mBean.setCapabilities(DeviceConnectUtil.getCurrentSSIDCapability(this));
        targetDeviceType = mBean.getDeviceType();
        // Must run before init, because init attaches listeners by index only while i <
        // mTryAgainListeners.size(); in the reverse order, the rows would get no retry action.
        initListeners();

        init();
    }

    private void initActionBar() {
        FrameLayout mBarLayout = (FrameLayout) findViewById(R.id.bar_parent);
        ViewGroup.LayoutParams LP = mBarLayout.getLayoutParams();
        // Bar height is the top margin from Constants plus 44dp, so the white bar content sits
        // below that margin.
        LP.height = Constants.getTopMargin() + getResources().getDimensionPixelSize(R.dimen.height_44dp);
        mBarLayout.setLayoutParams(LP);
        barFragment = (ActionBarBackFragment) getSupportFragmentManager().findFragmentById(R.id.bar_fragment);

        barFragment.getBackButton().setText(R.string.action_bar_back);
        barFragment.getBackButton().setTextColor(getResources().getColor(R.color.common_white));
        barFragment.setBackLeftIcon(R.drawable.air_action_bar_left_white);
        barFragment.getTvTitle().setText(R.string.air_add_device_connecting);
        barFragment.getTvTitle().setTextColor(getResources().getColor(R.color.common_white));
        barFragment.getBotLine().setVisibility(View.GONE);
        barFragment.getTvBarRight().setText(R.string.action_bar_quit);
        // The right-hand quit text is set up but hidden; the back button is the only bar control
        // that acts, and it just finishes the activity.
        barFragment.getTvBarRight().setVisibility(View.GONE);
        barFragment.getTvBarRight().setTextColor(getResources().getColor(R.color.common_white));
        barFragment.getBarFullLayout().setBackgroundColor(getResources().getColor(R.color.end_color));

        barFragment.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initListeners() {
        mTryAgainListeners.clear();
        // All four listeners do the same thing: reset every row to WAITING and rerun the whole
        // scan-and-configure flow, whichever row's retry was tapped.
        mTryAgainListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain(0);
                startAPConnect();
            }
        });
        mTryAgainListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain(0);
                startAPConnect();
            }
        });
        mTryAgainListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain(0);
                startAPConnect();
            }
        });
        mTryAgainListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain(0);
                startAPConnect();
            }
        });
    }

    private void tryAgain(int step) {
        // Resets rows from index step to the end; with step 0, as every listener passes, all four
        // rows go back to WAITING.
        for (int i = step; i < mAddDeviceStepsList.size(); i++) {
            mAddDeviceStepsList.get(i).setDeviceAddState(WAITING);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void init() {
        deviceImage = (ImageView) findViewById(R.id.iv_device_icon);
        mCircleWaveView = (CircleWaveView) findViewById(R.id.iv_device_wave);
        mListView = (ListView) findViewById(R.id.add_device_step);
        mTvDeviceConnecting = (TextView) findViewById(R.id.tv_device_connecting);
        mTvConnectingPro = (TextView) findViewById(R.id.tv_device_connecting_progress);

        // The exit button only finishes; onDestroy then stops the animations and the SDK
        // configuration.
        TextView exitConfig = (TextView) findViewById(R.id.add_device_connect_btn);
        exitConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning here leaves the step list, adapter and animator unbuilt, so nothing below may
        // run without a bean.
        if(getBean() == null){
            return;
        }
        final String type = getBean().getDeviceType();

        // Each of the three type codes picks its own icon and label, all with the same wave color;
        // any other type keeps the layout's defaults.
        if ("0xAC".equals(type)) {
            Glide.with(this).load(R.drawable.air_add_device_ac).into(deviceImage);
            mTvDeviceConnecting.setText(getString(R.string.air_add_device_connecting)+getString(R.string.air_device_ac));
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xFD".equals(type)) {
            Glide.with(this).load(R.drawable.air_add_device_hum).into(deviceImage);
            mTvDeviceConnecting.setText(getString(R.string.air_add_device_connecting)+getString(R.string.air_device_hum));
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xA1".equals(type)) {
            Glide.with(this).load(R.drawable.air_add_device_dehum).into(deviceImage);
            mTvDeviceConnecting.setText(getString(R.string.air_add_device_connecting)+getString(R.string.air_device_dehum));
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        }

        mAddDeviceStepsList.clear();
        for (int i = 0; i < dataAP.length; i++) {
            AddDeviceBean addDeviceBean = new AddDeviceBean();
            addDeviceBean.setDeviceAddStep(getResources().getString(dataAP[i]));
            addDeviceBean.setDeviceAddState(WAITING);
            // Every row gets the same literal retry label and, by index, its listener from
            // mTryAgainListeners.
            addDeviceBean.setDeviceAddRetry("Retry");
            if (i < mTryAgainListeners.size()) {
                addDeviceBean.setRetryListener(mTryAgainListeners.get(i));
            }
            mAddDeviceStepsList.add(addDeviceBean);
        }

        mAdapter = new AddDeviceStepAdapter(this, 0, mAddDeviceStepsList);
        mListView.setAdapter(mAdapter);

        // Range 0 to 100 is only the initial one; startAPConnect narrows it to 0 to 90 before each
        // run.
        mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each animation frame writes "N%" into the adapter and refreshes the list, which
                // also repaints any row state changed since the last refresh.
                mAdapter.setProgress(valueAnimator.getAnimatedValue() + "%");
                mAdapter.notifyDataSetChanged();
            }
        });

        preConnect();
    }

    private void preConnect() {
        // The wave animation starts once here; retries call startAPConnect directly, so they do
        // not restart it.
        mCircleWaveView.startAnimatorSet();
        startAPConnect();
    }

    private void stopConfigure() {
        // Cancelling leaves the progress text at its last value rather than jumping to the end
        // value.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCircleWaveView.stopAnimatorSet();
        stopAPConnect();
    }

    private void stopAPConnect() {
        // The device manager is fetched from the SDK by the key "deviceManager" each time rather
        // than kept in a field.
        MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
        deviceManager.stopConfigureDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, so configuration stops whenever the screen goes away,
        // whether after success, error or back.
        stopConfigure();
    }

    boolean isDevScaned = false;

    private void startAPConnect() {
        // Row 0 starts CONNECTING and the step counter is reset so a later SDK error maps back to
        // row 0.
        mAddDeviceStepsList.get(0).setDeviceAddState(CONNECTING);
        mCurrentStep = 0;
        // The bar climbs to 90% over 20 s; it only reaches a full row when onStepChanged calls
        // end() at the next step.
        mAnimator.setIntValues(0, 90);
        mAnimator.setDuration(20000);
        mAnimator.start();
        Log.i("june","路由器的SSID="+mBean.getRouterSSID());
        Log.i("june","设备的SSID="+mBean.getDeviceSSID());
        DeviceConnectUtil.getWifiList(getApplicationContext(), new MSmartDataCallback<Object>() {
            @Override
            public void onComplete(Object o) {
                // Anything other than a List, including null, counts as a failed scan and marks
                // row 0 FAILURE.
                if (o != null && o instanceof List) {
                    List<ScanResult> result = (List<ScanResult>) o;
                    int familyWifiNum = 0;
                    for (ScanResult one : result) {
                        String s = one.SSID;
                        // Networks whose SSID starts with "net_" are skipped before the SSID match
                        // is tried.
                        if (s.startsWith("net_")) {
                            continue;
                        } else if (Content.FAMiLY_SSID.equals(s)) {
                            familyWifiNum++;
                            MyWifiScanResult scanResult = new MyWifiScanResult();
                            scanResult.SSID = one.SSID;
                            scanResult.BSSID = one.BSSID;
                            scanResult.capabilities = one.capabilities;
                            scanResult.level = one.level;
                            scanResult.frequency = one.frequency;
                            // The password comes from the bean held by the DataBase singleton,
                            // which onCreate made the same object as mBean.
                            scanResult.PSD = DataBase.getInstance().getDeviceConfigBean().getWifiPd();
                            Message msg = new Message();
                            msg.obj = scanResult;
                            msg.what = AddDeviceConnectStepActivity.CONFIG_DEVICE;
                            // Posting to mHandler moves the configuration start to the main thread
                            // instead of running it inside the scan callback.
                            mHandler.sendMessage(msg);
                            break;
                        }else{
                            Log.i("WIFI","获取路由器热点列表 成功： key= "+s);
                        }
                    }
                    // With no match, a toast names the expected SSID, but row 0 stays CONNECTING
                    // and the bar keeps running; the user must use the row's retry.
                    if(familyWifiNum <= 0){
                        Toast.makeText(AddDeviceConnectStepActivity.this, getResources().getString(R.string.config_four_content2) + "(" + Content.FAMiLY_SSID + ")", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mAddDeviceStepsList.get(0).setDeviceAddState(FAILURE);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                Log.e("WIFI", "获取路由器热点列表 失败：" + mSmartErrorMessage.getErrorMessage());
                String msg = null;
                if (mSmartErrorMessage.getErrorMessage() != null) {
                    msg = mSmartErrorMessage.getErrorMessage().toString();
                }

                // The sub-error code and message are added to a file through StringUtils.saveFile,
                // one line per failed scan.
                String errorInfo = "getWifiList--------errCode: " + mSmartErrorMessage.getSubErrorCode() + " Msg: "
                        + msg + "\r\n";

                StringUtils.saveFile(errorInfo);

                mAddDeviceStepsList.get(0).setDeviceAddState(FAILURE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps each known numeric code to a string resource and queues an ERROR message, which shows
     * that text and closes the screen; for example, errCode 4029 shows internet_is_not_connected_,
     * and any code not listed shows other_error.
     */
    private void showerrcode(int errCode, String errorInfo) {
        if (errCode == 4001) {
            mHandler.obtainMessage(ERROR, R.string.wifi_is_not_open).sendToTarget();
        } else if (errCode == 4002) {
            mHandler.obtainMessage(ERROR, R.string.qr_code_is_invalid).sendToTarget();
        } else if (errCode == 4003) {
            mHandler.obtainMessage(ERROR, R.string.obtain_token_failure).sendToTarget();
        } else if (errCode == 4004) {
            mHandler.obtainMessage(ERROR, R.string.obtaining_token).sendToTarget();
        } else if (errCode == 4005) {
            mHandler.obtainMessage(ERROR, R.string.token_parameter_invalid).sendToTarget();
        } else if (errCode == 4006) {
            mHandler.obtainMessage(ERROR, R.string.device_parameter_invalid).sendToTarget();
        } else if (errCode == 4007) {
            mHandler.obtainMessage(ERROR, R.string.verifying_device).sendToTarget();
        } else if (errCode == 4008) {
            // Codes 4008 and 4015 share the hotspot_parameter_invalid text.
            mHandler.obtainMessage(ERROR, R.string.hotspot_parameter_invalid).sendToTarget();
        } else if (errCode == 4009) {
            mHandler.obtainMessage(ERROR, R.string.scanning_hotspot).sendToTarget();
        } else if (errCode == 4010) {
            mHandler.obtainMessage(ERROR, R.string.scanning_hotspot_failure).sendToTarget();
        } else if (errCode == 4011) {
            mHandler.obtainMessage(ERROR, R.string.obtaining_scanning_results).sendToTarget();
        } else if (errCode == 4012) {
            mHandler.obtainMessage(ERROR, R.string.checking_server_failure_).sendToTarget();
        } else if (errCode == 4013) {
            mHandler.obtainMessage(ERROR, R.string.can_t_binding_without_verfiying_device).sendToTarget();
        } else if (errCode == 4014) {
            mHandler.obtainMessage(ERROR, R.string.binding_device).sendToTarget();
        } else if (errCode == 4015) {
            mHandler.obtainMessage(ERROR, R.string.hotspot_parameter_invalid).sendToTarget();
        } else if (errCode == 4016) {
            mHandler.obtainMessage(ERROR, R.string.connecting_hotspot_failure).sendToTarget();
        } else if (errCode == 4017) {
            mHandler.obtainMessage(ERROR, R.string.connecting_device).sendToTarget();
        } else if (errCode == 4018) {
            mHandler.obtainMessage(ERROR, R.string.scanning_hotspot_).sendToTarget();
        } else if (errCode == 4019) {
            mHandler.obtainMessage(ERROR, R.string.binding_failure).sendToTarget();
        } else if (errCode == 4020) {
            mHandler.obtainMessage(ERROR, R.string.binding_parameter_invalid).sendToTarget();
        } else if (errCode == 4021) {
            mHandler.obtainMessage(ERROR, R.string.hotpsot_password_error).sendToTarget();
        } else if (errCode == 4022) {
            mHandler.obtainMessage(ERROR, R.string.resetting).sendToTarget();
        } else if (errCode == 4027) {
            mHandler.obtainMessage(ERROR, R.string.scan_wifi_over_time_).sendToTarget();
        } else if (errCode == 4028) {
            mHandler.obtainMessage(ERROR, R.string.connect_wifi_over_time_).sendToTarget();

        } else if (errCode == 1) {
            mHandler.obtainMessage(ERROR, R.string.http_response_failure_).sendToTarget();
        } else if (errCode == 2) {
            mHandler.obtainMessage(ERROR, R.string.establish_socket_failure).sendToTarget();
        } else if (errCode == 4) {
            mHandler.obtainMessage(ERROR, R.string.tcp_sending_data_timeout).sendToTarget();
        } else if (errCode == 5) {
            mHandler.obtainMessage(ERROR, R.string.obtaining_device_information_timeout).sendToTarget();
        } else if (errCode == 6) {
            mHandler.obtainMessage(ERROR, R.string.write_did_timeout).sendToTarget();
        } else if (errCode == 7) {
            mHandler.obtainMessage(ERROR, R.string.write_wifi_configuration_information_timeout).sendToTarget();
        } else if (errCode == 8) {
            mHandler.obtainMessage(ERROR, R.string.write_wifi_configuration_information_failure).sendToTarget();
        } else if (errCode == 9) {
            mHandler.obtainMessage(ERROR, R.string.wifi_mode_transition_failure).sendToTarget();
        } else if (errCode == 11) {
            mHandler.obtainMessage(ERROR, R.string.broadcasting_and_scanning_device_timeout).sendToTarget();
        } else if (errCode == 4023) {
            mHandler.obtainMessage(ERROR, R.string.obtaining_model_failure).sendToTarget();
        } else if (errCode == 4025) {
            mHandler.obtainMessage(ERROR, R.string.configuration_failure).sendToTarget();
        } else if (errCode == 4026) {
            mHandler.obtainMessage(ERROR, R.string.request_binding_device_failure).sendToTarget();
        } else if (errCode == 4029) {
            mHandler.obtainMessage(ERROR, R.string.internet_is_not_connected_).sendToTarget();
        } else {
            mHandler.obtainMessage(ERROR, R.string.other_error).sendToTarget();
        }
    }

    /**
     * Despite the name, no dialog is built: errMsg is shown as a short toast and the activity
     * closes.
     */
    private void showCheckDeviceStatusDlg(String errMsg) {
        Toast toast = Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    /**
     * Same behavior as showCheckDeviceStatusDlg: a short toast, then finish.
     */
    private void showConfirmRouterPswDlg(String errMsg) {
        Toast toast = Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    /**
     * Unlike the two toast helpers, this keeps the screen open: it stops the bar, records the
     * error fields and shows des in place of the progress text so the user can retry.
     */
    private void setResultMsg(String code, String des, int errCode) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mTitle = code;
        mMsg = des;
        mResult = ERROR;
        mErrorCode = errCode;
        mTvConnectingPro.setText(mMsg);

    }

    public DeviceConfigBean getBean() {
        return mBean;
    }

    public void setBean(DeviceConfigBean bean) {
        mBean = bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the search request, result code 2 closes without setting a result, a cancel is
        // passed back as RESULT_OK, and any other code is passed back as 4; e.g. RESULT_OK from
        // the child becomes 4 here.
        if (requestCode == REQUEST_CODE_SEARCH_DEVICE) {
            if (resultCode == 2) {
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(4);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_EDIT_DEVICE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void preConnet(final String routerSsid, String pwd, final String deviceSsid, final String capabilities, final String routeBssid) {
        // mHandler is set at construction, so this only guards the case where it has been cleared.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Each configuration attempt clears the scanned flag before starting.
        isDevScaned = false;

        // Passes a fixed configure type to the SDK along with the router data and the device SSID.
        connect(routerSsid, pwd, capabilities, 6116, deviceSsid);
    }

    private void connect(String routerSsid, String pwd, String capabilities, int configureType, String deviceSsid) {
        // The start time is written to the same file as the scan errors, so each attempt is marked
        // in that log.
        String startTime = "startTime------- " + (new Date()).toString() + "\r\n";
        StringUtils.saveFile(startTime);

        MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
        deviceManager.startConfigureDevice(routerSsid, pwd, capabilities, configureType, deviceSsid, new MSmartStepDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage msg) {

                Log.i("", "");
                String errorAll = msg.getErrorMessage();
                int errCode = msg.getErrorCode();

                Log.i("WifiSetting", "errCode: " + errCode + " Msg: " + errorAll);

                // The SDK error code picks how the user is told: one code and one
                // API-level-dependent pair (15104 on Android M and later, 13056 before) close the
                // screen via a toast, any other code keeps it open through setResultMsg.
                if (errCode == 13058) {
                    AddDeviceConnectStepActivity.this.showCheckDeviceStatusDlg(getString(R.string.other_error));
                } else if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && errCode == 15104)
                        || ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && errCode == 13056)) {
                    AddDeviceConnectStepActivity.this.showConfirmRouterPswDlg(getString(R.string.other_error));
                } else {
                    AddDeviceConnectStepActivity.this.setResultMsg(getString(R.string.other_error), errorAll, errCode);
                }

                // mark the step that was running when the error occurred as failed
                if (mCurrentStep >= 0 && mCurrentStep < 4) {
                    mAddDeviceStepsList.get(0).setDeviceAddState(FAILURE);
                    mAdapter.notifyDataSetChanged();
                } else if (mCurrentStep >= 4 && mCurrentStep < 9) {
                    mAddDeviceStepsList.get(1).setDeviceAddState(FAILURE);
                    mAdapter.notifyDataSetChanged();
                } else if (mCurrentStep >= 9 && mCurrentStep < 10) {
                    mAddDeviceStepsList.get(2).setDeviceAddState(FAILURE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAddDeviceStepsList.get(3).setDeviceAddState(FAILURE);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete(Bundle bundle) {
                Log.i("", "");
                // The device id is kept in mDeviceId; success is posted to mHandler so the row
                // update, toast and navigation run on the main thread.
                String deviceId = (String) bundle.get("deviceID");
                String sn = (String) bundle.get("SN");
                mDeviceId = deviceId;
                mHandler.sendEmptyMessage(SUCCEED);
            }

            @Override
            public void onStepChanged(int CurrentStep, int ElapsedTime, Bundle bundle) {
                Log.i("", "");

                int totle = (int) bundle.get("totalStep");
                int curr = (int) bundle.get("currentStep");
                // Stored so onError can tell which row was running when a failure arrives.
                mCurrentStep = curr;
                String des = (String) bundle.get("manualOperation");
                Log.i("JUNE", "totle=" + totle);
                Log.i("JUNE", "curr=" + curr);
                Log.i("JUNE", "des=" + des);

                // Only SDK steps 4, 9 and 10 change rows; the others just update mCurrentStep.
                // Each handled step completes the previous row, starts the next and restarts the
                // bar with a new duration: 10 s, 20 s and 10 s.
                switch (curr) {
                    case 4:

                        // end() jumps the bar to its end value before it restarts from zero for
                        // the next row.
                        mAnimator.end();
                        mAddDeviceStepsList.get(0).setDeviceAddState(DONE);
                        mAdapter.notifyDataSetChanged();
                        // The new CONNECTING state is not refreshed directly here; the animator's
                        // update listener repaints the list on its next frame.
                        mAddDeviceStepsList.get(1).setDeviceAddState(CONNECTING);
                        mAnimator.setDuration(10 * 1000);
                        mAnimator.start();
                        break;
                    case 9:
                        mAnimator.end();
                        mAddDeviceStepsList.get(1).setDeviceAddState(DONE);
                        mAdapter.notifyDataSetChanged();
                        mAddDeviceStepsList.get(2).setDeviceAddState(CONNECTING);
                        mAnimator.setDuration(20*1000);
                        mAnimator.start();
                        break;
                    case 10:
                        mAnimator.end();
                        mAddDeviceStepsList.get(2).setDeviceAddState(DONE);
                        mAdapter.notifyDataSetChanged();
                        mAddDeviceStepsList.get(3).setDeviceAddState(CONNECTING);
                        mAnimator.setDuration(10*1000);
                        mAnimator.start();
                        break;
                }
            }
        });
    }

    /**
     * Empty bodies of MSmartDataCallback; scan and configuration results arrive through the
     * anonymous callbacks passed to DeviceConnectUtil and the device manager.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(MSmartErrorMessage mSmartErrorMessage) {

    }
}
