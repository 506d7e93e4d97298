package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mideaoem.data.DeviceStatus;
import com.branoro.residential.R;

public class FragmentOfDeviceControl5 extends Fragment {

	private ImageView home_eco, home_fahrenheit;

	public FragmentOfDeviceControl5() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_devicecontrol_5,
				container, false);
		home_eco = (ImageView) rootView.findViewById(R.id.home_eco);
		home_fahrenheit = (ImageView) rootView
				.findViewById(R.id.home_fahrenheit);

		return rootView;
	}

	public void update(DeviceStatus deviceStatus) {
		// deviceStatus must be non-null, or this first read throws NullPointerException. Each flag
		// is on only when it equals 1, so eco = 1 with tempUnit = 0 highlights eco and leaves
		// Fahrenheit plain.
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
