/*
 * Shows a list of three device kinds and opens the configuration screen for the tapped one,
 * passing it a fixed SSID pattern and type string. A separate scan area opens the QR capture
 * screen instead. onCreate sizes and labels the action bar, then initData builds the rows and the
 * click listener, and initView binds them to the ListView. Picking a row finishes this screen, so
 * going back from configuration does not land here.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.branoro.ai.aircondition.common.Constants;
import com.branoro.ai.aircondition.common.MainListAdapter;
import com.branoro.ai.aircondition.common.MainListItem;
import com.branoro.ai.aircondition.fragment.ActionBarBackFragment;
import com.branoro.residential.R;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

public class AddDeviceMethodActivity extends FragmentActivity {

	private ActionBarBackFragment mBackFragment;

	private ListView deviceList;

	private ArrayList<MainListItem> list;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	private View scanQRCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_method);

		// initView hands list and mOnItemClickListener to the ListView, so initData must already
		// have created them.
		initActionBar();
		initData();
		initView();
	}

	/** 初始化自定义ActionBar */
	private void initActionBar() {
		FrameLayout mBarLayout = (FrameLayout) findViewById(R.id.bar_parent);
		ViewGroup.LayoutParams LP = mBarLayout.getLayoutParams();
		// Bar height is the value from Constants.getTopMargin plus 44dp in pixels; for example a
		// margin of 50 plus 132 px at 3x density gives 182 px.
		LP.height = Constants.getTopMargin() + getResources().getDimensionPixelSize(R.dimen.height_44dp);
		mBarLayout.setLayoutParams(LP);

		mBackFragment = (ActionBarBackFragment) getSupportFragmentManager().findFragmentById(R.id.bar_fragment);
		mBackFragment.getTvTitle().setText(R.string.add_device_method);
		mBackFragment.getTvTitle().setTextColor(getResources().getColor(R.color.white));
		mBackFragment.getBackButton().setText(R.string.action_bar_back);
		mBackFragment.getTvBarRight().setText(R.string.action_bar_quit);

		// 右上角 退出按钮
		mBackFragment.getTvBarRight().setVisibility(View.GONE);
		// The right button gets a label and a finish() handler but was just set GONE, so the
		// handler only matters if that view is shown later.
		mBackFragment.getTvBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		// Row order fixes the positions the click switch below relies on: 0 is air_device_ac, 1
		// air_device_hum, 2 air_device_dehum.
		list = new ArrayList<MainListItem>();
		list.add(new MainListItem(R.drawable.air_add_device_ac, getString(R.string.air_device_ac), false, true));
		list.add(new MainListItem(R.drawable.air_add_device_hum, getString(R.string.air_device_hum), false, true));
		list.add(new MainListItem(R.drawable.air_add_device_dehum, getString(R.string.air_device_dehum), false, true));

		// ListView点击事件
		mOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each position sends its own SSID pattern and type string; a new row needs both a
				// list entry and a matching case.
				switch (position) {
				case 0:
					startConfigActivity("net_ac_XXXX", "0xAC", list.get(position).getStrName());
					break;
				case 1:
					startConfigActivity("net_fd_XXXX", "0xFD", list.get(position).getStrName());
					break;
				case 2:
					startConfigActivity("net_a1_XXXX", "0xA1", list.get(position).getStrName());
					break;
				case 3:

					startConfigActivity("net_ad_XXXX", "0xAD", list.get(position).getStrName());

					break;
				}

			}
		};
	}

	public void initView() {
		deviceList = (ListView) findViewById(R.id.device_list);
		scanQRCode = (View) findViewById(R.id.layout_scan_code);
		// Opens the capture screen without finishing this one, so back returns here.
		scanQRCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent ScanQR = new Intent(AddDeviceMethodActivity.this, CaptureActivity.class);
				startActivity(ScanQR);
			}
		});
		deviceList.setAdapter(new MainListAdapter(this, list));
		deviceList.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Sends deviceSSID and deviceType as string extras under those exact keys, then finishes this
	 * screen so it leaves the back stack.
	 */
	private void startConfigActivity(String deviceSSID, String deviceType, String deviceTypeName) {
		Intent intent = new Intent(this, AddDeviceConfigActivity.class);
		intent.putExtra("deviceSSID", deviceSSID);
		intent.putExtra("deviceType", deviceType);
		startActivity(intent);
		finish();
	}

}
