/*
 * Shows one page of air-conditioner control buttons and restyles them from device state.
 * onCreateView inflates the layout, caches eight ImageView references and plays a grow-in
 * animation on each. update and updateBlowingAvoid then swap buttons between their plain and
 * _select drawables. Both read the cached fields, so they must run only after onCreateView has
 * returned.
 */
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

public class FragmentOfDeviceControl1 extends Fragment {
	private ImageView start;
	private ImageView mode;
	private ImageView fan;
	private ImageView power;
	private ImageView eco;
	private ImageView windBlowing, windAvoid;
	private ImageView dehumidification;

	public FragmentOfDeviceControl1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_devicecontrol_1,
				container, false);
		start = (ImageView) rootView.findViewById(R.id.home_start);
		mode = (ImageView) rootView.findViewById(R.id.home_mode);
		fan = (ImageView) rootView.findViewById(R.id.home_fan);
		power = (ImageView) rootView.findViewById(R.id.home_power);
		eco = (ImageView) rootView.findViewById(R.id.home_eco);

		windBlowing = (ImageView) rootView
				.findViewById(R.id.home_wind_blowing);
		windAvoid = (ImageView) rootView.findViewById(R.id.home_wind_avoid);

		dehumidification = (ImageView) rootView
				.findViewById(R.id.home_dehumidification);

		// One ScaleAnimation is shared by every button: each grows from zero to full size in both
		// axes about its own centre (pivot 0.5 of its own width and height) over 800 ms and plays
		// once, and fillAfter holds the full size afterwards.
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

		windAvoid.startAnimation(sa);
		windBlowing.startAnimation(sa);

		dehumidification.startAnimation(sa);
		return rootView;
	}

	/*
	 * 当事件发生时调用这个放啊，更新界面
	 */
	public void update(DeviceStatus deviceStatus) {
		// A null status leaves every button as it was.
		if (deviceStatus == null) {
			return;
		}
		if (deviceStatus != null) {
			// The power button follows the tubro field; only the value 1 highlights it.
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
		// Only a mode value of exactly 6 highlights the dehumidification button; any other value
		// shows it plain.
		if (deviceStatus.mode == 6) {
			dehumidification.setImageResource(R.drawable.button_dehumidification_select);
		} else {
			dehumidification.setImageResource(R.drawable.button_dehumidification);
		}
	}
	
	/**
	 * Each argument counts as on only when it equals 0x1. The avoid check runs second and resets
	 * the blowing image, so blowing = 1 with avoid = 1 ends with avoid selected and blowing plain.
	 * At most one of the two is ever highlighted.
	 */
	public void updateBlowingAvoid(byte blowing, byte avoid) {
		if (blowing == 0x1) {
			windBlowing.setImageResource(R.drawable.button_wind_blowing_select);
			windAvoid.setImageResource(R.drawable.button_wind_avoid);
		} else {
			windBlowing.setImageResource(R.drawable.button_wind_blowing);
		}
		if (avoid == 0x1) {
			windAvoid.setImageResource(R.drawable.button_wind_avoid_select);
			windBlowing.setImageResource(R.drawable.button_wind_blowing);
		} else {
			windAvoid.setImageResource(R.drawable.button_wind_avoid);
		}
	}
}
