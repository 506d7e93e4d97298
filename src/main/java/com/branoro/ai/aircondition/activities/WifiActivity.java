/*
 * Lets the user pick a router Wi-Fi network from a scan, enter its password and start configuring
 * an appliance onto that network through the IoT SDK. onCreate requests the scan list, filters and
 * de-duplicates it into scanResults, and builds a parallel list of selection flags for the
 * adapter; tapping a row stores its SSID in the ssid field. The confirm button looks that SSID up,
 * starts a two-minute timeout timer and passes router and device details to preConnet, which calls
 * connect. SDK callbacks and the timer report back only through mHandler, which hides the loading
 * dialog and then shows a toast or opens HomeActivity.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.utils.DeviceConnectUtil;
import com.example.mideatest.network.Content;
import com.branoro.ai.airconditon.adapter.MyWifiScanResult;
import com.branoro.ai.airconditon.adapter.WifiAdatper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择wifi的页面
 *
 */
public class WifiActivity extends BaseActivity {
    /**
     * Message code for a finished configuration; code 0 carries a string resource id in msg.obj
     * for an error or timeout toast.
     */
    private static final int SUCCEED = 1;
    private EditText et_pass;
    private WifiManager wifiManager;
    /**
     * SSID of the row last tapped, read from the row's TextView in onItemClick; onClick matches it
     * against scanResults, so it stays null until a row is tapped.
     */
    private String ssid;
    /**
     * Two-minute timeout started by onClick; connect's callbacks cancel it when the SDK finishes
     * or fails first.
     */
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so timer
     * and SDK callbacks that post here get their UI work run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends the wait, so the loading dialog shown in onClick is hidden before
            // either outcome is handled.
            hideLoad();
            switch (msg.what) {
                case SUCCEED:
                    // On success a custom layout replaces the toast's default view and the toast
                    // is centred before HomeActivity is started.
                    View view = View.inflate(WifiActivity.this, R.layout.toast_sucess, null);
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.AddedsuccessfullyYoucanstartcontrol, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(view);
                    toast.show();
                    Intent intent = new Intent(WifiActivity.this, HomeActivity.class);
                    startActivity(intent);
                    break;
                case 0:
                    // All senders put an R.string id in obj, so the cast unboxes it and Toast
                    // resolves the text from resources.
                    Toast.makeText(getApplicationContext(), (int) msg.obj, Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.network);
        initTopRight(true, 1, R.string.ok);
        et_pass = (EditText) findViewById(R.id.password_edit);

        listView = (ListView) findViewById(R.id.wifi_listview);

        // Results arrive in the callback; the list view gets no adapter until onComplete receives
        // a List.
        DeviceConnectUtil.getWifiList(getApplicationContext(), new MSmartDataCallback() {
            @Override
            public void onComplete(Object o) {
                HashMap<String, ScanResult> tempMap = new HashMap<>();
                List<MyWifiScanResult> tempScanResult = new ArrayList<>();
                // Any other result type is ignored, which leaves the list empty; the unchecked
                // cast assumes the SDK returns ScanResult elements.
                if (o != null && o instanceof List) {
                    List<ScanResult> result = (List<ScanResult>) o;
                    for (ScanResult stringObjectMap : result) {
                        // Scan entries whose SSID begins with "net_" are skipped, so only the
                        // remaining networks are offered as routers.
                        String ssid = stringObjectMap.SSID;
                        // 过滤出电器的控制热点，net_开头的热点
                        if (!ssid.startsWith("net_")) {
                            // tempMap tracks SSIDs already seen, so several access points that
                            // share one name give a single row; that row is copied from the first
                            // entry seen, and later entries with a stronger level replace only the
                            // map value.
                            if (tempMap.keySet().contains(ssid)) {
                                if (tempMap.get(ssid).level < stringObjectMap.level) {
                                    tempMap.put(ssid, stringObjectMap);
                                }
                            } else {
                                tempMap.put(ssid, stringObjectMap);
                                // Fields are copied into the adapter's own result type rather than
                                // keeping the platform ScanResult.
                                MyWifiScanResult scanResult = new MyWifiScanResult();
                                scanResult.SSID = stringObjectMap.SSID;
                                scanResult.BSSID = stringObjectMap.BSSID;
                                scanResult.capabilities = stringObjectMap.capabilities;
                                scanResult.level = stringObjectMap.level;
                                scanResult.frequency = stringObjectMap.frequency;
                                tempScanResult.add(scanResult);
                            }
                            Log.i("WIFI", "获取路由器热点列表 成功： key= "+ssid);
                        }
                    }
                    // The fields are replaced only after the loop, so the click listener and
                    // onClick never see a half-built list.
                    scanResults = tempScanResult;
                    // ispresslist is parallel to scanResults: index i is true when row i is the
                    // selected network, and all start false.
                    ispresslist = new ArrayList<>();
                    for (int i = 0; i < scanResults.size(); i++) {
                        ispresslist.add(false);
                    }
                    wifiadapter = new WifiAdatper(WifiActivity.this, scanResults, ispresslist);
                    if (scanResults != null)
                        listView.setAdapter(wifiadapter);
                }

            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                String errorMsg = mSmartErrorMessage.getErrorMessage();
                int errorCode = mSmartErrorMessage.getErrorCode();
                Log.e("WIFI", "获取路由器热点列表 失败：" + errorMsg);

                // Scan failures go through the same code-to-message mapping as configuration
                // failures.
                showerrcode(errorCode, errorMsg!=null?errorMsg.toString() :null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView titletv =(TextView) view.findViewById(R.id.textView);
                 // The SSID is taken from the displayed text, trimmed, rather than from
                 // scanResults by position.
                 ssid = titletv.getText().toString().trim();
                // The flags are rebuilt to the current list size before one is set, so exactly one
                // row is marked, e.g. tapping row 2 of 4 gives false, false, true, false.
                ispresslist.clear();
                for (int j = 0; j < scanResults.size(); j++) {
                    ispresslist.add(false);
                }
                ispresslist.set(position, true);
                wifiadapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Rows in adapter order; replaced as a whole when a new scan completes.
     */
    List<MyWifiScanResult> scanResults;
    private ArrayList<Boolean> ispresslist;
    WifiAdatper wifiadapter;
    ListView listView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            // Confirm button: resolve the chosen SSID to a scan entry, then start configuration.
            case R.id.layout_top_right_text:
                MyWifiScanResult scanresult = null;
                // If several entries had the same SSID the last match would win, but the
                // de-duplicated list holds each SSID once.
                for (int i = 0; scanResults != null && i < scanResults.size(); i++) {
                    if (scanResults.get(i) != null && ssid != null && ssid.equals(scanResults.get(i).SSID)) {
                        scanresult = scanResults.get(i);
                    }
                }
                // Nothing tapped, or an SSID no longer in the list, stops here before the loading
                // dialog or the timer start.
                if(scanresult == null){
                    Toast.makeText(WifiActivity.this, R.string.PleasechoosetheWifi, Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoad();
                //选择了热点列表中的某个wifi
                timer = new Timer();
                // After 120000 ms (two minutes) a code 0 message shows the timeout text and hides
                // the dialog.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("testLog", "cancle dialog");
                        mHandler.obtainMessage(0, R.string.configuration_timeout_please_try_again_from_the_beginning_).sendToTarget();
                    }
                }, 120000);
                String routerSsid = scanresult.SSID;
                String routerBssid = scanresult.BSSID;
                String deviceSsid = "";
                // The appliance's hotspot name comes from the shared DEVICE_SSID when it is
                // non-empty, otherwise from the stored device scan result.
                if (!"".equals(Content.DEVICE_SSID)) {
                    deviceSsid = Content.DEVICE_SSID;
                } else
                    deviceSsid = Content.currDeviceScanResult.SSID;

                String pwd = et_pass.getText().toString();
                String capabilities = scanresult.capabilities;
                // The password is sent as typed, untrimmed; capabilities come from the scan entry.
                preConnet(routerSsid, pwd, deviceSsid, capabilities, routerBssid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Turns an SDK error code into a string resource and posts it as a code 0 message, so the
     * toast and hideLoad run on the handler's thread whichever thread reported the error; codes
     * not listed fall through to other_error.
     */
    private void showerrcode(int errCode, String msg) {
        if (errCode == 4001) {
            mHandler.obtainMessage(0, R.string.wifi_is_not_open).sendToTarget();
        } else if (errCode == 4002) {
            mHandler.obtainMessage(0, R.string.qr_code_is_invalid).sendToTarget();
        } else if (errCode == 4003) {
            mHandler.obtainMessage(0, R.string.obtain_token_failure).sendToTarget();
        } else if (errCode == 4004) {
            mHandler.obtainMessage(0, R.string.obtaining_token).sendToTarget();
        } else if (errCode == 4005) {
            mHandler.obtainMessage(0, R.string.token_parameter_invalid).sendToTarget();
        } else if (errCode == 4006) {
            mHandler.obtainMessage(0, R.string.device_parameter_invalid).sendToTarget();
        } else if (errCode == 4007) {
            mHandler.obtainMessage(0, R.string.verifying_device).sendToTarget();
        } else if (errCode == 4008) {
            mHandler.obtainMessage(0, R.string.hotspot_parameter_invalid).sendToTarget();
        } else if (errCode == 4009) {
            mHandler.obtainMessage(0, R.string.scanning_hotspot).sendToTarget();
        } else if (errCode == 4010) {
            mHandler.obtainMessage(0, R.string.scanning_hotspot_failure).sendToTarget();
        } else if (errCode == 4011) {
            mHandler.obtainMessage(0, R.string.obtaining_scanning_results).sendToTarget();
        } else if (errCode == 4012) {
            mHandler.obtainMessage(0, R.string.checking_server_failure_).sendToTarget();
        } else if (errCode == 4013) {
            mHandler.obtainMessage(0, R.string.can_t_binding_without_verfiying_device).sendToTarget();
        } else if (errCode == 4014) {
            mHandler.obtainMessage(0, R.string.binding_device).sendToTarget();
        } else if (errCode == 4015) {
            mHandler.obtainMessage(0, R.string.hotspot_parameter_invalid).sendToTarget();
        } else if (errCode == 4016) {
            mHandler.obtainMessage(0, R.string.connecting_hotspot_failure).sendToTarget();
        } else if (errCode == 4017) {
            mHandler.obtainMessage(0, R.string.connecting_device).sendToTarget();
        } else if (errCode == 4018) {
            mHandler.obtainMessage(0, R.string.scanning_hotspot_).sendToTarget();
        } else if (errCode == 4019) {
            mHandler.obtainMessage(0, R.string.binding_failure).sendToTarget();
        } else if (errCode == 4020) {
            mHandler.obtainMessage(0, R.string.binding_parameter_invalid).sendToTarget();
        } else if (errCode == 4021) {
            mHandler.obtainMessage(0, R.string.hotpsot_password_error).sendToTarget();
        } else if (errCode == 4022) {
            mHandler.obtainMessage(0, R.string.resetting).sendToTarget();
        } else if (errCode == 4027) {
            mHandler.obtainMessage(0, R.string.scan_wifi_over_time_).sendToTarget();
        } else if (errCode == 4028) {
            mHandler.obtainMessage(0, R.string.connect_wifi_over_time_).sendToTarget();
        } else if (errCode == 1) {
            mHandler.obtainMessage(0, R.string.http_response_failure_).sendToTarget();
        } else if (errCode == 2) {
            mHandler.obtainMessage(0, R.string.establish_socket_failure).sendToTarget();
        } else if (errCode == 4) {
            mHandler.obtainMessage(0, R.string.tcp_sending_data_timeout).sendToTarget();
        } else if (errCode == 5) {
            mHandler.obtainMessage(0, R.string.obtaining_device_information_timeout).sendToTarget();
        } else if (errCode == 6) {
            mHandler.obtainMessage(0, R.string.write_did_timeout).sendToTarget();
        } else if (errCode == 7) {
            mHandler.obtainMessage(0, R.string.write_wifi_configuration_information_timeout).sendToTarget();
        } else if (errCode == 8) {
            mHandler.obtainMessage(0, R.string.write_wifi_configuration_information_failure).sendToTarget();
        } else if (errCode == 9) {
            mHandler.obtainMessage(0, R.string.wifi_mode_transition_failure).sendToTarget();
        } else if (errCode == 11) {
            mHandler.obtainMessage(0, R.string.broadcasting_and_scanning_device_timeout).sendToTarget();
        } else if (errCode == 4023) {
            mHandler.obtainMessage(0, R.string.obtaining_model_failure).sendToTarget();
        } else if (errCode == 4025) {
            mHandler.obtainMessage(0, R.string.configuration_failure).sendToTarget();
        } else if (errCode == 4026) {
            mHandler.obtainMessage(0, R.string.request_binding_device_failure).sendToTarget();
        } else if (errCode == 4029) {
            mHandler.obtainMessage(0, R.string.internet_is_not_connected_).sendToTarget();
        } else {
            mHandler.obtainMessage(0, R.string.other_error).sendToTarget();
        }
    }

    boolean isDevScaned = false;

    /**
     * Resets isDevScaned, fixes the configuration type and hands off to connect; routerBssid is
     * taken but not forwarded.
     */
    private void preConnet(String routerSsid, String pwd, String deviceSsid, String capabilities, String routerBssid) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        isDevScaned = false;
        // The configuration type is passed to the SDK as a fixed value for every attempt.
        int configureType = 6116;
        connect(routerSsid, pwd, capabilities, configureType, deviceSsid);
    }




    boolean isScanDevice = false;

    /**
     * Looks up the SDK's device manager by the "deviceManager" key and starts configuration with
     * the router credentials and the appliance hotspot SSID; the outcome arrives through
     * onComplete or onError.
     */
    private void connect(final String routerSsid, final String pwd, final String capabilities, final int configureType, final String deviceSsid) {
        ((MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager")).startConfigureDevice(routerSsid, pwd, capabilities, configureType, deviceSsid, new MSmartStepDataCallback<Bundle>() {

            // Intermediate steps are not shown; the loading dialog stays up until the end or the
            // timeout.
            @Override
            public void onStepChanged(int i, int i1, Bundle bundle) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                Log.i("", "");
                // Cancelling first stops the timeout message from following the success message.
                timer.cancel();
                mHandler.sendEmptyMessage(SUCCEED);
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                String errorMsg = mSmartErrorMessage.getErrorMessage();
                int errorCode = mSmartErrorMessage.getErrorCode();

                Log.i("", "");
                // The timer is cancelled here too, so only the mapped error toast appears, not the
                // timeout one as well.
                timer.cancel();

                showerrcode(errorCode, errorMsg!=null?errorMsg.toString() :null);
                Log.i("WifiSetting", "errCode: " + errorMsg + " Msg: " + errorMsg);


            }
        });
    }

}
