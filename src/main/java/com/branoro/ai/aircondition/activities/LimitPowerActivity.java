package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.residential.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.FloatNumericWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 能耗限额控制：限额关闭时用滚轮选电量和时长并开启，开启时显示限额和时长并可关闭
 */
public class LimitPowerActivity extends BaseActivity implements View.OnClickListener {

	private static final int MSG_ERROR = 0;
	private static final int MSG_LIMIT = 1;
	private static final int MSG_RANGE = 2;
	private static final int MSG_DONE = 3;

	private BusinessApi bapi = BusinessApi.getInstance();
	private Handler UIHandler;
	private ViewGroup customPager;
	private Button btn_action;
	private FloatNumericWheelAdapter powerAdapter;
	private boolean isLimitOn;
	private int powerIndex, hourIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_power);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.limit_power);
		customPager = (ViewGroup) findViewById(R.id.customPager);
		btn_action = (Button) findViewById(R.id.btn_action);
		btn_action.setOnClickListener(this);
		setHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		query();
	}

	private void query() {
		if (Content.currDevice == null) {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			return;
		}
		showLoad();
		bapi.energyLimitQuery(Content.currDevice.getApplianceId(), new LimitHandler(MSG_LIMIT));
	}

	/** Posts the reply's result to UIHandler as what, or its error code as MSG_ERROR. */
	private class LimitHandler implements ResponseHandler {
		private int what;

		LimitHandler(int what) {
			this.what = what;
		}

		@Override
		public void DataReceive(String json) {
			JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
			int errCode = jsonObject.getIntValue("errCode");
			if (errCode == 0) {
				UIHandler.obtainMessage(what, jsonObject.getJSONObject("result")).sendToTarget();
			} else {
				UIHandler.obtainMessage(MSG_ERROR, errCode).sendToTarget();
			}
		}
	}

	private void setHandler() {
		UIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideLoad();
				switch (msg.what) {
				case MSG_ERROR:
					int code = (Integer) msg.obj;
					Toast.makeText(LimitPowerActivity.this, StringUtils.errorCodeToString(code), Toast.LENGTH_SHORT).show();
					if (code == 3106 || code == 3205) {
						Intent intent_signin = new Intent(LimitPowerActivity.this, SignInActivity.class);
						startActivity(intent_signin);
						finish();
					}
					break;
				case MSG_LIMIT:
					JSONObject limit = (JSONObject) msg.obj;
					isLimitOn = limit != null && limit.getIntValue("status") == 1;
					if (isLimitOn) {
						showLimit(limit.getFloatValue("limitValue"), limit.getIntValue("time"));
					} else {
						// 限额未开启时先查询可设置的电量范围
						showLoad();
						bapi.energyLimitQueryRange(Content.currDevice.getApplianceId(), new LimitHandler(MSG_RANGE));
					}
					break;
				case MSG_RANGE:
					JSONObject range = (JSONObject) msg.obj;
					showWheels(range.getFloatValue("minValue"), range.getFloatValue("maxValue"));
					break;
				case MSG_DONE:
					query();
					break;
				default:
					break;
				}
			}
		};
	}

	private void showLimit(float limitValue, int time) {
		customPager.removeAllViews();
		View page = LayoutInflater.from(this).inflate(R.layout.layout_power_timer, customPager, true);
		((TextView) page.findViewById(R.id.tv_limit)).setText(limitValue + " kWh");
		((TextView) page.findViewById(R.id.tv_time)).setText(time + " " + getString(R.string.hours));
		btn_action.setText(R.string.Cancel);
	}

	private void showWheels(float minValue, float maxValue) {
		customPager.removeAllViews();
		View page = LayoutInflater.from(this).inflate(R.layout.layout_limit_power, customPager, true);
		WheelView wv_power = (WheelView) page.findViewById(R.id.wv_power);
		WheelView wv_hour = (WheelView) page.findViewById(R.id.wv_hour);
		// 范围不超过2度时按0.1度，否则按0.5度调节
		powerAdapter = new FloatNumericWheelAdapter(this, minValue, maxValue, "%.1f");
		powerAdapter.setItemValue((int) maxValue);
		wv_power.setViewAdapter(powerAdapter);
		wv_hour.setViewAdapter(new NumericWheelAdapter(this, 1, 24, "%d"));
		powerIndex = 0;
		hourIndex = 0;
		wv_power.setCurrentItem(0);
		wv_hour.setCurrentItem(0);
		wv_power.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				powerIndex = newValue;
			}
		});
		wv_hour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				hourIndex = newValue;
			}
		});
		btn_action.setText(R.string.start);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.btn_action:
			if (Content.currDevice == null) {
				Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();
			} else if (isLimitOn) {
				showLoad();
				bapi.energyLimitClose(Content.currDevice.getApplianceId(), new LimitHandler(MSG_DONE));
			} else if (powerAdapter != null) {
				float limitValue = Float.parseFloat(powerAdapter.getItemText(powerIndex).toString());
				showLoad();
				bapi.energyLimitOpen(Content.currDevice.getApplianceId(), limitValue, hourIndex + 1,
						new LimitHandler(MSG_DONE));
			}
			break;
		default:
			break;
		}
	}
}
