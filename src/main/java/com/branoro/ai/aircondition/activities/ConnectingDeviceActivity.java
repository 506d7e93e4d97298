/*
 * Lists nearby Wi-Fi hotspots whose SSID starts with "net_", lets the user pick one, then opens
 * WifiActivity. Each onResume starts a thread that asks DeviceConnectUtil for the scan list; the
 * callback filters and deduplicates it and sets a new adapter. Tapping a row makes it the single
 * selected entry in ispresslist, stores the SSID suffix in selectAPName and puts the row in
 * Content.currDeviceScanResult. The top-right next text then shows loading and moves on, or posts
 * a toast through UIHandler when nothing was picked.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.mideaoem.utils.DeviceConnectUtil;
import com.example.mideatest.network.Content;
import com.branoro.ai.airconditon.adapter.MyWifiScanResult;
import com.branoro.ai.airconditon.adapter.WifiAdatper;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectingDeviceActivity extends BaseActivity {
	private ListView listview;
	private Handler UIHandler;
	private WifiAdatper wifiadapter;
	private List<MyWifiScanResult> scanResultList;
	/**
	 * One flag per row of scanResultList, index for index; exactly one is true after a tap.
	 */
	private ArrayList<Boolean> ispresslist;
	private final String NAME_HEAD = "net_";
	private String selectAPName;
	private String select_ssid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connecting_device);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.connecting_device);
		// showType 1 shows the text control, so its clicks arrive as R.id.layout_top_right_text.
		initTopRight(true, 1, R.string.next);
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview_ap);

		// what 101 rebuilds the adapter from scanResultList with every flag false; what 0 shows
		// msg.obj, which must be a String, as a short toast.
		UIHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case 101: {

					ispresslist = new ArrayList<Boolean>();
					for (int i = 0; i < scanResultList.size(); i++) {
						ispresslist.add(false);
					}
					wifiadapter = new WifiAdatper(ConnectingDeviceActivity.this, scanResultList, ispresslist);
					listview.setAdapter(wifiadapter);
					break;
				}
				case 0:
					Toast.makeText(ConnectingDeviceActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			};

		};

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_top_left: {
			finish();
		}
			break;
		case R.id.layout_top_right_text: {
			if (selectAPName != null && selectAPName != "") {
				// judgeCode opens WifiActivity and finishes this screen; the chosen row is left in
				// Content.currDeviceScanResult by the row tap.
				showLoad();
				judgeCode(selectAPName);

			} else {
				// No selection yet, so the message goes through UIHandler as a toast.
				UIHandler.obtainMessage(0, getText(R.string.unable_to_start_the_search).toString()).sendToTarget();
				;
			}
		}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scans again on every resume, replacing the list and resetting the selection flags.
		searchAP();
	}

	private void searchAP() {
		new Thread() {
			public void run() {
				DeviceConnectUtil.getWifiList(getApplicationContext(), new MSmartDataCallback() {

					@Override
					public void onComplete(Object o) {

						HashMap<String, ScanResult> tempMap = new HashMap<String, ScanResult>();
						List<MyWifiScanResult> tempScanResult = new ArrayList<MyWifiScanResult>();

						if (o != null) {
							if (o instanceof List) {
								List<ScanResult> result = (List<ScanResult>) o;
								for (ScanResult scanResultItem : result) {
									String ssid = null;
									ssid = scanResultItem.SSID;
									
									// Only SSIDs with the net_ prefix are kept; others are dropped
									// without logging.
									if(ssid.startsWith(NAME_HEAD)){
										// 对相同名称的路由器热点,筛选一个信号强度最强的热点
										if (ssid.startsWith(NAME_HEAD)) {
											// tempMap keeps the strongest entry per SSID, while
											// tempScanResult gets one copy per SSID, taken from
											// the first entry seen.
											if (tempMap.keySet().contains(ssid)) {
												if (tempMap.get(ssid).level < scanResultItem.level) {
													tempMap.put(ssid, scanResultItem);
												}
											} else {
												tempMap.put(ssid, scanResultItem);
												MyWifiScanResult scanResult = new MyWifiScanResult();
												scanResult.SSID = scanResultItem.SSID;
												scanResult.BSSID = scanResultItem.BSSID;
												scanResult.capabilities = scanResultItem.capabilities;
												scanResult.level = scanResultItem.level;
												scanResult.frequency = scanResultItem.frequency;
												tempScanResult.add(scanResult);
											}
											Log.i("WIFI", "获取路由器热点列表 成功： key= " + ssid);
										}
									}
								}
								// The list and a new all-false flag list are replaced together so
								// their indices stay aligned.
								scanResultList = tempScanResult;

								ispresslist = new ArrayList<Boolean>();
								for (int i = 0; i < tempScanResult.size(); i++) {
									ispresslist.add(false);
								}
								wifiadapter = new WifiAdatper(ConnectingDeviceActivity.this, tempScanResult, ispresslist);

								if (tempScanResult != null)
									listview.setAdapter(wifiadapter);
							}
						}
						
					}

					@Override
					public void onError(MSmartErrorMessage mSmartErrorMessage) {
						String errorMsg = mSmartErrorMessage.getErrorMessage();
						Log.e("WIFI", "获取路由器热点列表 失败：" + errorMsg);
						if (errorMsg != null) {
							errorMsg.toString();
						}
					}
				});
			}
		}.start();

		// Set again on each resume; it reads scanResultList at tap time, so it follows the latest
		// scan.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Drops the first seven characters, e.g. net_ac_1234 becomes 1234; an SSID of
				// seven or fewer characters leaves selectAPName as it was.
				select_ssid = scanResultList.get(position).SSID;
				// 去掉 "net_xx_" 前缀
				if (select_ssid.length() > 7)
					selectAPName = scanResultList.get(position).SSID.substring(7);
				// Clearing and refilling with false before marking one row keeps a single
				// selection even if the list length changed.
				ispresslist.clear();
				for (int j = 0; j < scanResultList.size(); j++) {
					ispresslist.add(false);
				}
				ispresslist.set(position, true);
				wifiadapter.notifyDataSetChanged();
				Content.currDeviceScanResult = scanResultList.get(position);

			}
		});
	}

	private void judgeCode(String selectAPName) {

		Intent wifi = new Intent(this, WifiActivity.class);
		startActivity(wifi);
		finish();
	}
}
