/*
 * Lets the user pick an off-timer time on two wheels and sends it to the server as a device
 * appointment, together with the weekdays chosen on a separate repeat screen. The wheels start
 * from the saved appointment in Content.off_appoint, or from the current clock, and their change
 * listeners keep curHours and curMinutes current. The OK button turns Content.set_off_week into
 * weekday digits. It then adds a new appointment, or updates the saved one while keeping its id.
 * Server callbacks post messages to UIHandler, which shows errors or, on success, stores the
 * appointment in Content.off_appoint and returns to FunctionActivity.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.residential.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimerOffActivity extends BaseActivity implements View.OnClickListener {

	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	/**
	 * Hour 0–23 and minute 0–59 that the OK button sends. They are set in onCreate and afterwards
	 * only by the wheel listeners.
	 */
	private int curHours;
	private int curMinutes;
	private TextView tv_time_repeat_day;
	/**
	 * Localized day names loaded in initview. Week strings in Content are matched against them by
	 * substring, and a week string equal to the full concatenation MonTuesWedThurFriSatSun is
	 * shown as Everyday.
	 */
	String MonTuesWedThurFriSatSun;
	private String Mon;
	private String Tues;
	private String Wed;
	private String Thur;
	private String Fri;
	private String Sat;
	private String Sun;
	private String Everyday;
	/**
	 * Appointment built by the last OK press. The success message copies it into
	 * Content.off_appoint.
	 */
	private DeviceAppoint set_off_appoint;
	private Handler UIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_timer);
		super.onCreate(savedInstanceState);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.Timeroff);
		initTopRight(true, 1, R.string.ok);
		// Created in onCreate on the UI thread, so handleMessage runs there. Message 0 carries an
		// error string to toast, and message 99 means the server accepted set_off_appoint.
		// hideLoad runs after either case.
		UIHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(getApplicationContext(), (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
				case 99:
					Content.off_appoint = set_off_appoint;
					Intent intent = new Intent(TimerOffActivity.this,
							FunctionActivity.class);
					startActivity(intent);
					TimerOffActivity.this.finish();
					break;
				default:
					break;
				}
				TimerOffActivity.this.hideLoad();
			};
		};
		initview();
		WheelView hours = (WheelView) findViewById(R.id.hour);
		// Items start at 0, so an item index equals the hour or minute it shows, and
		// setCurrentItem(curHours) selects that value. The "%02d" format shows 7 as 07.
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
		hours.setCyclic(true);
		WheelView mins = (WheelView) findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);

		SharedPreferencesTool
				.getStringBySharedPreferences(TimerOffActivity.this, "userLogin",
						"0");
		Calendar c = Calendar.getInstance();
		// Without a saved off appointment, the wheels start at the current local time.
		if (Content.off_appoint == null) {
			curHours = c.get(Calendar.HOUR_OF_DAY);
			curMinutes = c.get(Calendar.MINUTE);
		} else {
			// stored time has the form "HH:mm"
			String time_string = Content.off_appoint.getTime();
			// Parsing needs a colon with digits on both sides. For example, "07:30" gives
			// colonIndex 2, hours 7 and minutes 30.
			int colonIndex = time_string.indexOf(":");
			curHours = Integer.parseInt(time_string.substring(0, colonIndex));
			curMinutes = Integer.parseInt(time_string.substring(colonIndex + 1,
					time_string.length()));
		}
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		// Listeners are added after setCurrentItem, so the starting positions come only from the
		// values above and later scrolls overwrite them.
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
	}

	/**
	 * Loads the day names and fills the repeat label from the saved appointment. The label stays
	 * blank unless that appointment repeats; it shows Everyday when Content.off_week equals the
	 * full-week string, and off_week itself otherwise.
	 */
	private void initview() {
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

		tv_time_repeat_day = (TextView) findViewById(R.id.time_repeat_day);
		tv_time_repeat_day.setText("");
		if (Content.off_appoint != null && Content.off_week != null) {
			if (Content.off_week.equals(MonTuesWedThurFriSatSun)) {
				if (Content.off_appoint.isRepeat()) {
					tv_time_repeat_day.setText(Everyday);
				}

			} else {
				if (Content.off_appoint.isRepeat()) {
					tv_time_repeat_day.setText(Content.off_week);
				}
			}
		}
	}

	/**
	 * Both wheels share this listener. label chooses which field receives newValue, the item
	 * index, which equals the shown value.
	 */
	private void addChangingListener(WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (label.equals("hour")) {
					curHours = newValue;
					Log.i("tag", "curHours=" + curHours);
				} else if (label.equals("min")) {
					curMinutes = newValue;
					Log.i("tag", "curMinutes=" + curMinutes);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			Intent intent1 = new Intent(TimerOffActivity.this,
					FunctionActivity.class);
			startActivity(intent1);
			finish();
			break;
		// Opens the weekday picker. onActivityResult reacts only to request 300 coming back with
		// result 400.
		case R.id.time_rl:
			Intent intent = new Intent(TimerOffActivity.this,
					TimerRepeatOffActivity.class);
			startActivityForResult(intent, 300);
			break;
		case R.id.layout_top_right_text:
			// Zero-pads to two digits: 9 becomes "09" and 14 stays "14", giving times such as
			// "09:05".
			String shour;
			if (curHours < 10) {
				shour = "0" + String.valueOf(curHours);
			} else {
				shour = String.valueOf(curHours);
			}

			String smin;
			if (curMinutes < 10) {
				smin = "0" + String.valueOf(curMinutes);
			} else {
				smin = String.valueOf(curMinutes);
			}
			// Checked before anything else is built, so currDevice is non-null when its appliance
			// id is read below.
			if (Content.currUser == null || Content.currDevice == null) {
				Toast.makeText(TimerOffActivity.this,
						R.string.Deviceisnotconnected, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// weekdays are sent as digits 1 (Monday) to 7 (Sunday)
			StringBuilder sbuilder = new StringBuilder();
			sbuilder.append("");

			// Each day name found anywhere in set_off_week adds its digit in fixed
			// Monday-to-Sunday order. A string holding the Friday and Monday names therefore
			// yields "15", whatever order the names appear in.
			if (Content.set_off_week != null) {
				if (Content.set_off_week.indexOf(Mon) != -1) {
					sbuilder.append("1");
				}
				if (Content.set_off_week.indexOf(Tues) != -1) {
					sbuilder.append("2");
				}
				if (Content.set_off_week.indexOf(Wed) != -1) {
					sbuilder.append("3");
				}
				if (Content.set_off_week.indexOf(Thur) != -1) {
					sbuilder.append("4");
				}
				if (Content.set_off_week.indexOf(Fri) != -1) {
					sbuilder.append("5");
				}
				if (Content.set_off_week.indexOf(Sat) != -1) {
					sbuilder.append("6");
				}
				if (Content.set_off_week.indexOf(Sun) != -1) {
					sbuilder.append("7");
				}
			}


			String change_week = sbuilder.toString();

			// An empty digit string, from no chosen day or a null set_off_week, stops here before
			// the loading indicator is shown.
			if (change_week == null || "".equals(change_week)) {
				Toast.makeText(TimerOffActivity.this,
						R.string.select_one_week, Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				showLoad();
			} catch (Exception e1) {

			}
			Log.i("testLog", shour + ":" + smin);
			// Without a saved appointment a new one is added; otherwise the saved one is updated
			// under its existing id.
			if (Content.off_appoint == null) {
				set_off_appoint = new DeviceAppoint();
				set_off_appoint.setApplianceId(Content.currDevice
						.getApplianceId());
				set_off_appoint.setWeek(change_week);
				set_off_appoint.setTime(shour + ":" + smin);
				set_off_appoint.setSwitcher(false);
				set_off_appoint.setStatus(true);
				// Repeat follows the label. The label is non-blank only after a repeating
				// appointment was loaded or a non-empty week came back from the picker.
				if (!"".equals(tv_time_repeat_day.getText().toString())) {
					set_off_appoint.setRepeat(true);
				} else {
					set_off_appoint.setRepeat(false);
				}
				BusinessApi.getInstance().addDeviceAppoint(set_off_appoint,
						new ResponseHandler() {

							@Override
							public void DataReceive(String DataReceive) {

								// errCode 0 posts message 99, so the handler stores the
								// appointment and leaves. Any other code posts its text as message
								// 0. A reply without errCode posts nothing, so hideLoad is not
								// reached.
								JSONObject jsonObject = (JSONObject) JSONObject
										.parse(DataReceive);
								if (jsonObject.containsKey("errCode")) {
									int erroCode = jsonObject
											.getInteger("errCode");
									jsonObject.getString("errMsg");
									if (erroCode == 0) {

										UIHandler.sendEmptyMessage(99);
									} else {
										UIHandler.obtainMessage(
												0,
												StringUtils
														.errorCodeToString(erroCode))
												.sendToTarget();
										// These three codes also open SignInActivity and close
										// this screen, in addition to the toast.
										if (erroCode == 3106
												|| erroCode == 3204
												|| erroCode == 3205) {

											Intent intents_signin = new Intent(
													TimerOffActivity.this,
													SignInActivity.class);
											startActivity(intents_signin);
											finish();

										}
									}
								}

							}
						});

			} else {
				// Builds a new appointment carrying the saved id, so Content.off_appoint changes
				// only once the server confirms the update.
				set_off_appoint = new DeviceAppoint();
				set_off_appoint.setApplianceId(Content.currDevice
						.getApplianceId());
				set_off_appoint.setApplianceAppointId(Content.off_appoint
						.getApplianceAppointId());
				set_off_appoint.setWeek(change_week);
				set_off_appoint.setTime(shour + ":" + smin);
				set_off_appoint.setSwitcher(false);
				set_off_appoint.setStatus(true);
				// change_week is non-empty only if set_off_week held a day name, so set_off_week
				// is non-empty here and repeat is set to true.
				if (!"".equals(Content.set_off_week)) {
					set_off_appoint.setRepeat(true);
				} else {
					set_off_appoint.setRepeat(false);
				}
				BusinessApi.getInstance().updateDeviceAppoint(set_off_appoint,
						new ResponseHandler() {

							@Override
							public void DataReceive(String DataReceive) {

								JSONObject jsonObject = (JSONObject) JSONObject
										.parse(DataReceive);
								if (jsonObject.containsKey("errCode")) {
									int erroCode = jsonObject
											.getInteger("errCode");
									jsonObject.getString("errMsg");
									if (erroCode == 0) {

										UIHandler.sendEmptyMessage(99);
									} else {
										UIHandler.obtainMessage(
												0,
												StringUtils
														.errorCodeToString(erroCode))
												.sendToTarget();
										if (erroCode == 3106
												|| erroCode == 3204
												|| erroCode == 3205) {

											Intent intents_signin = new Intent(
													TimerOffActivity.this,
													SignInActivity.class);
											startActivity(intents_signin);
											finish();

										}
									}
								}

							}
						});
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's return with result 400 refreshes the label. A null set_off_week leaves
		// the label unchanged, and an empty one clears it.
		if (requestCode == 300 && resultCode == 400) {
			if (Content.set_off_week != null) {
				tv_time_repeat_day.setText("");
				if (Content.set_off_week.equals(MonTuesWedThurFriSatSun)) {

					if (!"".equals(Content.set_off_week)) {
						tv_time_repeat_day.setText(Everyday);
					}

				} else {
					if (!"".equals(Content.set_off_week)) {
						tv_time_repeat_day.setText(Content.set_off_week);
					}
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		Intent intent1 = new Intent(TimerOffActivity.this,
				FunctionActivity.class);
		startActivity(intent1);
		finish();
	}
}
