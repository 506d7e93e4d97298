package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.example.mideaoem.data.DeviceStatus;
import com.branoro.residential.R;

public class FragmentOfDeviceControl3 extends Fragment {

	private ImageView start;
	private ImageView mode;
	private ImageView fan;
	private ImageView power;
	private ImageView eco;
	private ImageView home_updown;
	private ImageView home_leftright;
	private ImageView home_fahrenheit;

	public FragmentOfDeviceControl3() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_devicecontrol_3,
				container, false);
		start = (ImageView) rootView.findViewById(R.id.home_start);
		mode = (ImageView) rootView.findViewById(R.id.home_mode);
		fan = (ImageView) rootView.findViewById(R.id.home_fan);
		power = (ImageView) rootView.findViewById(R.id.home_power);
		eco = (ImageView) rootView.findViewById(R.id.home_eco);
		home_updown = (ImageView) rootView.findViewById(R.id.home_updown);
		home_leftright = (ImageView) rootView.findViewById(R.id.home_leftright);
		home_fahrenheit = (ImageView) rootView
				.findViewById(R.id.home_fahrenheit);

		// All eight buttons share one animation: each scales from 0 to 1 about its own centre in
		// 800 ms and plays once, and fillAfter keeps it at full size.
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(800);
		sa.setFillAfter(true);
		sa.setRepeatCount(0);
		start.startAnimation(sa);
		mode.startAnimation(sa);
		fan.startAnimation(sa);
		power.startAnimation(sa);
		eco.startAnimation(sa);
		home_updown.startAnimation(sa);
		home_leftright.startAnimation(sa);
		home_fahrenheit.startAnimation(sa);
		return rootView;
	}

	/*
	 * 当事件发生时调用这个放啊，更新界面
	 */
	public void update(DeviceStatus deviceStatus) {
		// A null status returns before any button changes.
		if (deviceStatus == null) {
			return;
		}
		if (deviceStatus != null) {
			// The power button follows the tubro field; only tubro equal to 1 highlights it.
			if (deviceStatus.tubro == 1) {
				power.setImageResource(R.drawable.button_power_select);
			} else {
				power.setImageResource(R.drawable.button_power);
			}
		}
		if (deviceStatus.eco == 1) {
			eco.setImageResource(R.drawable.button_eco_select);
		} else {
			eco.setImageResource(R.drawable.button_eco);
		}
		// The up/down and left/right buttons are each highlighted only when their field is exactly
		// 1.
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
		// tempUnit equal to 1 highlights the Fahrenheit button; any other value, such as 0, shows
		// it plain.
		if (deviceStatus.tempUnit == 1) {
			home_fahrenheit.setImageResource(R.drawable.button_fahrenheit_select);
		} else {
			home_fahrenheit.setImageResource(R.drawable.button_fahrenheit);
		}
	}
}
