/*
 * Runs a step-by-step wizard for adding a device. It first works out the configuration type,
 * device SSID and device type, either from a scanned QR code or from intent extras, and publishes
 * them in a DeviceConfigBean on the DataBase singleton so later steps read the same values. It
 * then builds an ordered list of step fragments for that device type and shows one at a time in
 * content_layout. The Next and Back buttons move an index through that list, and certain steps
 * check the phone's Wi-Fi state before moving on. The last step opens
 * AddDeviceConnectStepActivity, and onActivityResult sends the wizard home, to the router step or
 * back to the start.
 */
package com.branoro.ai.aircondition.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.utils.DeviceConnectUtil;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.common.Constants;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.ai.aircondition.common.DeviceConfigBean;
import com.branoro.ai.aircondition.common.DeviceTypes;
import com.branoro.ai.aircondition.fragment.ActionBarBackFragment;
import com.branoro.ai.aircondition.fragment.AddDeviceConfigFifthFragment;
import com.branoro.ai.aircondition.fragment.AddDeviceConfigFirstFragment;
import com.branoro.ai.aircondition.fragment.AddDeviceConfigFourthFragment;
import com.branoro.ai.aircondition.fragment.AddDeviceConfigSecondFragment;
import com.branoro.ai.aircondition.fragment.AddDeviceConfigThirdFragment;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.airconditon.adapter.MyWifiScanResult;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.MyApplication;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AddDeviceConfigActivity extends BaseActivity {

	private ActionBarBackFragment barFragment;
	/**
	 * Steps in display order; mCurrentFragment indexes into this list and stays between 0 and
	 * size-1 while steps are shown.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	private int mCurrentFragment;
	protected ArrayList<View> views;
	private TextView mNextStep;
	public static final int RESULT_CHOOSE_ROUTER = 5;
	private String mQRCode;
	/**
	 * Raw intent extras, used only when no QR code was passed; the resolved values live in
	 * mDeviceSSID and mDeviceType.
	 */
	private String deviceSSID;
	private String deviceType;
	private int mConfigType;
	private String mDeviceSSID;
	private String mDeviceType;
	private String mStrTitle;
	
	private static final int SUCCEED = 1;
	private static final int ERROR = 0;
	private static final int CONFIG_DEVICE = 2;
	
	private Timer timer;
	public static final int REQUEST_APPLICATION_SETTINGS = 2;
	public static final int REQUEST_CONNECT_DEVICE = 3;

	private final static int WIFI_SETTING = 1;

	/**
	 * Created on the main thread, so messages posted from showerrcode are handled there; for
	 * ERROR, msg.obj carries a string resource id as a boxed Integer that is unboxed by the cast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCEED:
				hideLoad();
				// SUCCEED shows a centred toast with a custom layout as its view, then opens
				// HomeActivity without finishing this activity.
				View view = View.inflate(AddDeviceConfigActivity.this, R.layout.toast_sucess, null);
				Toast toast = Toast.makeText(getApplicationContext(), R.string.AddedsuccessfullyYoucanstartcontrol, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(view);
				toast.show();

				Intent intent = new Intent(AddDeviceConfigActivity.this, HomeActivity.class);
				startActivity(intent);
				break;
			case ERROR:
				hideLoad();
				Toast.makeText(getApplicationContext(), (int) msg.obj, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case CONFIG_DEVICE:
				//configure device,  SSID + PWD
				MyWifiScanResult result = (MyWifiScanResult)msg.obj;
				String ssid = Content.DEVICE_SSID;
				String pwd = result.PSD;
				String capability = result.capabilities;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_config);

		// Order matters: initData reads the QR code read here, and it may finish the activity on
		// an invalid code, so the isFinishing check must come before any view or fragment setup.
		getIntentData();
		initData();
		if (isFinishing()) {
			return;
		}
		// initActionBar needs the resolved device type for the title, so it must run after
		// initData.
		initActionBar();
		initFragments();
		initView();
        // Records the phone's current Wi-Fi network as the home network in a shared static;
        // startConfigActivity refuses to continue while it is empty.
        Content.FAMiLY_SSID = DeviceConnectUtil.getCurrentSSID(this);
	}

	private void getIntentData() {
		mQRCode = getIntent().getStringExtra("KEY_QR_CODE");
		deviceSSID = getIntent().getStringExtra("deviceSSID");
		deviceType = getIntent().getStringExtra("deviceType");
	}

	private void initActionBar() {
		FrameLayout mBarLayout = (FrameLayout) findViewById(R.id.bar_parent);

		ViewGroup.LayoutParams param = mBarLayout.getLayoutParams();
		// The bar height is the extra top margin from Constants plus a 44dp dimension converted to
		// pixels.
		param.height = Constants.getTopMargin() + getResources().getDimensionPixelSize(R.dimen.height_44dp);
		mBarLayout.setLayoutParams(param);
		mStrTitle = DeviceTypes.getDeviceStrName(this, getDeviceType());
		barFragment = (ActionBarBackFragment) getSupportFragmentManager().findFragmentById(R.id.bar_fragment);
		barFragment.getBackButton().setText(R.string.action_bar_back);
		barFragment.getBackButton().setTextColor(getResources().getColor(R.color.common_white));
		barFragment.setBackLeftIcon(R.drawable.air_action_bar_left_white);
		barFragment.getTvTitle().setText(mStrTitle);

		barFragment.getTvTitle().setTextColor(getResources().getColor(R.color.common_white));
		barFragment.getBotLine().setVisibility(View.GONE);
		barFragment.getTvBarRight().setText(R.string.action_bar_quit);
		barFragment.getTvBarRight().setVisibility(View.VISIBLE);
		barFragment.getTvBarRight().setTextColor(getResources().getColor(R.color.common_white));
		barFragment.getTvBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quit closes any open AddDeviceMethodActivity and then this wizard.
				backHomeActivity();
				finish();
			}
		});
		barFragment.getBarFullLayout().setBackgroundColor(getResources().getColor(R.color.end_color));

		barFragment.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first step Back leaves the wizard; otherwise the index is decremented
				// before the lookup, and the previous step replaces the current one.
				if (mCurrentFragment == 0) {
					finish();
				} else if (mCurrentFragment > 0) {
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					ft.replace(R.id.content_layout, mFragments.get(--mCurrentFragment));
					ft.commit();
					// Only the last step has a different button label, so stepping back onto the
					// second-to-last step restores "next"; with four steps, going back from index
					// 3 to 2 matches size-2.
					if (mCurrentFragment == mFragments.size() - 2) {
						mNextStep.setText(R.string.config_next);
					}
				}
			}
		});
	}

	private void initData() {
		setQRCode(mQRCode);
		// With a QR code, the SDK device manager's config type decides how SSID and type are
		// found; these numeric codes are compared as they stand.
		if(StringUtils.isNotEmpty(getQRCode())){
		MSmartUserDeviceManager mDeviceManag = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
				if(mDeviceManag.getConfigureTypeByQRCode(getQRCode()) == 6101
				   || mDeviceManag.getConfigureTypeByQRCode(getQRCode()) == 6102){
					// For 6101 and 6102 the SDK's type is kept, and the device SSID comes from the
					// QR code, then the device type from that SSID.
					setConfigType(mDeviceManag.getConfigureTypeByQRCode(getQRCode()));
					setDeviceSSID(DeviceConnectUtil.getSSIDFromQRCode(getQRCode()));
					setDeviceType(DeviceConnectUtil.getDeviceTypeFromSSID(getDeviceSSID()));
				}else if(mDeviceManag.getConfigureTypeByQRCode(getQRCode()) == 6116
						 || mDeviceManag.getConfigureTypeByQRCode(getQRCode()) == 6117
						){
					// For 6116 and 6117 the type is taken from DeviceConnectUtil instead of the
					// SDK, with SSID and device type derived the same way.
					setConfigType(DeviceConnectUtil.getConfigureTypeByQRCode(getQRCode()));
					setDeviceSSID(DeviceConnectUtil.getSSIDFromQRCode(getQRCode()));
					setDeviceType(DeviceConnectUtil.getDeviceTypeFromSSID(getDeviceSSID()));
				}else{
					// Any other code sets only the type, which leaves the device type null, so the
					// check below rejects it.
					setConfigType(mDeviceManag.getConfigureTypeByQRCode(getQRCode()));
				}
			// Rejects type 6104 or an unresolved device type: it shows the invalid-QR toast,
			// finishes, and returns before the bean is published.
			if(getConfigType() == 6104 || getDeviceType() == null){
				Toast.makeText(this, R.string.qr_involid, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}else{
			// Without a QR code the type is fixed at 6116, and SSID and device type come from the
			// intent extras, which may be null.
			setConfigType(6116);
			setDeviceSSID(deviceSSID);
			setDeviceType(deviceType);
		}
		mDeviceSSID = getDeviceSSID();
		DeviceConfigBean mBean = new DeviceConfigBean();
		mBean.setQRCode(getQRCode());
		mBean.setConfigType(getConfigType());
		mBean.setDeviceSSID(getDeviceSSID());
		mBean.setDeviceType(getDeviceType());
		// The bean is stored on the DataBase singleton so the step fragments and later activities
		// share these values; this activity reads the router SSID and password back from it.
		DataBase.getInstance().setDeviceConfigBean(mBean);
		
	}

	public void initView() {
		mNextStep = (TextView) findViewById(R.id.config_next_btn);
		mNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the router step (Fifth fragment) the phone must be on some Wi-Fi network and
				// a password must be in the shared bean; otherwise a toast is shown and the index
				// does not change.
				if (mFragments.get(mCurrentFragment) instanceof AddDeviceConfigFifthFragment) {
					if (StringUtils.isNullorEmpty(DeviceConnectUtil.getCurrentSSID(AddDeviceConfigActivity.this))) {
						Toast.makeText(AddDeviceConfigActivity.this, AddDeviceConfigActivity.this.getResources().getString(R.string.config_four_content2), Toast.LENGTH_SHORT).show();
						return;
					} else if (StringUtils.isNullorEmpty(DataBase.getInstance().getDeviceConfigBean().getWifiPd())) {
						Toast.makeText(AddDeviceConfigActivity.this, AddDeviceConfigActivity.this.getResources().getString(R.string.config_four_content3), Toast.LENGTH_SHORT).show();
						return;
					}
					// Saves the entered password in SharedPreferences under the router SSID as the
					// key.
					SharedPreferencesTool.put(AddDeviceConfigActivity.this,DataBase.getInstance().getDeviceConfigBean().getRouterSSID() , DataBase.getInstance().getDeviceConfigBean().getWifiPd());
				}
				if (mFragments.get(mCurrentFragment) instanceof AddDeviceConfigFourthFragment) {
					// On the device-hotspot step the phone's network name must contain the first
					// six characters of the device SSID; this requires a non-null device SSID of
					// at least six characters. If it does not match, the system Wi-Fi settings
					// open and the wizard stays on this step.
					if (!DeviceConnectUtil.getCurrentSSID(AddDeviceConfigActivity.this).contains(getDeviceSSID().substring(0, 6))) {
						Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivityForResult(i, WIFI_SETTING);
						return;
					}
					// Remembers the hotspot the phone is actually joined to in a shared static for
					// later connection steps.
					Content.DEVICE_SSID = DeviceConnectUtil.getCurrentSSID(AddDeviceConfigActivity.this);
				}
				if (mCurrentFragment == mFragments.size() - 1) {
					startConfigActivity();
				} else {
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					// Pre-increments the index and then shows the next step; the last-step label
					// depends on which step is last.
					ft.replace(R.id.content_layout, mFragments.get(++mCurrentFragment));
					ft.commit();
					// For the 0xAC list [First, Second, Fourth, Fifth], moving from index 2 to 3
					// reaches size-1 with a Fifth fragment, so the label becomes "start
					// connection".
					if (mCurrentFragment == mFragments.size() - 1) {
						if (mFragments.get(mCurrentFragment) instanceof AddDeviceConfigFourthFragment) {
							mNextStep.setText(R.string.config_wifi_now);
						} else {
							mNextStep.setText(R.string.config_start_connection);
						}
					}
				}
			}
		});
	}
	public  void startConfigActivity(){
		// A home network must have been recorded in onCreate or after returning from app settings,
		// or the wizard stays and shows a toast.
		if(StringUtils.isNullorEmpty(Content.FAMiLY_SSID)){
			Toast.makeText(this, getResources().getString(R.string.config_four_content2)+" please", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, AddDeviceConnectStepActivity.class);
			// Starts the connection step in a new task and finishes this wizard, so no result
			// comes back from this start.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Sets only the two labels, "start connection" on the last step and "next" elsewhere; it is
	 * used after onActivityResult jumps to another step.
	 */
	private void updateNextStepText() {
		if (mCurrentFragment == mFragments.size() - 1) {
			mNextStep.setText(R.string.config_start_connection);
		}else{
			mNextStep.setText(R.string.config_next);
		}
	}
	private void initFragments() {
		// Calls equals on the device type, so it must not be null here. Types 0xAC, 0xFD and 0xA1
		// get four steps, and 0xAD gets a fifth (the Third fragment) before the hotspot step.
		if (getDeviceType().equals("0xAC")) {
			mFragments.clear();
			mFragments.add(AddDeviceConfigFirstFragment.newInstance());
			mFragments.add(AddDeviceConfigSecondFragment.newInstance());
			mFragments.add(AddDeviceConfigFourthFragment.newInstance(getDeviceSSID()));
			mFragments.add(AddDeviceConfigFifthFragment.newInstance());

		} else if (getDeviceType().equals("0xAD")) {
			mFragments.clear();
			mFragments.add(AddDeviceConfigFirstFragment.newInstance());
			mFragments.add(AddDeviceConfigSecondFragment.newInstance());
			mFragments.add(AddDeviceConfigThirdFragment.newInstance());
			mFragments.add(AddDeviceConfigFourthFragment.newInstance(getDeviceSSID()));
			mFragments.add(AddDeviceConfigFifthFragment.newInstance());
		} else if (getDeviceType().equals("0xFD") || getDeviceType().equals("0xA1")) {
			mFragments.clear();
			mFragments.add(AddDeviceConfigFirstFragment.newInstance());
			mFragments.add(AddDeviceConfigSecondFragment.newInstance());
			mFragments.add(AddDeviceConfigFourthFragment.newInstance(getDeviceSSID()));
			mFragments.add(AddDeviceConfigFifthFragment.newInstance());
		}

		// An unknown device type leaves the list empty; the wizard shows the invalid-QR toast and
		// closes before the fragment manager is assigned.
		if (mFragments.isEmpty()) {
			Toast.makeText(this, R.string.qr_involid, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mFragmentManager = getSupportFragmentManager();
		mCurrentFragment = 0;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The container is empty at this point, so the first step is added; every later change
		// uses replace.
		ft.add(R.id.content_layout, mFragments.get(0));
		ft.commit();
	}

	/**
	 * 开始配置按钮，跳转到初始界面
	 */
	public void jumpToFragment() {
		// Public, so it can be called from outside this class; it resets the index and label
		// together so the next Next press starts from step 0.
		mCurrentFragment = 0;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.content_layout, mFragments.get(0));
		ft.commit();
		mNextStep.setText(R.string.config_next);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public String getQRCode() {
		return mQRCode;
	}

	public void setQRCode(String qrCode) {
		this.mQRCode = qrCode;
	}

	public int getConfigType() {
		return mConfigType;
	}

	public void setConfigType(int configType) {
		this.mConfigType = configType;
	}

	public String getDeviceSSID() {
		return mDeviceSSID;
	}

	public void setDeviceSSID(String deviceSSID) {
		this.mDeviceSSID = deviceSSID;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(String deviceType) {
		this.mDeviceType = deviceType;
	}
	/**
	 * 接收配网结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for the connect request: RESULT_OK and code 4 both close the method chooser and
		// this wizard.
		if (requestCode == REQUEST_CONNECT_DEVICE) {
			if (resultCode == RESULT_OK) {
				backHomeActivity();
				finish();
			} else if(resultCode == 4){
				backHomeActivity();
				finish();
			}else if(resultCode == RESULT_CHOOSE_ROUTER){
				// RESULT_CHOOSE_ROUTER looks up the router step by its class, because its index
				// differs by device type (3 for 0xAC, 4 for 0xAD), and sets the index to match.
				for (int i = 0; i < mFragments.size(); i++ ) {
					Fragment fragment = mFragments.get(i);
					if(fragment instanceof AddDeviceConfigFifthFragment){
						FragmentTransaction ft = mFragmentManager.beginTransaction();
						ft.replace(R.id.content_layout, fragment);
						ft.commit();
						mCurrentFragment = i;
						break;
					}
				}
				updateNextStepText();
			}else {
				// Any other result restarts the wizard from the first step.
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.replace(R.id.content_layout, mFragments.get(0));
				ft.commit();
				mCurrentFragment = 0;
				updateNextStepText();
			}
		}else if(requestCode == REQUEST_APPLICATION_SETTINGS){
			// Returning from app settings with RESULT_CANCELED refreshes the recorded home network
			// from the phone's current Wi-Fi.
			if(resultCode == Activity.RESULT_CANCELED){
			  Content.FAMiLY_SSID =	DeviceConnectUtil.getCurrentSSID(AddDeviceConfigActivity.this);
			}
		}
	}
	private void backHomeActivity() {
		// Walks the app-wide list of activities held by MyApplication and finishes every
		// AddDeviceMethodActivity; a null or empty list does nothing.
		List<Activity> mActivities = MyApplication.getInstance().getActivities();
		if (mActivities == null || mActivities.isEmpty()) {
			return;
		}
		for(Activity a: mActivities){
			if(a != null && a instanceof AddDeviceMethodActivity)
				a.finish();
		}
	}
	/**
	 * 配网失败，返回错误码
	 * @param errCode
	 * @param errMsg
	 */
	private void showerrcode(int errCode, String errMsg) {
		// Maps each known error code to a string resource and posts it as an ERROR message, for
		// example 4021 to hotpsot_password_error; any unlisted code gets other_error.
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
		} else if (errCode == 4029){
			mHandler.obtainMessage(ERROR, R.string.internet_is_not_connected_).sendToTarget();
		} else {
			mHandler.obtainMessage(ERROR, R.string.other_error).sendToTarget();
		}
		// Runs right away, before the posted message is handled on the main looper; the handler's
		// toast uses the application context.
		finish();
	}
}
