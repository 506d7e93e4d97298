/*
 * Lets the user choose a time of day on two cyclic wheels and a set of weekdays, then creates or
 * updates a device appointment through BusinessApi. State is shared with other screens through
 * static Content fields. on_appoint holds the existing appointment or null, on_week holds its
 * days, set_on_week holds the days picked in TimerRepeatActivity, and currUser and currDevice must
 * both be set before saving. Server replies are posted to UIHandler. Code 99 commits the edited
 * appointment into Content.on_appoint and returns to FunctionActivity. Code 0 shows the error text
 * and throws away the edited copy.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 类名:定时器的几个时间选择界面<br>
 */
public class TimerActivity extends BaseActivity {
	private int curHours;
	private int curMinutes;
	private Handler UIHandler;
	private DeviceAppoint set_on_appoint;
	String MonTuesWedThurFriSatSun;
	private TextView tv_time_repeat_day;
	private boolean timeScrolled = false;
	private boolean timeChanged = false;
	private String Mon;
	private String Tues;
	private String Wed;
	private String Thur;
	private String Fri;
	private String Sat;
	private String Sun;
	private String Everyday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_timer);

		super.onCreate(savedInstanceState);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.Timeron);
		initTopRight(true, 1, R.string.ok);
		// Every message ends with hideLoad, whichever case ran. On failure, set_on_appoint is
		// reset to the stored appointment so the unsaved edit is dropped.
		UIHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
					TimerActivity.this.set_on_appoint = Content.on_appoint;
					break;
				case 99:
					// Content.on_appoint is replaced only here, after the server reports success.
					Content.on_appoint = TimerActivity.this.set_on_appoint;
					Intent intent = new Intent(TimerActivity.this, FunctionActivity.class);
					startActivity(intent);
					TimerActivity.this.finish();
					break;

				default:
					break;
				}
				hideLoad();
			}

		};
		initview();
		// 添加界面时间控制器
		WheelView hours = (WheelView) findViewById(R.id.hour);
		// Both wheels start at 0, so an item index equals the value it shows. That is why
		// setCurrentItem(curHours) selects that hour, and why the listener can store newValue
		// directly.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
		hours.setViewAdapter(hourAdapter);
		hours.setCyclic(true);
		WheelView mins = (WheelView) findViewById(R.id.mins);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		mins.setViewAdapter(minAdapter);
		mins.setCyclic(true);

		SharedPreferencesTool.getStringBySharedPreferences(TimerActivity.this, "userLogin", "0");
		Calendar calendar = Calendar.getInstance();
		// With no stored appointment, the wheels start at the current clock time. Otherwise the
		// stored "HH:mm" is split at the colon: "07:30" has its colon at index 2, giving 7 hours
		// and 30 minutes. A time with no colon makes substring(0, -1) throw.
		if (Content.on_appoint == null) {
			curHours = calendar.get(Calendar.HOUR_OF_DAY);// 获取当前小时
			curMinutes = calendar.get(Calendar.MINUTE);// 获取当前分钟
		} else {
			String time_string = Content.on_appoint.getTime();
			int colon = time_string.indexOf(":");
			curHours = Integer.parseInt(time_string.substring(0, colon));

			curMinutes = Integer.parseInt(time_string.substring(colon + 1, time_string.length()));

		}
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);

		// These listeners keep curHours and curMinutes in step with the wheels, and onClick reads
		// those fields when the user confirms.
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");

	}

	/**
	 * Loads the localized day names used to turn set_on_week into digits. The repeat label shows
	 * Everyday when on_week equals the all-days string and the appointment repeats. It shows
	 * on_week itself when the appointment repeats with other days, and stays blank in every other
	 * case.
	 */
	private void initview() {
		MonTuesWedThurFriSatSun = getResources().getString(R.string.MonTuesWedThurFriSatSun);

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
		if (Content.on_appoint != null) {
			if (Content.on_week != null) {
				if (Content.on_week.equals(MonTuesWedThurFriSatSun)) {
					if (Content.on_appoint.isRepeat()) {
						tv_time_repeat_day.setText(Everyday);
					}
				} else {
					if (Content.on_appoint.isRepeat()) {
						tv_time_repeat_day.setText(Content.on_week);
					}
				}
			}
		}
	}



	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// The label string chooses which field to update, and any other label is ignored.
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
		case R.id.layout_top_left: {
			// Going back starts FunctionActivity explicitly and then finishes, instead of only
			// popping this screen.
			Intent intent = new Intent(this, FunctionActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.time_rl:
			Intent intent = new Intent(this, TimerRepeatActivity.class);
			// The result comes back in onActivityResult and is accepted only with request code 100
			// and result code 200.
			startActivityForResult(intent, 100);
			break;
		case R.id.layout_top_right_text:

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			formatter.format(curDate);
			formatter.setTimeZone(TimeZone.getDefault());
			formatter.format(curDate);
			// Each value is padded to two digits, so hour 7 and minute 5 become "07" and "05",
			// which are sent as "07:05".
			String shour = curHours < 10 ? ("0" + String.valueOf(curHours)) : String.valueOf(curHours);
			String smin = curMinutes < 10 ? ("0" + String.valueOf(curMinutes)) : String.valueOf(curMinutes);
			if (Content.currUser != null && Content.currDevice != null) {
				StringBuilder sbuilder = new StringBuilder();
				sbuilder.append("");
				// Each localized day name found anywhere in set_on_week adds its digit. Digits are
				// always added Monday first, so text naming Wednesday and Monday in any order
				// gives "13".
				if (Content.set_on_week != null) {
					if (Content.set_on_week.indexOf(Mon) != -1) {
						sbuilder.append("1");
					}
					if (Content.set_on_week.indexOf(Tues) != -1) {
						sbuilder.append("2");
					}
					if (Content.set_on_week.indexOf(Wed) != -1) {
						sbuilder.append("3");
					}
					if (Content.set_on_week.indexOf(Thur) != -1) {
						sbuilder.append("4");
					}
					if (Content.set_on_week.indexOf(Fri) != -1) {
						sbuilder.append("5");
					}
					if (Content.set_on_week.indexOf(Sat) != -1) {
						sbuilder.append("6");
					}
					if (Content.set_on_week.indexOf(Sun) != -1) {
						sbuilder.append("7");
					}
				}
				String change_week = sbuilder.toString();
				Log.d("tag", "Content.set_on_week=" + Content.set_on_week);
				Log.d("tag", "change_week=" + change_week);
				// An empty digit string shows a toast and stops here, so nothing is sent and no
				// loading indicator appears. A null set_on_week also ends up here.
				if (change_week == null || "".equals(change_week)) {
					Toast.makeText(this, R.string.select_one_week, Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					showLoad();
				} catch (Exception e) {

				}
				// A null stored appointment means a new one is added. Otherwise the existing entry
				// is updated.
				if (Content.on_appoint == null) {
					set_on_appoint = new DeviceAppoint();
					set_on_appoint.setApplianceId(Content.currDevice.getApplianceId());
					set_on_appoint.setWeek(change_week);
					set_on_appoint.setTime(shour + ":" + smin);
					set_on_appoint.setSwitcher(true);
					set_on_appoint.setStatus(true);
					// For a new appointment, repeat follows whether the repeat label currently
					// shows any text.
					if (!tv_time_repeat_day.getText().toString().equals("")) {
						set_on_appoint.setRepeat(true);
					} else {
						set_on_appoint.setRepeat(false);
					}
					BusinessApi.getInstance().addDeviceAppoint(set_on_appoint, new ResponseHandler() {

						@Override
						public void DataReceive(String json) {

							// A reply without an errCode key posts nothing, so the loading
							// indicator stays visible.
							JSONObject jsonObject = (JSONObject) JSONObject.parse(json);

							if (jsonObject.containsKey("errCode")) {
								int erroCode = jsonObject.getInteger("errCode");
								jsonObject.getString("errMsg");
								if (erroCode == 0) {
									UIHandler.sendEmptyMessage(99);

								} else {
									UIHandler.obtainMessage(0, StringUtils.errorCodeToString(erroCode)).sendToTarget();
									// For these three codes, the error toast is queued first. Then
									// the sign-in screen is opened and this screen is finished.
									if (erroCode == 3106 || erroCode == 3204
											|| erroCode == 3205) {
										Intent intents_signin = new Intent(TimerActivity.this, SignInActivity.class);
										startActivity(intents_signin);
										TimerActivity.this.finish();
									}
								}
							}

						}
					});
				} else {
					// A separate copy, so the global appointment only changes once the server
					// confirms the update.
					set_on_appoint = new DeviceAppoint();
					set_on_appoint.setApplianceId(Content.currDevice.getApplianceId());
					// The existing appointment id is copied in, and it identifies which server
					// entry the update changes.
					set_on_appoint.setApplianceAppointId(Content.on_appoint.getApplianceAppointId());
					set_on_appoint.setWeek(change_week);
					set_on_appoint.setTime(shour + ":" + smin);
					set_on_appoint.setSwitcher(true);
					set_on_appoint.setStatus(true);
					// For an update, repeat follows whether set_on_week is non-empty, not the
					// label text.
					if (!"".equals(Content.set_on_week)) {
						set_on_appoint.setRepeat(true);
					} else {
						set_on_appoint.setRepeat(false);
					}
					// The update reply is handled the same way as the add reply: 99 on success,
					// and 0 with error text otherwise.
					BusinessApi.getInstance().updateDeviceAppoint(set_on_appoint, new ResponseHandler() {

						@Override
						public void DataReceive(String json) {

							JSONObject jsonObject = (JSONObject) JSONObject.parse(json);

							if (jsonObject.containsKey("errCode")) {
								int erroCode = jsonObject.getInteger("errCode");
								jsonObject.getString("errMsg");
								if (erroCode == 0) {
									UIHandler.sendEmptyMessage(99);

								} else {
									UIHandler.obtainMessage(0, StringUtils.errorCodeToString(erroCode)).sendToTarget();
									if (erroCode == 3106 || erroCode == 3204
											|| erroCode == 3205) {
										Intent intents_signin = new Intent(TimerActivity.this, SignInActivity.class);
										startActivity(intents_signin);
										TimerActivity.this.finish();
									}
								}
							}

						}
					});
				}
			} else {
				Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null set_on_week leaves the label as it was. The full all-days string is shown as
		// Everyday, and any other non-empty value is shown as it is.
		if (requestCode == 100 && resultCode == 200) {
			String week = Content.set_on_week;
			if (week == null) {
				return;
			}
			tv_time_repeat_day.setText("");
			if (Content.set_on_week.equals(MonTuesWedThurFriSatSun)) {
				if (!"".equals(Content.set_on_week)) {
					tv_time_repeat_day.setText(Everyday);
				}
			} else {
				if (!"".equals(Content.set_on_week)) {
					tv_time_repeat_day.setText(Content.set_on_week);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key does the same as the top-left back area, starting FunctionActivity
		// and then finishing.
		Intent intent = new Intent(this, FunctionActivity.class);
		startActivity(intent);
		finish();
	}
}
