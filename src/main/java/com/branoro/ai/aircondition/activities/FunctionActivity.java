/*
 * Shows and controls a device's on-timer, off-timer, sleep curve and 8°C heat feature, and links
 * to the energy, bill-limit and self-check screens. onResume asks BusinessApi for the appointment
 * list and the sleep curves. Each network callback parses the JSON reply and posts a Message to
 * UIHandler, whose what code decides which views and which static fields of Content are updated;
 * some codes then open another screen and finish this one. Toggle clicks call start or stop on the
 * server and flip the matching icon when a success code comes back. The heat toggle sends a raw
 * status frame through the MSmart SDK, and the device's reply comes back as message 18.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mideaoem.data.DataBodyDevOld;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.DateZoomTransformer;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;
import com.branoro.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能页面
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Takes the reference held by Content.currstatus when the activity is built, so changes to its
	 * fields show through Content.currstatus while both still point to the same object. Cases 0
	 * and 18 re-read it, and setEightHeat changes fields on it only for as long as it takes to
	 * build a frame.
	 */
	DeviceStatus set_DeviceStatus = Content.currstatus;
	private TextView tv_time22, tv_timer11, tv_on_time, tv_off_time,
			tv_on_week, tv_off_week;
	private ImageView iv_on_time, iv_off_time, iv_sleep, iv_heat, iv_heat_8;
	String MonTuesWedThurFriSatSun; // 一周全部日期
	private String Mon, Tues, Wed, Thur, Fri, Sat, Sun, Everyday; // 一周每天显示的字
	/**
	 * These flags mirror the switch icons, and the click handlers read them to choose between
	 * start and stop. is_on_time and is_off_time come from the appointment status, is_sleep from
	 * whether a curve is running, and isHeatOn from mode 4 together with Eight_Hot 1.
	 */
	private boolean is_on_time, is_off_time, is_sleep, isHeatOn;
	List<DeviceAppoint> currappointlist; // 当前电器的预约
	private Handler UIHandler;
	/**
	 * isclose1 is set by the appointment reply, and isclose2 by the sleep reply or at once when
	 * getSleep skips the request. Cases 1 and 2 hide the loader only when both are true, so
	 * whichever reply arrives second closes it.
	 */
	boolean isclose1, isclose2; 
	boolean isget_on_time, isget_off_time; // 标记是否获取了开时间和关时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);

		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.function);
		initTopRight(true, 0, R.drawable.icon_set);
		
		// The handler is created in onCreate on the main thread, so work posted from network and
		// SDK callbacks runs there. The what codes are: 0 for an error text, 1, 101 and 102 for
		// appointment lists, 2, 201 and 205 for curve arrays, 11 to 16 for toggle results, 18 for
		// device status, and 222 and 333 for delayed toasts.
		UIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Case 1 comes from the onResume fetch. It fills both timer rows and stays on this
				// screen.
				case 1:
					//获取预约信息,并填充数据
					currappointlist = (List<DeviceAppoint>) msg.obj;
					Log.d("tag", "currappointlist=" + currappointlist.toString());
					if (currappointlist != null) {
						// The first entry with switcher true fills the on row and the first with
						// switcher false fills the off row. Because the isget flags are fields
						// that are only ever set to true here, they also make entries from any
						// later list in this instance skip rows that are already filled.
						for (DeviceAppoint da : currappointlist) {
							//开时间
							if (!isget_on_time && da.isSwitcher()) {
								String week = da.getWeek();
								Log.d("tag", "on=" + week);
								// The converted day labels go into both on_week and set_on_week,
								// so that the timer pages opened later start from the same text.
								week = weekToString(week, da.getTime());
								Content.on_week = week;
								Content.set_on_week = week;
								tv_on_time.setText(da.getTime());
								tv_on_week.setText("");
								// Example: a repeating entry whose label equals the all-days
								// resource string shows Everyday. A repeating entry for other days
								// shows the label itself. A non-repeating entry leaves the blank
								// text set just above.
								if (Content.on_week.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_on_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_on_week.setText(Content.on_week);
									}
								}
								is_on_time = da.isStatus();
								if (is_on_time) {
									iv_on_time.setImageResource(R.drawable.switch_on);
								} else {
									iv_on_time.setImageResource(R.drawable.switch_off);
								}
								// The chosen appointment is kept so that the imageView1 click can
								// start or stop it by its id.
								Content.on_appoint = da;
								isget_on_time = true;
							}
							//关时间
							if (!isget_off_time && !da.isSwitcher()) {
								String week = da.getWeek();
								week = weekToString(week, da.getTime());
								Content.off_week = week;
								Content.set_off_week = week;
								tv_off_time.setText(da.getTime());
								tv_off_week.setText("");
								if (Content.off_week
										.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_off_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_off_week.setText(Content.off_week);
									}
								}
								is_off_time = da.isStatus();
								if (is_off_time) {
									iv_off_time
											.setImageResource(R.drawable.switch_on);
								} else {
									iv_off_time
											.setImageResource(R.drawable.switch_off);
								}
								Content.off_appoint = da;
								isget_off_time = true;
							}
						}
					}

					if (isclose1 && isclose2) {
						hideLoad();
					}

					break;
				case 222:
					//在制冷或制热状态状态下才能使用
					Toast.makeText(getApplicationContext(),
							R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode,
							Toast.LENGTH_SHORT).show();

					break;
				case 333:
					//睡眠功能不能用在8度热状态下
					Toast.makeText(
							getApplicationContext(),
							R.string.Sleepfunctioncantbeusedunder8Heat,
							Toast.LENGTH_SHORT).show();

					break;
				// Case 0 carries the error text built by the callbacks. It also re-reads the
				// shared status, because case 18 or other screens may have replaced
				// Content.currstatus.
				case 0:
					hideLoad();
					//获取控制后的当前设备状态
					set_DeviceStatus = Content.currstatus;
					Toast.makeText(getApplicationContext(),
							(String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				// Case 102 fills the rows the same way as case 1 and then opens TimerOffActivity.
				// It is posted when the off row is tapped before any list has loaded.
				case 102:
					//进入预约关页面时调用
					hideLoad();
					currappointlist = (List<DeviceAppoint>) msg.obj;
					
					if (currappointlist != null) {
						for (DeviceAppoint da : currappointlist) {
							if (!isget_on_time && da.isSwitcher()) {
								String week = da.getWeek();
								Log.d("tag", "on=" + week);
								week = weekToString(week, da.getTime());
								Content.on_week = week;
								Content.set_on_week = week;
								tv_on_time.setText(da.getTime());
								tv_on_week.setText("");
								if (Content.on_week.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_on_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_on_week.setText(Content.on_week);
									}
								}
								is_on_time = da.isStatus();
								if (is_on_time) {
									iv_on_time.setImageResource(R.drawable.switch_on);
								} else {
									iv_on_time.setImageResource(R.drawable.switch_off);
								}
								Content.on_appoint = da;
								isget_on_time = true;
							}
							if (!isget_off_time && !da.isSwitcher()) {
								String week = da.getWeek();
								Log.d("tag", "off=" + week);
								week = weekToString(week, da.getTime());
								Content.off_week = week;
								Content.set_off_week = week;
								tv_off_time.setText(da.getTime());
								tv_off_week.setText("");
								if (Content.off_week
										.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_off_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_off_week.setText(Content.off_week);
									}
								}
								is_off_time = da.isStatus();
								if (is_off_time) {
									iv_off_time
											.setImageResource(R.drawable.switch_on);
								} else {
									iv_off_time
											.setImageResource(R.drawable.switch_off);
								}
								Content.off_appoint = da;
								isget_off_time = true;
							}
						}
					}

					// This screen finishes after starting the timer page, so coming back goes
					// through a new instance and onResume fetches again.
					Intent time_off = new Intent(FunctionActivity.this,
							TimerOffActivity.class);
					startActivity(time_off);
					FunctionActivity.this.finish();
					hideLoad();
					break;
				case 11:
					hideLoad();
					//停止开预约
					iv_on_time.setImageResource(R.drawable.switch_off);
					break;
				case 12:
					hideLoad();
					//开启开预约
					iv_on_time.setImageResource(R.drawable.switch_on);
					break;
				case 13:
					hideLoad();
					//停止关预约
					iv_off_time.setImageResource(R.drawable.switch_off);
					break;
				case 14:
					hideLoad();
					//开启关预约
					iv_off_time.setImageResource(R.drawable.switch_on);
					break;
				// Cases 15 and 16 mark the cached curve stopped or running, so the next sleep tap
				// and case 18 read the new state without a refetch.
				case 15:
					hideLoad();
					//停止睡眠曲线
					Content.currCurve.setCurveStatus(1); //1为停止，2为运行
					iv_sleep.setImageResource(R.drawable.switch_off);

					break;
				case 16:
					hideLoad();
					//开启睡眠曲线
					Content.currCurve.setCurveStatus(2); //1为停止，2为运行
					iv_sleep.setImageResource(R.drawable.switch_on);
					break;
				// Case 101 is the same fill as case 1, followed by opening TimerActivity. It is
				// posted when the on row is tapped before any list has loaded.
				case 101: {
					//进入开预约页面调用
					currappointlist = (List<DeviceAppoint>) msg.obj;
					if (currappointlist != null) {

						for (DeviceAppoint da : currappointlist) {
							
							if (!isget_on_time && da.isSwitcher()) {
								String week = da.getWeek();
								Log.d("tag", "on=" + week);
								week = weekToString(week, da.getTime());
								Content.on_week = week;
								Content.set_on_week = week;
								tv_on_time.setText(da.getTime());
								tv_on_week.setText("");
								if (Content.on_week.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_on_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_on_week.setText(Content.on_week);
									}
								}
								is_on_time = da.isStatus();
								if (is_on_time) {
									iv_on_time.setImageResource(R.drawable.switch_on);
								} else {
									iv_on_time.setImageResource(R.drawable.switch_off);
								}
								Content.on_appoint = da;
								isget_on_time = true;
							}
							if (!isget_off_time && !da.isSwitcher()) {
								String week = da.getWeek();
								Log.d("tag", "off=" + week);
								week = weekToString(week, da.getTime());
								Content.off_week = week;
								Content.set_off_week = week;
								tv_off_time.setText(da.getTime());
								tv_off_week.setText("");
								if (Content.off_week
										.equals(MonTuesWedThurFriSatSun)) {
									if (da.isRepeat()) {
										tv_off_week.setText(Everyday);
									}
								} else {
									if (da.isRepeat()) {
										tv_off_week.setText(Content.off_week);
									}
								}
								is_off_time = da.isStatus();
								if (is_off_time) {
									iv_off_time
											.setImageResource(R.drawable.switch_on);
								} else {
									iv_off_time
											.setImageResource(R.drawable.switch_off);
								}
								Content.off_appoint = da;
								isget_off_time = true;
							}
						}
					}
					Intent newIntent = new Intent(FunctionActivity.this,
							TimerActivity.class);
					startActivity(newIntent);
					FunctionActivity.this.finish();
					break;
				}

				// The running curve (status 2) wins. Each entry before it sets curves[3] as the
				// fallback. Example: statuses [1,2,1,1] give curves[3] on the first pass, then
				// curves[1] with the icon on, and the loop breaks. If no status is 2, curves[3]
				// stays current with the icon off.
				case 2: {
					//获取当前睡眠状态
					Content.curves = (CurveSleep[]) msg.obj;
					for (CurveSleep csleep : Content.curves) {
						if (csleep.getCurveStatus() == 2) {
							Content.currCurve = csleep;
							// set_currCurve points to the same object as currCurve, so both
							// setCurveMode calls write the current device mode to one curve.
							Content.set_currCurve = Content.currCurve;
							Content.currCurve
									.setCurveMode(Content.currstatus.mode);
							Content.set_currCurve
									.setCurveMode(Content.currstatus.mode);
							is_sleep = true;
							iv_sleep.setImageResource(R.drawable.switch_on);
							break;
						}
						Content.currCurve = Content.curves[3];
						Content.set_currCurve = Content.currCurve;
						Content.currCurve
								.setCurveMode(Content.currstatus.mode);
						Content.set_currCurve
								.setCurveMode(Content.currstatus.mode);
						is_sleep = false;
						iv_sleep.setImageResource(R.drawable.switch_off);
					}
					Log.d("tag",
							"sleep_i="
									+ Content.set_currCurve.getCurveType());

					if (isclose1 && isclose2) {
						hideLoad();
					}
					break;
				}
				// Case 18 carries the status the device returned after setEightHeat. Heat is shown
				// on only for mode 4 with Eight_Hot 1. With heat on and no curve cached yet,
				// getSleep(205) loads curves just to set the sleep icon.
				case 18:
					//获取制热状态调用
					Content.currstatus = (DeviceStatus) msg.obj;
					set_DeviceStatus = Content.currstatus;
					if (Content.currstatus != null && Content.currstatus.mode == 4&&Content.currstatus.Eight_Hot == 1) {
						isHeatOn = true;
						iv_heat.setImageResource(R.drawable.switch_on);

						if (Content.currCurve == null) {
							getSleep(205);
						} else {
							if (Content.currCurve.getCurveStatus() == 2) {
								iv_sleep.setImageResource(R.drawable.switch_on);
							} else {
								iv_sleep.setImageResource(R.drawable.switch_off);
							}
							hideLoad();
						}
					} else {
						isHeatOn = false;
						iv_heat.setImageResource(R.drawable.switch_off);
						hideLoad();
					}
					break;
				// Case 201 caches the curves like case 2. It opens SleepCurveActivity only in
				// modes 2 or 4; in any other mode it stays here and just hides the loader.
				case 201: {
					//进入睡眠页面调用，保存获取的睡眠信息，并跳转至睡眠设置页面
					Content.curves = (CurveSleep[]) msg.obj;
					for (CurveSleep csleep : Content.curves) {
						if (csleep.getCurveStatus() == 2) {
							Content.currCurve = csleep;
							Content.set_currCurve = Content.currCurve;
							Content.currCurve
									.setCurveMode(Content.currstatus.mode);
							Content.set_currCurve
									.setCurveMode(Content.currstatus.mode);
							is_sleep = true;
							iv_sleep.setImageResource(R.drawable.switch_on);
							break;
						}
						Content.currCurve = Content.curves[3];
						Content.set_currCurve = Content.currCurve;
						Content.currCurve
								.setCurveMode(Content.currstatus.mode);
						Content.set_currCurve
								.setCurveMode(Content.currstatus.mode);
						is_sleep = false;
						iv_sleep.setImageResource(R.drawable.switch_off);
					}
					Log.d("tag",
							"sleep_i="
									+ Content.set_currCurve.getCurveType());

					if(Content.currstatus.mode ==2||Content.currstatus.mode ==4){
						Intent to_sleep = new Intent(FunctionActivity.this,
								SleepCurveActivity.class);
						startActivity(to_sleep);
						FunctionActivity.this.finish();
					}
					hideLoad();
					break;
				}
				// Case 205 only refreshes the cached curve and the sleep icon after a heat change,
				// with no navigation.
				case 205: {
					Content.curves = (CurveSleep[]) msg.obj;
					for (CurveSleep csleep : Content.curves) {
						if (csleep.getCurveStatus() == 2) {
							Content.currCurve = csleep;
							Content.set_currCurve = Content.currCurve;
							Content.currCurve
									.setCurveMode(Content.currstatus.mode);
							Content.set_currCurve
									.setCurveMode(Content.currstatus.mode);
							is_sleep = true;
							iv_sleep.setImageResource(R.drawable.switch_on);
							break;
						}
						Content.currCurve = Content.curves[3];
						Content.set_currCurve = Content.currCurve;
						Content.currCurve
								.setCurveMode(Content.currstatus.mode);
						Content.set_currCurve
								.setCurveMode(Content.currstatus.mode);
						is_sleep = false;
						iv_sleep.setImageResource(R.drawable.switch_off);
					}
					hideLoad();
					break;
				}
				default:
					break;
				}
			}
		};

		initView();
	}

	/**
	 * Both fetches run on every resume, and their replies land in cases 1 and 2. Without a user
	 * and a device nothing is requested and only the toast is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Content.currUser != null && Content.currDevice != null) {
			//获取开预约和关预约
			getAppoint(1);
			//获取睡眠曲线
			getSleep(2);
		} else {
			Toast.makeText(this, "Device is'not connected.",
					Toast.LENGTH_SHORT).show();
		}
	}

	//获取睡眠曲线
	private void getSleep(final int handler_index) {
		// Curves are requested only in modes 2 and 4, and the current mode is sent with the
		// request. handler_index selects which handler case receives the parsed array: 2 on
		// resume, 201 on a sleep tap, 205 after a heat change.
		if (Content.currstatus.mode == 2||Content.currstatus.mode == 4) {

			showLoad();

			BusinessApi.getInstance().getSleepCurveStatus(Content.currDevice.getApplianceId(),
					Content.currstatus.mode, new ResponseHandler() {

						@Override
						public void DataReceive(String response) {
							JSONObject json = (JSONObject) JSONObject
									.parse(response);
							// Replies without an errCode key are ignored, so nothing is posted for
							// them.
							if (json.containsKey("errCode")) {
								int erroCode = (Integer) json.get("errCode");
								String erroMessage = json.getString("errMsg");

								// isclose2 is set before the result check, so a failed reply still
								// counts toward closing the loader in cases 1 and 2.
								isclose2 = true;
								if (erroCode == 0) {
									List<CurveSleep> list = new ArrayList<CurveSleep>();

									if (json.containsKey("result")) {
										JSONArray ja = json
												.getJSONArray("result");
										for (int i = 0; i < ja.size(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											CurveSleep curveSleep = new CurveSleep();

											// Each result object becomes one CurveSleep: status as
											// an integer, type turned into a string, and value0 to
											// value9 stored in order as ten floats.
											curveSleep
													.setCurveStatus(jo
															.getInteger("status"));
											curveSleep
													.setCurveType(jo
															.getInteger("type")
															.toString());

											float[] f = new float[] {
													jo.getFloat("value0"),
													jo.getFloat("value1"),
													jo.getFloat("value2"),
													jo.getFloat("value3"),
													jo.getFloat("value4"),
													jo.getFloat("value5"),
													jo.getFloat("value6"),
													jo.getFloat("value7"),
													jo.getFloat("value8"),
													jo.getFloat("value9") };

											curveSleep.setValues(f);

											list.add(curveSleep);
										}
									}

									// The list is copied into an array because the handler cases
									// cast msg.obj to CurveSleep[].
									CurveSleep[] csl = new CurveSleep[list
											.size()];
									for (int i = 0; i < csl.length; i++) {
										csl[i] = list.get(i);
									}
									UIHandler.obtainMessage(handler_index,
											csl).sendToTarget();

								} else {
									// A failing code is turned into text by StringUtils and shown
									// through case 0. Codes 3106, 3204 and 3205 also open
									// SignInActivity and finish this screen.
									UIHandler
											.obtainMessage(
													0,
													StringUtils
															.errorCodeToString(erroCode))
											.sendToTarget();
									if (erroCode == 3106 || erroCode == 3204
											|| erroCode == 3205) {
										Intent intents_signin = new Intent(
												FunctionActivity.this,
												SignInActivity.class);
										startActivity(intents_signin);
										finish();
									}
								}
							}
						}
					});

		} else {
			// With no request to wait for, the flag is set at once, so case 1 can still close the
			// loader on its own.
			isclose2 = true;
		}
	}

	//获取预约状态
	private void getAppoint(final int handler_index) {
		// Shows the loader and fetches every appointment for the current device. handler_index
		// picks the handler case: 1 just fills the rows, 101 and 102 fill them and then open the
		// on-timer or off-timer page.
		showLoad();

		BusinessApi.getInstance().getAppointList(Content.currDevice.getApplianceId(),
				new ResponseHandler() {

					@Override
					public void DataReceive(String response) {
						Log.v("", "");

						JSONObject json = (JSONObject) JSONObject
								.parse(response);
						if (json.containsKey("errCode")) {
							int erroCode = json.getInteger("errCode");
							String erroMessage = json.getString("errMsg");
							// Set before the result check, for the same reason as isclose2 in
							// getSleep.
							isclose1 = true;
							if (erroCode == 0) {
								List<DeviceAppoint> datas = new ArrayList<DeviceAppoint>();
								if (json.containsKey("result")) {
									JSONArray ja = json.getJSONArray("result");

									for (int i = 0; i < ja.size(); i++) {
										JSONObject jo = ja.getJSONObject(i);

										DeviceAppoint deviceAppoint = new DeviceAppoint();
										deviceAppoint.setApplianceAppointId(jo
												.get("id").toString());
										deviceAppoint.setApplianceId(jo.get(
												"applianceid").toString());
										// Each server flag is true only when it equals 2. Example:
										// switcher 2, repeat 1, status 2 gives an on-timer that
										// does not repeat and is enabled, so its week label is
										// left blank.
										deviceAppoint.setSwitcher(((Integer) jo
												.get("switcher") == 2) ? true
												: false);
										// The server time is turned into local time here, while
										// the week string is kept raw and shifted later by
										// weekToString.
										deviceAppoint.setTime(DateZoomTransformer
												.getInstance()
												.toLocal(
														jo.get("time")
																.toString()));
										deviceAppoint.setWeek(jo.get("week")
												.toString());
										deviceAppoint
												.setRepeat(((Integer) jo
														.get("repeat") == 2) ? true
														: false);
										deviceAppoint
												.setStatus(((Integer) jo
														.get("status") == 2) ? true
														: false);

										datas.add(deviceAppoint);
									}
								}
								// An empty list is still posted, so the handler runs, and its
								// isclose check can hide the loader even when there are no
								// appointments.
								UIHandler.obtainMessage(handler_index, datas)
										.sendToTarget();

							} else {
								UIHandler
										.obtainMessage(0,
												StringUtils
														.errorCodeToString(erroCode))
										.sendToTarget();
								if (erroCode == 3106 || erroCode == 3204
										|| erroCode == 3205) {
									Intent intent_signin = new Intent(
											FunctionActivity.this,
											SignInActivity.class);
									startActivity(intent_signin);
									finish();
								}
							}

						}

					}
				});
	}

	/**
	 * Loads the day-name strings used by weekToString, binds the views and click listeners, and
	 * sets which optional rows are visible according to the device capability flags in
	 * Content.acCmdB5.
	 */
	private void initView() {

		MonTuesWedThurFriSatSun = getResources().getString(
				R.string.MonTuesWedThurFriSatSun);
		Mon = getResources().getString(R.string.Mon);
		Tues = getResources().getString(R.string.Tues);
		Wed = getResources().getString(R.string.Wed);
		Thur = getResources().getString(R.string.Thur);
		Fri = getResources().getString(R.string.Fri);
		Sat = getResources().getString(R.string.Sat);
		Sun = getResources().getString(R.string.Sun);
		Everyday = getResources().getString(R.string.Everyday);
		
		//8°C制热仅部分机型支持
		if (Content.acCmdB5 != null && Content.acCmdB5.eightHot) {
			// The heat row is made visible only when the capabilities are known and eightHot is
			// set. Otherwise it keeps the visibility set in the layout.
			RelativeLayout heat_8_layout = (RelativeLayout) findViewById(R.id.heat_layout);
			heat_8_layout.setVisibility(View.VISIBLE);
		}

		//设备自检仅部分机型支持
		RelativeLayout check_layout = (RelativeLayout) findViewById(R.id.relativeLayout4);
		check_layout.setOnClickListener(this);
		// The check, energy and bill rows use the opposite default: they are hidden only when the
		// capabilities are known and the flag is false, so with acCmdB5 null they are shown.
		if (Content.acCmdB5 != null && !Content.acCmdB5.selfcheck) {
			check_layout.setVisibility(View.GONE);
		} else {
			check_layout.setVisibility(View.VISIBLE);
		}
		
		//电能使用监控仅部分机型支持
		RelativeLayout energy_layout = (RelativeLayout) findViewById(R.id.relativeLayout5);
		energy_layout.setOnClickListener(this);
		if (Content.acCmdB5 != null && !Content.acCmdB5.powerCal) {
			energy_layout.setVisibility(View.GONE);
		} else {
			energy_layout.setVisibility(View.VISIBLE);
		}
		
		//电费账单控制仅部分机型支持
		RelativeLayout rlBillControl = (RelativeLayout) findViewById(R.id.relativeLayout6);
		rlBillControl.setOnClickListener(this);

		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);

		ImageView sleep_1 = (ImageView) findViewById(R.id.imageView33);
		sleep_1.setOnClickListener(this);

		tv_on_time = (TextView) findViewById(R.id.timer11);
		tv_off_time = (TextView) findViewById(R.id.time22);
		tv_on_week = (TextView) findViewById(R.id.textView1);
		tv_off_week = (TextView) findViewById(R.id.textView2);
		iv_on_time = (ImageView) findViewById(R.id.imageView1);
		iv_off_time = (ImageView) findViewById(R.id.imageView2);
		iv_sleep = (ImageView) findViewById(R.id.imageView3);
		iv_sleep.setOnClickListener(this);
		iv_on_time.setOnClickListener(this);
		iv_off_time.setOnClickListener(this);

		iv_heat = (ImageView) findViewById(R.id.iv_heat);
		iv_heat.setOnClickListener(this);
		// The starting heat icon follows the same rule as case 18: mode 4 with Eight_Hot 1.
		if (Content.currstatus != null && Content.currstatus.mode == 4&&Content.currstatus.Eight_Hot == 1) {
		    isHeatOn = true;
			iv_heat.setImageResource(R.drawable.switch_on);
		} else {
		    isHeatOn = false;
			iv_heat.setImageResource(R.drawable.switch_off);
		}
		
		//电费账单控制仅部分机型支持,
		if(Content.acCmdB5 != null && !Content.acCmdB5.powerCalSetting){
			rlBillControl.setVisibility(View.GONE);
		}else{
			rlBillControl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Most branches either open a page or toggle a server-side feature. A toggle shows the loader
	 * and lets the posted handler code update the icon.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon and onBackPressed both return to DeviceControlActivity explicitly and
		// finish this screen.
		case R.id.layout_top_left: {
			Intent c_intent = new Intent(FunctionActivity.this,
					DeviceControlActivity.class);
			startActivity(c_intent);
			finish();
			break;
		}
		case R.id.layout_top_right_icon: {
			Intent to_information = new Intent(FunctionActivity.this,
					InformationActivity.class);
			startActivity(to_information);
			break;
		}
		case R.id.relativeLayout1: {
			//如果此时有预约数据，就展示，否则再获取一次
			if (currappointlist != null) {
				Intent time_on = new Intent(FunctionActivity.this,
						TimerActivity.class);
				startActivity(time_on);
				FunctionActivity.this.finish();
			} else {
				// With no list loaded yet, the fetch posts 101, which fills the rows and then
				// opens TimerActivity.
				getAppoint(101);
			}
		}
			break;
		case R.id.imageView1:
			// The toggle needs an on-timer found in a fetched list; until then it only shows a
			// prompt to set one.
			if (!isget_on_time) {
				Toast.makeText(FunctionActivity.this,
						getString(R.string.set_timer), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// Without a user or a stored appointment, the list is fetched again through case 1
			// instead of toggling.
			if (Content.currUser != null && Content.on_appoint != null) {

				showLoad();

				// is_on_time chooses the call. stop posts 11 and start posts 12, and the flag is
				// flipped only after a success code.
				if (is_on_time) {
					BusinessApi.getInstance().stopAppoint(Content.on_appoint.getApplianceAppointId(),
							new ResponseHandler() {
								@Override
								public void DataReceive(String response) {
									JSONObject json = (JSONObject) JSONObject
											.parse(response);

									if (json.containsKey("errCode")) {
										int erroCode = json
												.getInteger("errCode");
										String erroMessage = json
												.getString("errMsg");

										if (erroCode == 0) {
											UIHandler.sendEmptyMessage(11);
											is_on_time = false;
										} else {
											UIHandler
													.obtainMessage(
															0,
															StringUtils
																	.errorCodeToString(erroCode))
													.sendToTarget();
											if (erroCode == 3106
													|| erroCode == 3204
													|| erroCode == 3205) {
												Intent intent_signin = new Intent(
														FunctionActivity.this,
														SignInActivity.class);
												startActivity(intent_signin);
												finish();
											}
										}
									}
								}
							});
				} else {
					BusinessApi.getInstance().startAppoint(Content.on_appoint.getApplianceAppointId(),
							new ResponseHandler() {

								@Override
								public void DataReceive(String response) {
									JSONObject json = (JSONObject) JSONObject
											.parse(response);

									if (json.containsKey("errCode")) {
										int erroCode = json
												.getInteger("errCode");
										String erroMessage = json
												.getString("errMsg");
										if (erroCode == 0) {
											UIHandler.sendEmptyMessage(12);
											is_on_time = true;

										} else {
											// On failure this branch shows the server's errMsg
											// text as it is, while the other branches map the code
											// through StringUtils.
											UIHandler
													.obtainMessage(0,
															erroMessage
																	.toString())
													.sendToTarget();
											if (erroCode == 3106
													|| erroCode == 3204
													|| erroCode == 3205) {
												Intent intent_signin = new Intent(
														FunctionActivity.this,
														SignInActivity.class);
												startActivity(intent_signin);
												finish();
											}
										}

									}
								}
							});
				}

			} else {
				getAppoint(1);
			}
			break;
		case R.id.relativeLayout2: {
			//如果已获取预约数据就直接展示，否则再取一次
			if (currappointlist != null) {
				Intent time_off = new Intent(FunctionActivity.this,
						TimerOffActivity.class);
				startActivity(time_off);
				FunctionActivity.this.finish();
			} else {
				getAppoint(102);
			}
		}
			break;
		case R.id.imageView2:
			// The off-timer toggle mirrors the on-timer one, using off_appoint, is_off_time and
			// codes 13 and 14.
			if (!isget_off_time) {
				Toast.makeText(FunctionActivity.this,
						getString(R.string.set_timer), Toast.LENGTH_LONG)
						.show();
				break;
			}
			if (Content.currUser != null && Content.off_appoint != null) {

				showLoad();
				if (is_off_time) {
					BusinessApi.getInstance().stopAppoint(
							Content.off_appoint.getApplianceAppointId(),
							new ResponseHandler() {
								@Override
								public void DataReceive(String response) {
									JSONObject json = (JSONObject) JSONObject
											.parse(response);

									if (json.containsKey("errCode")) {
										int erroCode = json
												.getInteger("errCode");
										String erroMessage = json
												.getString("errMsg");
										if (erroCode == 0) {
											UIHandler.sendEmptyMessage(13);
											is_off_time = false;
										} else {
											UIHandler
													.obtainMessage(
															0,
															StringUtils
																	.errorCodeToString(erroCode))
													.sendToTarget();
											if (erroCode == 3106
													|| erroCode == 3204
													|| erroCode == 3205) {
												Intent intent_signin = new Intent(
														FunctionActivity.this,
														SignInActivity.class);
												startActivity(intent_signin);
												finish();
											}
										}
									}
								}
							});
				} else {
					BusinessApi.getInstance().startAppoint(Content.off_appoint
							.getApplianceAppointId(), new ResponseHandler() {

						@Override
						public void DataReceive(String response) {
							JSONObject json = (JSONObject) JSONObject
									.parse(response);
							if (json.containsKey("errCode")) {
								int erroCode = json.getInteger("errCode");
								String erroMessage = json.getString("errMsg");
								if (erroCode == 0) {
									UIHandler.sendEmptyMessage(14);
									is_off_time = true;
								} else {
									UIHandler
											.obtainMessage(0,
													StringUtils
															.errorCodeToString(erroCode))
											.sendToTarget();
									if (erroCode == 3106 || erroCode == 3204
											|| erroCode == 3205) {
										Intent intent_signin = new Intent(
												FunctionActivity.this,
												SignInActivity.class);
										startActivity(intent_signin);
										finish();
									}
								}
							}

						}
					});
				}
			} else {
				getAppoint(1);
			}
			break;
		// The sleep toggle goes through checks in order: the power status must be 1, the mode must
		// be 2 or 4, and it must not be mode 4 with Eight_Hot 1. Any failure shows a toast and
		// stops there.
		case R.id.imageView3: {
			
			if(Content.currstatus.powerStatus!=1) {
				Toast.makeText(FunctionActivity.this,R.string.EightHeatisnotsupportinthisdevicepoweroff,Toast.LENGTH_LONG).show();
				break;
			}
							
			if(Content.currstatus.mode!=2&&Content.currstatus.mode!=4)
			{
				Toast.makeText(getApplicationContext(),R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode,
								Toast.LENGTH_LONG).show();
				break;
			}
			
			if(Content.currstatus.mode==4&&Content.currstatus.Eight_Hot==1) {
				Toast.makeText(getApplicationContext(), R.string.Sleepfunctioncantbeusedunder8Heat,
							   Toast.LENGTH_LONG).show();
				break;
			}

			// When any shared object is missing, and the curve above all, getSleep(201) loads the
			// curves and opens the sleep page instead of toggling.
			if (Content.currUser == null || Content.currDevice == null
					|| Content.currstatus == null || Content.currCurve == null) {
				getSleep(201);
				break;
			}
			if (Content.currstatus.mode != 2&&Content.currstatus.mode != 4) {
				break;
			}
			
			showLoad();
			// is_sleep chooses the call. Stopping posts 15 and starting posts 16, and starting
			// sends the cached currCurve.
			if (is_sleep) {
				BusinessApi.getInstance().stopSleepCurve(Content.currDevice.getApplianceId(),
						new ResponseHandler() {
							@Override
							public void DataReceive(String response) {
								JSONObject json = (JSONObject) JSONObject
										.parse(response);
								if (json.containsKey("errCode")) {
									int erroCode = json.getInteger("errCode");
									String erroMessage = json
											.getString("errMsg");
									if (erroCode == 0) {
										UIHandler.sendEmptyMessage(15);
										is_sleep = false;
									} else {
										UIHandler
												.obtainMessage(
														0,
														StringUtils
																.errorCodeToString(erroCode))
												.sendToTarget();

										if (erroCode == 3106
												|| erroCode == 3204
												|| erroCode == 3205) {
											Intent intent_signin = new Intent(
													FunctionActivity.this,
													SignInActivity.class);
											startActivity(intent_signin);
											finish();
										}
									}
								}
							}
						});
			} else {
				Log.d("tag",
						"Content.currCurve.getCurveType()="
								+ Content.currCurve.getCurveType());
				BusinessApi.getInstance().startSleepCurve(Content.currDevice.getApplianceId(),
						Content.currCurve, new ResponseHandler() {

							@Override
							public void DataReceive(String response) {
								JSONObject json = (JSONObject) JSONObject
										.parse(response);
								if (json.containsKey("errCode")) {
									int erroCode = json.getInteger("errCode");
									String erroMessage = json
											.getString("errMsg");
									if (erroCode == 0) {
										UIHandler.sendEmptyMessage(16);
										is_sleep = true;
									} else {
										UIHandler
												.obtainMessage(
														0,
														StringUtils
																.errorCodeToString(erroCode))
												.sendToTarget();

										if (erroCode == 3106
												|| erroCode == 3204
												|| erroCode == 3205) {
											Intent intent_signin = new Intent(
													FunctionActivity.this,
													SignInActivity.class);
											startActivity(intent_signin);
											finish();
										}
									}
								}
							}
						});

			}
		}
			break;
			
		// The sleep row opens the curve page. It runs the same mode checks as the toggle, but
		// shows the toasts through handler codes 222 and 333 after 500 ms.
		case R.id.imageView33: {
			
			if(Content.currstatus.mode!=2&&Content.currstatus.mode != 4)
			{
				UIHandler.sendEmptyMessageDelayed(222, 500);
				break;
			}
			
			if(Content.currstatus.mode==4&&Content.currstatus.Eight_Hot==1) {
				UIHandler.sendEmptyMessageDelayed(333, 500);
				break;
			}
			
			// With no cached curve, getSleep(201) fetches one and case 201 does the navigation.
			if (Content.currCurve == null) {
				getSleep(201);
				break;
			}
			if (Content.currstatus.mode != 2&&Content.currstatus.mode != 4) {
				break;
			}
			
			Intent to_sleep = new Intent(FunctionActivity.this,
					SleepCurveActivity.class);
			startActivity(to_sleep);
			FunctionActivity.this.finish();
		}
			break;
		case R.id.relativeLayout5: {
			// With the capabilities unknown, the energy page opens. It is refused only when
			// acCmdB5 is present and powerCal is false.
			if (Content.acCmdB5 != null && !Content.acCmdB5.powerCal) {
				Toast.makeText(getApplicationContext(), R.string.Energyisnotsupportedatthisdevice,
						Toast.LENGTH_LONG).show();
				break;
			}
			
			Intent to_energy = new Intent(FunctionActivity.this,
					EnergyActivity.class);
			startActivity(to_energy);
			break;
		}
		case R.id.relativeLayout6:{
			//电费账单控制
			Intent intent = new Intent(FunctionActivity.this, LimitPowerActivity.class);	
			startActivity(intent);
			break;
		}
		case R.id.relativeLayout4:{
			//设备自检
			Intent to_check = new Intent(FunctionActivity.this,
					DeviceCheckActivity.class);
			startActivity(to_check);
			break;
		}
		case R.id.iv_heat:
			 // Heat checks, in order: the power status must be 1, the device must support both hot
			 // and eightHot when its capabilities are known, and the mode must be 4, otherwise a
			 // dialog is shown. Only then does setEightHeat send 0 to turn heat off or 1 to turn
			 // it on.
			 if(Content.currstatus.powerStatus!=1) {
				Toast.makeText(FunctionActivity.this,R.string.EightHeatisnotsupportinthisdevicepoweroff,Toast.LENGTH_LONG).show();
				break;
			}
			if ((Content.acCmdB5 != null && !Content.acCmdB5.hot)
					|| (Content.acCmdB5 != null && !Content.acCmdB5.eightHot)) {
				Toast.makeText(FunctionActivity.this, R.string.EightHeatisnotsupportinthisdevice, Toast.LENGTH_LONG)
						.show();
				return;
			}
			if(Content.currstatus.mode!=4)
			{
				AlertDialog dialog=new AlertDialog.Builder(FunctionActivity.this)
				 		.setMessage("This function can only be used in heat mode")
				 		.setCancelable(true).setNegativeButton(
				 				"ok", new DialogInterface.OnClickListener() {
				 
				 					@Override
				 					public void onClick(DialogInterface dialog, int which) {
				 						dialog.dismiss();
				 					}
				 				}).create();
				 	    dialog.show();
				break;
			}
			if (isHeatOn) {
				setEightHeat((byte) 0);
			} else {
				
				if(Content.currstatus.mode!=4) {
					dianfure();	
				}
				
				setEightHeat((byte) 1);
	
			}

			break;
		default:
			break;
		}
	}

	// 按机型是否支持电辅热设置辅热标志
	private void dianfure() {
		// Copies the capability flag into ptcAssis on the shared status, so the next frame built
		// from set_DeviceStatus carries it.
		if (Content.acCmdB5.dianfure){
			set_DeviceStatus.ptcAssis = 1;
		}else {
			set_DeviceStatus.ptcAssis = 0;
		}	
	}

	//设置8度制热
	private void setEightHeat(byte heat) {
		// Builds one status frame that asks for Eight_Hot equal to heat, with eco 0, mode 4 and
		// power 1, and sends it through the SDK device manager. It needs a user, a device and a
		// current status, and quietly returns when the status is null.
		if (Content.currUser == null || Content.currDevice == null) {
			Toast.makeText(FunctionActivity.this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			return;
		}
		if (Content.currstatus == null) {
			return;
		}

		showLoad();
		// The four fields are saved so they can be put back once the bytes are built, which leaves
		// the shared status showing the device's last reported state.
		byte oldEightHot = set_DeviceStatus.Eight_Hot;
		byte oldEco = set_DeviceStatus.eco;
		byte oldMode = set_DeviceStatus.mode;
		byte oldPowerStatus = set_DeviceStatus.powerStatus;
		// 设置电器当前状态对象的8度制热
		set_DeviceStatus.Eight_Hot = heat;
		//设置8度热时的其他状态
		set_DeviceStatus.eco = 0;
		set_DeviceStatus.mode = 4;
		set_DeviceStatus.powerStatus = 1;
		//通过SDK下发数据设置
		FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
		old.updateProtocol((byte) 3);
		old.setDataBodyStatus(set_DeviceStatus);
		// order is the buffer actually sent, made with toBytes(false). The hex string below comes
		// from toBytes() and is only logged.
		byte[] order = ((DataBodyDevOld) old).toBytes(false);
		String string = DataUtils.getByteArrayToHexString(old.toBytes());
		Log.i("more", "新查询：" + string);
		// The shared status keeps its values until the device reports a new status (case 18).
		set_DeviceStatus.Eight_Hot = oldEightHot;
		set_DeviceStatus.eco = oldEco;
		set_DeviceStatus.mode = oldMode;
		set_DeviceStatus.powerStatus = oldPowerStatus;
		MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK
				.getInstance().getSDKManager("deviceManager");
		deviceManager.sendDeviceData(Content.currDevice.getApplianceId()
				.toString(), order, new MSmartDataCallback<byte[]>() {

			@Override
			public void onComplete(byte[] response) {
				hideLoad();
				// The reply is read only when it is non-empty. Just a byte of 0xC0 at index 10 is
				// parsed into a DeviceStatus and posted as message 18; a 0xA0 reply passes the
				// outer test but posts nothing.
				if (response != null && response.length > 0) {
					if ((response[10] == (byte) 0xC0)
							|| (response[10] == (byte) 0xc0)
							|| (response[10] == (byte) 0xa0)
							|| (response[10] == (byte) 0xA0)) {
						Log.i("", "");
						if ((response[10] == (byte) 0xC0)
								|| (response[10] == (byte) 0xc0)) {
							FactoryDataBody resultData = (FactoryDataBody) FactoryDataBody
									.cmdResponse(0);// 旧协议

							DeviceStatus status = (DeviceStatus) resultData
									.toObject(response);

							Log.i("", "");
							UIHandler.obtainMessage(18, status).sendToTarget();
						}
					}

				}
				Log.i("", "");
			}

			@Override
			public void onError(MSmartErrorMessage error) {
				Log.i("", "");
				hideLoad();
				int errorCode = error.getErrorCode();
				String errorMessage = error.getErrorMessage();
				UIHandler.obtainMessage(0, StringUtils.errorCodeToString(errorCode))
						.sendToTarget();
				api.sessionInvalid(errorCode, FunctionActivity.this, SignInActivity.class);

			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent c_intent = new Intent(FunctionActivity.this,
				DeviceControlActivity.class);
		startActivity(c_intent);
		finish();
	}

	/**
	 * 将Weekrepeat转换为Monday to Sun This Function has something to do with the
	 * time zone
	 */
	private String weekToString(String weekResult, String time) {
		// Turns a server week string such as "[1,3]" into concatenated day labels. Each day number
		// is shifted by offWeek, which is the week-day type of the time minus the current week-day
		// type that DateUtil returns for it.
		int utcWeek = DateUtil.getWeekType(time);
		int currentWeek = DateUtil.getCurrentWeekType(time);
		int offWeek = utcWeek - currentWeek;
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("");
		// The text between the first character and the first "]" is split on commas, so the string
		// is expected to start with "[".
		String temp[] = weekResult.substring(1, weekResult.indexOf("]"))
				.split(",");
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < temp.length; i++) {
				// Example: "[1,3]" with offWeek 1 gives "0,2", which becomes Sun followed by Tues.
				// With offWeek -1 it gives "2,4", which becomes Tues followed by Thur. If a part
				// does not parse, weekResult keeps its original text for the digit checks below.
				int num = (Integer.parseInt("" + temp[i]) - offWeek);
				sb.append(num);
				if (i < temp.length - 1) {
					sb.append(",");
				}
			}
			weekResult = sb.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Labels are added in digit order from 0 to 8, with 0 and 7 both giving Sun and 8 giving
		// Mon. This covers a shift that pushes a day just past either end of the week.
		if (weekResult.indexOf("0") != -1) {
			sbuilder.append(Sun);
		}
		if (weekResult.indexOf("1") != -1) {
			sbuilder.append(Mon);
		}
		if (weekResult.indexOf("2") != -1) {
			sbuilder.append(Tues);
		}
		if (weekResult.indexOf("3") != -1) {
			sbuilder.append(Wed);
		}
		if (weekResult.indexOf("4") != -1) {
			sbuilder.append(Thur);
		}
		if (weekResult.indexOf("5") != -1) {
			sbuilder.append(Fri);
		}
		if (weekResult.indexOf("6") != -1) {
			sbuilder.append(Sat);
		}
		if (weekResult.indexOf("7") != -1) {
			sbuilder.append(Sun);
		}
		if (weekResult.indexOf("8") != -1) {
			sbuilder.append(Mon);
		}

		return sbuilder.toString();
	}
}
