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

public class FragmentOfDeviceControl4 extends Fragment {

	private ImageView start;
	private ImageView mode;
	private ImageView fan;
	private ImageView power;
	private ImageView eco;
	private ImageView home_updown, home_leftright, dehumidification;

	public FragmentOfDeviceControl4() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_devicecontrol_4,
				container, false);
		start = (ImageView) rootView.findViewById(R.id.home_start);
		mode = (ImageView) rootView.findViewById(R.id.home_mode);
		fan = (ImageView) rootView.findViewById(R.id.home_fan);
		power = (ImageView) rootView.findViewById(R.id.home_power);
		home_updown = (ImageView) rootView.findViewById(R.id.home_updown);
		home_leftright = (ImageView) rootView.findViewById(R.id.home_leftright);
		eco = (ImageView) rootView.findViewById(R.id.home_eco);
		dehumidification = (ImageView) rootView
				.findViewById(R.id.home_dehumidification);

		// This is the same grow-in used on the other pages: the scale goes from 0 to 1 about each
		// view's centre over 800 ms, plays once and is held at full size by fillAfter.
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
		dehumidification.startAnimation(sa);

		return rootView;
	}

	public void update(DeviceStatus deviceStatus) {
		// A null status returns before any button changes.
		if (deviceStatus == null) {
			return;
		}
		if (deviceStatus.updownFan == 1) {
			home_updown.setImageResource(R.drawable.button_shake_updown_select);
		} else {
			home_updown.setImageResource(R.drawable.button_shake_updown);
		}
		if (deviceStatus.leftRightFan == 1) {
			home_leftright
					.setImageResource(R.drawable.button_shake_leftright_select);
		} else {
			home_leftright.setImageResource(R.drawable.button_shake_leftright);
		}
		if (deviceStatus != null) {
			// The power button follows tubro; a value of 1 highlights it and anything else shows
			// it plain.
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
		// Only mode equal to 6 highlights the dehumidification button; for example, mode 2 shows
		// it plain.
		if (deviceStatus.mode == 6) {
			dehumidification.setImageResource(R.drawable.button_dehumidification_select);
		} else {
			dehumidification.setImageResource(R.drawable.button_dehumidification);
		}
	}

}
