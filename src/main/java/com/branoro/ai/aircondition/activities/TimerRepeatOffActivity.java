/*
 * Lets the user pick the weekdays on which the off-timer repeats, sharing its state with the rest
 * of the app through static fields on Content. On creation it ticks the days already stored in
 * Content. Tapping a day row toggles that day's tick icon together with its boolean flag. The back
 * arrow or the system Back key joins the ticked day labels, in Monday-to-Sunday order, into
 * Content.set_off_week, sets the repeat flag and returns result code 400. Only the back arrow also
 * saves the string to shared preferences, while the Cancel text just closes the screen.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.residential.R;

public class TimerRepeatOffActivity extends BaseActivity implements
		View.OnClickListener {

	String MonTuesWedThurFriSatSun;
	/**
	 * Localized day labels used both to detect days in a stored string and to build a new one, so
	 * the stored format is these labels joined with no separator.
	 */
	private String Mon;
	private String Tues;
	private String Wed;
	private String Thur;
	private String Fri;
	private String Sat;
	private String Sun;
	private String Everyday;

	/**
	 * Each flag mirrors whether its day's tick icon is visible; initview and onClick always change
	 * a flag and its icon together.
	 */
	boolean isMonday;
	boolean isTuesday;
	boolean isWednesday;
	boolean isThursday;
	boolean isFriday;
	boolean isSaturday;
	boolean isSunday;

	private ImageView iv_Monday_register_icon;
	private ImageView iv_Tuesday_register_icon;
	private ImageView iv_Wednesday_register_icon;
	private ImageView iv_Thursday_register_icon;
	private ImageView iv_Friday_register_icon;
	private ImageView iv_Saturday_register_icon;
	private ImageView iv_Sunday_register_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_timer_repeat);
		super.onCreate(savedInstanceState);
		initTitle(R.string.Repeat);
		initTopLeft(true, R.drawable.icon_back);
		// The back icon (top left) and the Cancel text (top right) are handled in onClick as
		// layout_top_left and layout_top_right_text.
		initTopRight(true, 1, R.string.Cancel);
		initview();
	}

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

		RelativeLayout re1 = (RelativeLayout) findViewById(R.id.layout1);
		RelativeLayout re2 = (RelativeLayout) findViewById(R.id.layout2);
		RelativeLayout re3 = (RelativeLayout) findViewById(R.id.layout3);
		RelativeLayout re4 = (RelativeLayout) findViewById(R.id.layout4);
		RelativeLayout re5 = (RelativeLayout) findViewById(R.id.layout5);
		RelativeLayout re6 = (RelativeLayout) findViewById(R.id.layout6);
		RelativeLayout re7 = (RelativeLayout) findViewById(R.id.layout7);

		re1.setOnClickListener(this);
		re2.setOnClickListener(this);
		re3.setOnClickListener(this);
		re4.setOnClickListener(this);
		re5.setOnClickListener(this);
		re6.setOnClickListener(this);
		re7.setOnClickListener(this);

		iv_Monday_register_icon = (ImageView) findViewById(R.id.Monday_register_icon);
		iv_Tuesday_register_icon = (ImageView) findViewById(R.id.Tuesday_register_icon);
		iv_Wednesday_register_icon = (ImageView) findViewById(R.id.Wednesday_register_icon);
		iv_Thursday_register_icon = (ImageView) findViewById(R.id.Thursday_register_icon);
		iv_Friday_register_icon = (ImageView) findViewById(R.id.Friday_register_icon);
		iv_Saturday_register_icon = (ImageView) findViewById(R.id.Saturday_register_icon);
		iv_Sunday_register_icon = (ImageView) findViewById(R.id.Sunday_register_icon);
		// Days are pre-ticked only when an off appointment exists and is marked as repeating;
		// otherwise every day starts unticked.
		if (Content.off_appoint != null) {
			if (Content.off_appoint.isRepeat()) {
				// A non-null set_off_week takes priority over off_week, so an empty set_off_week
				// still means nothing is ticked and off_week is not checked.
				if (Content.set_off_week != null) {
					// A day counts as present if its label appears anywhere in the string. For
					// example, a string built from Mon followed by Wed ticks Monday and Wednesday
					// only.
					if (Content.set_off_week.indexOf(Mon) != -1) {
						iv_Monday_register_icon.setVisibility(View.VISIBLE);
						isMonday = true;
					}
					if (Content.set_off_week.indexOf(Tues) != -1) {
						iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
						isTuesday = true;
					}
					if (Content.set_off_week.indexOf(Wed) != -1) {
						iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
						isWednesday = true;
					}
					if (Content.set_off_week.indexOf(Thur) != -1) {
						iv_Thursday_register_icon.setVisibility(View.VISIBLE);
						isThursday = true;
					}
					if (Content.set_off_week.indexOf(Fri) != -1) {
						iv_Friday_register_icon.setVisibility(View.VISIBLE);
						isFriday = true;
					}
					if (Content.set_off_week.indexOf(Sat) != -1) {
						iv_Saturday_register_icon.setVisibility(View.VISIBLE);
						isSaturday = true;
					}
					if (Content.set_off_week.indexOf(Sun) != -1) {
						iv_Sunday_register_icon.setVisibility(View.VISIBLE);
						isSunday = true;
					}
				} else if (Content.off_week != null) {
					if (Content.off_week.indexOf(Mon) != -1) {
						iv_Monday_register_icon.setVisibility(View.VISIBLE);
						isMonday = true;
					}
					if (Content.off_week.indexOf(Tues) != -1) {
						iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
						isTuesday = true;
					}
					if (Content.off_week.indexOf(Wed) != -1) {
						iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
						isWednesday = true;
					}
					if (Content.off_week.indexOf(Thur) != -1) {
						iv_Thursday_register_icon.setVisibility(View.VISIBLE);
						isThursday = true;
					}
					if (Content.off_week.indexOf(Fri) != -1) {
						iv_Friday_register_icon.setVisibility(View.VISIBLE);
						isFriday = true;
					}
					if (Content.off_week.indexOf(Sat) != -1) {
						iv_Saturday_register_icon.setVisibility(View.VISIBLE);
						isSaturday = true;
					}
					if (Content.off_week.indexOf(Sun) != -1) {
						iv_Sunday_register_icon.setVisibility(View.VISIBLE);
						isSunday = true;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			// The string follows the fixed Mon-to-Sun order of these checks, not the order of
			// taps. Ticking Fri and then Mon gives Mon+Fri.
			StringBuilder sbuilder = new StringBuilder();
			if (isMonday)
				sbuilder.append(Mon);
			if (isTuesday) {
				sbuilder.append(Tues);
			}
			if (isWednesday) {
				sbuilder.append(Wed);
			}
			if (isThursday) {
				sbuilder.append(Thur);
			}
			if (isFriday) {
				sbuilder.append(Fri);
			}
			if (isSaturday) {
				sbuilder.append(Sat);
			}
			if (isSunday) {
				sbuilder.append(Sun);
			}
			// This is the only place the selection is written to shared preferences, under the key
			// "set_off_week".
			SharedPreferencesTool.saveStringBySharedPreferences(
					TimerRepeatOffActivity.this, "set_off_week",
					sbuilder.toString());
			Content.set_off_week = sbuilder.toString();
			// The repeat flag is true only when at least one day was ticked.
			if (!Content.set_off_week.equals("")) {
				Content.set_off_week_is_repeat = true;
			} else {
				Content.set_off_week_is_repeat = false;
			}
			Intent intent = new Intent(TimerRepeatOffActivity.this,
					TimerActivity.class);
			// The intent carries no extras. The caller reads the choice from Content and must look
			// for result code 400.
			setResult(400, intent);
			finish();
			break;
		// Cancel finishes without touching Content or setting a result, so the previous selection
		// stays.
		case R.id.layout_top_right_text:
			finish();
			break;
		// Each day row toggles its own flag and icon. GONE hides the icon and removes it from
		// layout, and a second tap restores it.
		case R.id.layout1:
			if (isMonday) {
				iv_Monday_register_icon.setVisibility(View.GONE);
				isMonday = false;
			} else {
				iv_Monday_register_icon.setVisibility(View.VISIBLE);
				isMonday = true;
			}
			break;
		case R.id.layout2:
			if (isTuesday) {
				iv_Tuesday_register_icon.setVisibility(View.GONE);
				isTuesday = false;
			} else {
				iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
				isTuesday = true;
			}
			break;
		case R.id.layout3:
			if (isWednesday) {
				iv_Wednesday_register_icon.setVisibility(View.GONE);
				isWednesday = false;
			} else {
				iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
				isWednesday = true;
			}
			break;
		case R.id.layout4:
			if (isThursday) {
				iv_Thursday_register_icon.setVisibility(View.GONE);
				isThursday = false;
			} else {
				iv_Thursday_register_icon.setVisibility(View.VISIBLE);
				isThursday = true;
			}
			break;
		case R.id.layout5:
			if (isFriday) {
				iv_Friday_register_icon.setVisibility(View.GONE);
				isFriday = false;
			} else {
				iv_Friday_register_icon.setVisibility(View.VISIBLE);
				isFriday = true;
			}
			break;
		case R.id.layout6:
			if (isSaturday) {
				iv_Saturday_register_icon.setVisibility(View.GONE);
				isSaturday = false;
			} else {
				iv_Saturday_register_icon.setVisibility(View.VISIBLE);
				isSaturday = true;
			}
			break;
		case R.id.layout7:
			if (isSunday) {
				iv_Sunday_register_icon.setVisibility(View.GONE);
				isSunday = false;
			} else {
				iv_Sunday_register_icon.setVisibility(View.VISIBLE);
				isSunday = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		StringBuilder sbuilder = new StringBuilder();
		if (isMonday) {
			sbuilder.append(Mon);
		}
		if (isTuesday) {
			sbuilder.append(Tues);
		}
		if (isWednesday) {
			sbuilder.append(Wed);
		}
		if (isThursday) {
			sbuilder.append(Thur);
		}
		if (isFriday) {
			sbuilder.append(Fri);
		}
		if (isSaturday) {
			sbuilder.append(Sat);
		}
		if (isSunday) {
			sbuilder.append(Sun);
		}
		// Content is updated before finish so the calling screen sees the new selection when it
		// handles result 400.
		Content.set_off_week = sbuilder.toString();
		if (!Content.set_off_week.equals("")) {
			Content.set_off_week_is_repeat = true;
		} else {
			Content.set_off_week_is_repeat = false;
		}
		Intent intent = new Intent(TimerRepeatOffActivity.this,
				TimerActivity.class);
		setResult(400, intent);
		finish();

	}
}
