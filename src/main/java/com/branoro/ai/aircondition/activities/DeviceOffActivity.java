/*
 * Shows the powered-off screen with a home button, a title and a "more" icon in the header.
 * Tapping imgView00 opens DeviceControlActivity and finishes this screen.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.mideaoem.data.DeviceStatus;
import com.branoro.residential.R;

public class DeviceOffActivity extends BaseActivity implements
	View.OnClickListener {
	public DeviceStatus statusoff;
    public byte[] order;
    public byte protocol=3;
    public int temp_set=26;
    public byte powerStatus=0;
    public byte modeStatus=2;
    public byte fanSpeedStatus=60;
    public byte ecoStatus=0;
    public byte superFanStatus=0;
    public byte updownFanStatus=0;
    public byte leftRightFanStatus=0;
    public byte tempUnitStatus=0;
    public byte cleanFanTimeStatus=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_off);
		initTopLeft(true, R.drawable.icon_home);
		initTitle(R.string.Primier);
		initTopRight(true, 0, R.drawable.icon_more);
		initView();
	}


	private void initView() {
	}

	@Override
	public void onClick(View v) {
		Intent to_function;
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		// Finishing right after starting DeviceControlActivity removes this screen from the back
		// stack, so Back from the control screen does not land here again.
		case R.id.imgView00:
			to_function = new Intent(this, DeviceControlActivity.class);
			startActivity(to_function);
			finish();
			break;
		default:
			break;
		}
	}

}
