/*
 * Lets the user view, set and cancel an energy limit on the current device. Each server call goes
 * through BusinessApi with a LimitHandler, which posts the reply to UIHandler so it is handled on
 * the main thread. Turning the switch on, or tapping bill_control, first asks for the allowed
 * range, then shows the wheel dialog; confirming there opens the limit. Turning the switch off
 * closes the limit. Either change ends in MSG_DONE, which queries again, so the switch and text
 * are set from the server's answer. isLimitOn holds the last queried state, and the switch is put
 * back to it whenever a change is refused or cancelled.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.residential.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.FloatNumericWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 能耗限额控制：开关开启时用滚轮选限额电量和时长，关闭时取消限额
 */
public class LimitPowerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message kinds for UIHandler. MSG_LIMIT, MSG_RANGE and MSG_DONE also tag which request a
	 * LimitHandler serves, so an error message carries that tag in arg1.
	 */
	private static final int MSG_ERROR = 0;
	private static final int MSG_LIMIT = 1;
	private static final int MSG_RANGE = 2;
	private static final int MSG_DONE = 3;

	private BusinessApi bapi = BusinessApi.getInstance();
	private Handler UIHandler;
	private TextView tv_limit;
	private CheckBox check_switch;
	/**
	 * Last limit state reported by the query. A CheckBox flips itself before onClick runs, so this
	 * value is what the switch is reset to when a change does not go through.
	 */
	private boolean isLimitOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_power);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.limit_power);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		check_switch = (CheckBox) findViewById(R.id.check_switch);
		check_switch.setOnClickListener(this);
		findViewById(R.id.bill_control).setOnClickListener(this);
		setHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries on every resume, so the switch and text are refreshed whenever the user comes
		// back to the screen.
		query();
	}

	private void query() {
		if (Content.currDevice == null) {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			// Returns before showLoad, so no loading state is left waiting for a reply that never
			// comes.
			return;
		}
		showLoad();
		bapi.energyLimitQuery(Content.currDevice.getApplianceId(), new LimitHandler(MSG_LIMIT));
	}

	/** Posts the reply's result to UIHandler as what, or its error code as MSG_ERROR. */
	private class LimitHandler implements ResponseHandler {
		/**
		 * The message kind posted on success, and the arg1 of the MSG_ERROR message on failure.
		 */
		private int what;

		LimitHandler(int what) {
			this.what = what;
		}

		@Override
		public void DataReceive(String json) {
			JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
			int errCode = jsonObject.getIntValue("errCode");
			if (errCode == 0) {
				// On errCode 0 the result object goes to UIHandler as msg.obj. Any other code is
				// posted as MSG_ERROR, with arg1 set to the request kind and arg2 to the code.
				UIHandler.obtainMessage(what, jsonObject.getJSONObject("result")).sendToTarget();
			} else {
				UIHandler.obtainMessage(MSG_ERROR, what, errCode).sendToTarget();
			}
		}
	}

	private void setHandler() {
		UIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply, success or error, ends the loading state shown before its request.
				hideLoad();
				switch (msg.what) {
				case MSG_ERROR:
					check_switch.setChecked(isLimitOn);
					// A failed range query shows its own message instead of the text for the code.
					if (msg.arg1 == MSG_RANGE) {
						Toast.makeText(LimitPowerActivity.this, R.string.request_limit_powe_range, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LimitPowerActivity.this, StringUtils.errorCodeToString(msg.arg2), Toast.LENGTH_SHORT).show();
					}
					// For codes 3106 and 3205 the screen also opens SignInActivity and closes
					// itself.
					if (msg.arg2 == 3106 || msg.arg2 == 3205) {
						Intent intent_signin = new Intent(LimitPowerActivity.this, SignInActivity.class);
						startActivity(intent_signin);
						finish();
					}
					break;
				case MSG_LIMIT:
					JSONObject limit = (JSONObject) msg.obj;
					// A null result counts as no limit, and only status 1 means on. Example:
					// limitValue 2.5 and time 3 give the limit_power text, then "  2.5 kWh / 3 ",
					// then the hours text.
					isLimitOn = limit != null && limit.getIntValue("status") == 1;
					check_switch.setChecked(isLimitOn);
					if (isLimitOn) {
						tv_limit.setText(getString(R.string.limit_power) + "  " + limit.getFloatValue("limitValue")
								+ " kWh / " + limit.getIntValue("time") + " " + getString(R.string.hours));
					} else {
						tv_limit.setText(R.string.limit_power);
					}
					break;
				case MSG_RANGE:
					JSONObject range = (JSONObject) msg.obj;
					showLimitDialog(range.getFloatValue("minValue"), range.getFloatValue("maxValue"));
					break;
				case MSG_DONE:
					// After a limit is opened or closed, the state is queried again rather than
					// assumed.
					query();
					break;
				default:
					break;
				}
			}
		};
	}

	/** 限额电量（0.1或0.5度一档）和时长（小时）的选择框，确定后开启限额 */
	private void showLimitDialog(float minValue, float maxValue) {
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		// Both layouts are inflated into one vertical container, power wheel above hour wheel, and
		// that container becomes the dialog's whole view.
		View.inflate(this, R.layout.layout_limit_power, view);
		View.inflate(this, R.layout.layout_power_timer, view);
		final WheelView wv_power = (WheelView) view.findViewById(R.id.wv_power);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		// 范围不超过2度时按0.1度，否则按0.5度调节
		final FloatNumericWheelAdapter powerAdapter = new FloatNumericWheelAdapter(this, minValue, maxValue, "%.1f");
		powerAdapter.setItemValue((int) maxValue);
		wv_power.setViewAdapter(powerAdapter);
		// The hour wheel lists 1 to 24, so item index 0 is 1 hour and index 23 is 24 hours; hence
		// getCurrentItem() + 1 below.
		wv_hour.setViewAdapter(new NumericWheelAdapter(this, 1, 24, "%d"));
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The limit is read back from the wheel's formatted text; for example, the
					// item "2.5" parses to 2.5f.
					float limitValue = Float.parseFloat(powerAdapter.getItemText(wv_power.getCurrentItem()).toString());
					showLoad();
					bapi.energyLimitOpen(Content.currDevice.getApplianceId(), limitValue, wv_hour.getCurrentItem() + 1,
							new LimitHandler(MSG_DONE));
				} else {
					// Cancel leaves the limit as it was, so the switch is put back to the queried
					// state.
					check_switch.setChecked(isLimitOn);
				}
			}
		};
		new AlertDialog.Builder(this).setView(view).setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.Cancel, listener).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.check_switch:
		case R.id.bill_control:
			if (Content.currDevice == null) {
				// Undoes the CheckBox's own toggle, since no request is sent.
				check_switch.setChecked(isLimitOn);
				Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			} else if (v.getId() == R.id.check_switch && isLimitOn) {
				showLoad();
				bapi.energyLimitClose(Content.currDevice.getApplianceId(), new LimitHandler(MSG_DONE));
			} else {
				// 先查询可设置的限额范围，再弹出选择框
				showLoad();
				bapi.energyLimitQueryRange(Content.currDevice.getApplianceId(), new LimitHandler(MSG_RANGE));
			}
			break;
		default:
			break;
		}
	}
}
