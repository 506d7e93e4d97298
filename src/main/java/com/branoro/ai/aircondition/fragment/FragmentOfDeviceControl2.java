package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mideaoem.data.DeviceStatus;
import com.branoro.residential.R;

public class FragmentOfDeviceControl2 extends Fragment {
	
	private ImageView home_updown;
	private ImageView home_leftright;
	private ImageView home_eco;
	private ImageView home_fahrenheit;

	public FragmentOfDeviceControl2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_devicecontrol_2,
				container, false);
		home_updown = (ImageView) rootView.findViewById(R.id.home_updown);
		home_leftright = (ImageView) rootView.findViewById(R.id.home_leftright);
		home_eco = (ImageView) rootView.findViewById(R.id.home_eco);
		home_fahrenheit = (ImageView) rootView
				.findViewById(R.id.home_fahrenheit);

		return rootView;
	}
	
	/*
	 * 当事件发生时调用这个放啊，更新界面
	 */
	public void update(DeviceStatus deviceStatus) {
		// deviceStatus must not be null, because this first field read would throw
		// NullPointerException. Every flag is on only at exactly 1; 0 or any other value shows the
		// plain image.
		if (deviceStatus.updownFan == 1) {
			home_updown.setImageResource(R.drawable.button_shake_updown_select);
		} else {
			home_updown.setImageResource(R.drawable.button_shake_updown);
		}
		if (deviceStatus.leftRightFan == 1) {
			home_leftright.setImageResource(R.drawable.button_shake_leftright_select);
		} else {
			home_leftright.setImageResource(R.drawable.button_shake_leftright);
		}
		if (deviceStatus.eco == 1) {
			home_eco.setImageResource(R.drawable.button_eco_select);
		} else {
			home_eco.setImageResource(R.drawable.button_eco);
		}
		if (deviceStatus.tempUnit == 1) {
			home_fahrenheit.setImageResource(R.drawable.button_fahrenheit_select);
		} else {
			home_fahrenheit.setImageResource(R.drawable.button_fahrenheit);
		}
	}
}
