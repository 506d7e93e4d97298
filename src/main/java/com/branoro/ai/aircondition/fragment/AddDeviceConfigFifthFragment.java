/*
 * Setup step where the user picks a router network and types its password for a new device. The
 * SSID taken from Content.FAMiLY_SSID and the typed password are written into the shared DataBase
 * device config bean. A password saved in SharedPreferences under that SSID is filled in. A
 * connectivity receiver refreshes the SSID display between onStart and onStop. The hint image
 * depends on the configured device type.
 */
package com.branoro.ai.aircondition.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.residential.R;

public class AddDeviceConfigFifthFragment extends BaseFragment {

	private static final int FAMILY_WIFI = 1;
	/**
	 * Request code for the Wi-Fi settings screen. The activity starts it, so the activity receives
	 * the result, not this fragment.
	 */
	private static final int WIFI_SETTING = 2;
	private View selectWifi;
	private ImageView mClickWifiSet;
	private ImageView mShowHidePWD;

	private TextView mTvRouterSSID;
	private EditText routerPWD;
	private ImageView configStepFive;

    private RelativeLayout rootLayout;
	/**
	 * Starts false, so the first tap takes the else branch and masks the password. Each later tap
	 * switches between plain and masked text.
	 */
	private Boolean mShowPassword = false;
	private BroadcastReceiver mReceiver;


	public static AddDeviceConfigFifthFragment newInstance() {
		Bundle args = new Bundle();
		AddDeviceConfigFifthFragment fragment = new AddDeviceConfigFifthFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_config_layout_five,
				container, false);
		initView(view);
		// Runs after initView because it writes to views that initView looks up.
		updateView(Content.FAMiLY_SSID);
		return view;
	}

	public void initView(View view) {
        ImageView configHintImg = (ImageView) view.findViewById(R.id.add_device_config_img);
		Glide.with(this).load(R.drawable.add_device_router_img).centerCrop().into(configHintImg);
        rootLayout = (RelativeLayout) view.findViewById(R.id.fifth_fragment_layout);

        selectWifi = view.findViewById(R.id.layout_select_wifi);
        selectWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				getActivity().startActivityForResult(i, WIFI_SETTING);
			}
		});

        mTvRouterSSID = (TextView) view.findViewById(R.id.tv_wifi_name);
        mClickWifiSet = (ImageView) view.findViewById(R.id.click_set_wifi);
        configStepFive = (ImageView) view.findViewById(R.id.add_device_hint_img);

        routerPWD = (EditText) view.findViewById(R.id.wifi_password);
        mShowHidePWD = (ImageView) view.findViewById(R.id.password_visibility);

        routerPWD.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each change copies the whole text into the bean, so the bean always holds the
				// current password. This includes text filled in by updateView.
				DataBase.getInstance().getDeviceConfigBean().setWifiPd(routerPWD.getText().toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

	    rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				//隐藏键盘的方法：获取系统服务并强制隐藏
				InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				//强制隐藏键盘的方法，有两个参数，第一个就是当前的view的token，第二个参数时隐藏规则
				imm.hideSoftInputFromWindow(routerPWD.getWindowToken(),0);
				// Touching the background hides the keyboard, and returning true consumes the
				// touch.
				return true;
			}
		});

		mShowHidePWD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShowPassword) {
					mShowHidePWD.setBackgroundResource(R.drawable.password_plain);
					routerPWD.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					mShowHidePWD.setBackgroundResource(R.drawable.password_hide);
					routerPWD.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				mShowPassword = !mShowPassword;
				// Redraws the field so the new transformation shows at once.
				routerPWD.postInvalidate();

			}
		});

		// Device type codes are compared as strings. 0xAC, 0xA1 and 0xFD get image 4_4, 0xAD gets
		// 5_5, and any other type keeps the layout's image.
		if(DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xAC")){
			configStepFive.setImageResource(R.drawable.add_device_img_4_4);
		}else if(DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xA1")){
			configStepFive.setImageResource(R.drawable.add_device_img_4_4);
		} else if (DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xFD")) {
			configStepFive.setImageResource(R.drawable.add_device_img_4_4);
		}else if(DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xAD")){
			configStepFive.setImageResource(R.drawable.add_device_img_5_5);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop keeps each registration paired with
		// exactly one removal.
		registerBroadcastReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterBroadcastReceiver();
	}

	private void registerBroadcastReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"android.net.conn.CONNECTIVITY_CHANGE")) {
					// Re-reads the static Content.FAMiLY_SSID when connectivity changes; the
					// receiver itself does not query the Wi-Fi state.
					updateView(Content.FAMiLY_SSID);
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.getActivity().registerReceiver(mReceiver, mFilter);
	}

	private void unregisterBroadcastReceiver() {
		// The null check skips unregistering when no receiver was ever created.
		if (mReceiver != null) {
			this.getActivity().unregisterReceiver(mReceiver);
		}
	}

	public void updateView(String ssid) {

        String routerSSID = ssid;

		// The SSID is stored even when empty, so the bean always matches what the screen shows.
		DataBase.getInstance().getDeviceConfigBean().setRouterSSID(routerSSID);

		// With a name, it shows the SSID and fills in any password saved under it; if none was
		// saved, the field keeps its current text. Without a name, it shows placeholder text and
		// the other arrow image.
		if (StringUtils.isNotEmpty(routerSSID)) {
			mTvRouterSSID.setText(routerSSID);
			mClickWifiSet.setImageResource(R.drawable.air_more_arrow);
			String psw = (String) SharedPreferencesTool.get(getActivity(),routerSSID,"");
			if (StringUtils.isNotEmpty(psw)){
				routerPWD.setText(psw);
			}
		} else {
			mTvRouterSSID.setText(getString(R.string.config_four_content2));
			mClickWifiSet.setImageResource(R.drawable.air_more_arrow_click);
		}
	}

}
