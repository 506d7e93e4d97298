/*
 * Lets the user toggle the weekdays on which the on-timer repeats, and hands the choice back
 * through shared Content fields. Each of seven rows flips a flag and a check icon. The flags start
 * from Content.set_on_week or Content.on_week when the saved on appointment repeats. Leaving by
 * the top-left button or Back joins the chosen day names into Content.set_on_week, sets
 * Content.set_on_week_is_repeat, and returns result 200; Cancel closes without writing anything.
 * Back also stores the string in shared preferences under "set_on_week".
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

public class TimerRepeatActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_Saturday_register_icon;
	private ImageView iv_Sunday_register_icon;
	private ImageView iv_Thursday_register_icon;
	private ImageView iv_Wednesday_register_icon;
	private ImageView iv_Tuesday_register_icon;
	private ImageView iv_Monday_register_icon;
	private ImageView iv_Friday_register_icon;
	/**
	 * One selection flag per day. All start false and are set only for days found in the starting
	 * week string or toggled on by a row.
	 */
	boolean isMonday,isTuesday,isWednesday,isThursday,isFriday,isSaturday,isSunday;
	/**
	 * Localized day names. A week string is their concatenation with no separator, and a day
	 * counts as chosen when its name occurs anywhere in that string.
	 */
	String MonTuesWedThurFriSatSun;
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
		setContentView(R.layout.activity_timer_repeat);
		super.onCreate(savedInstanceState);
		initTitle(R.string.Repeat);
		initTopLeft(true, R.drawable.icon_back);
		initTopRight(true, 1, R.string.Cancel);
		initview();
	}
	/**
	 * Loads the day names, wires the seven rows to onClick (layout1 is Monday through layout7
	 * Sunday) and marks the days of the starting week. Nothing is marked when there is no saved on
	 * appointment or when it does not repeat.
	 */
	private void initview(){
		MonTuesWedThurFriSatSun = getResources().getString(R.string.MonTuesWedThurFriSatSun);
		Mon = getResources().getString(R.string.Mon);
		Tues = getResources().getString(R.string.Tues);
		Wed = getResources().getString(R.string.Wed);
		Thur = getResources().getString(R.string.Thur);
		Fri = getResources().getString(R.string.Fri);
		Sat = getResources().getString(R.string.Sat);
		Sun = getResources().getString(R.string.Sun);
		Everyday = getResources().getString(R.string.Everyday);
		
		
		RelativeLayout re1 = (RelativeLayout)findViewById(R.id.layout1);
		RelativeLayout re2 = (RelativeLayout)findViewById(R.id.layout2);
		RelativeLayout re3 = (RelativeLayout)findViewById(R.id.layout3);
		RelativeLayout re4 = (RelativeLayout)findViewById(R.id.layout4);
		RelativeLayout re5 = (RelativeLayout)findViewById(R.id.layout5);
		RelativeLayout re6 = (RelativeLayout)findViewById(R.id.layout6);
		RelativeLayout re7 = (RelativeLayout)findViewById(R.id.layout7);
		
		re1.setOnClickListener(this);
		re2.setOnClickListener(this);
		re3.setOnClickListener(this);
		re4.setOnClickListener(this);
		re5.setOnClickListener(this);
		re6.setOnClickListener(this);
		re7.setOnClickListener(this);
		
		
		iv_Monday_register_icon = (ImageView)findViewById(R.id.Monday_register_icon);
		iv_Tuesday_register_icon = (ImageView)findViewById(R.id.Tuesday_register_icon);
		iv_Wednesday_register_icon = (ImageView)findViewById(R.id.Wednesday_register_icon);
		iv_Thursday_register_icon = (ImageView)findViewById(R.id.Thursday_register_icon);
		iv_Friday_register_icon = (ImageView)findViewById(R.id.Friday_register_icon);
		iv_Saturday_register_icon = (ImageView)findViewById(R.id.Saturday_register_icon);
		iv_Sunday_register_icon = (ImageView)findViewById(R.id.Sunday_register_icon);
		
		// pending selection takes precedence over the saved one
		if(Content.on_appoint!=null){
			if(Content.on_appoint.isRepeat()){
				if(Content.set_on_week != null){
					// Each day is tested by substring, so the marked set does not depend on the
					// order of names in the string.
					if (Content.set_on_week.indexOf(Mon)!= -1) {
						iv_Monday_register_icon.setVisibility(View.VISIBLE);
						isMonday = true;
					}
					if (Content.set_on_week.indexOf(Tues)!= -1) {
						iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
						isTuesday = true;
					}
					if (Content.set_on_week.indexOf(Wed)!= -1) {
						iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
						isWednesday = true;
					}
					if (Content.set_on_week.indexOf(Thur)!= -1) {
						iv_Thursday_register_icon.setVisibility(View.VISIBLE);
						isThursday = true;
					}
					if (Content.set_on_week.indexOf(Fri)!= -1) {
						iv_Friday_register_icon.setVisibility(View.VISIBLE);
						isFriday = true;
					}
					if (Content.set_on_week.indexOf(Sat)!= -1) {
						iv_Saturday_register_icon.setVisibility(View.VISIBLE);
						isSaturday = true;
					}
					if (Content.set_on_week.indexOf(Sun)!= -1) {
						iv_Sunday_register_icon.setVisibility(View.VISIBLE);
						isSunday = true;
					}
				}else if(Content.on_week!= null){
					if (Content.on_week.indexOf(Mon)!= -1) {
						iv_Monday_register_icon.setVisibility(View.VISIBLE);
						isMonday = true;
					}
					if (Content.on_week.indexOf(Tues)!= -1) {
						iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
						isTuesday = true;
					}
					if (Content.on_week.indexOf(Wed)!= -1) {
						iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
						isWednesday = true;
					}
					if (Content.on_week.indexOf(Thur)!= -1) {
						iv_Thursday_register_icon.setVisibility(View.VISIBLE);
						isThursday = true;
					}
					if (Content.on_week.indexOf(Fri)!= -1) {
						iv_Friday_register_icon.setVisibility(View.VISIBLE);
						isFriday = true;
					}
					if (Content.on_week.indexOf(Sat)!= -1) {
						iv_Saturday_register_icon.setVisibility(View.VISIBLE);
						isSaturday = true;
					}
					if (Content.on_week.indexOf(Sun)!= -1) {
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
			// Builds the week string in Monday-to-Sunday order; for example, Monday and Wednesday
			// chosen gives the Mon name followed by the Wed name. No chosen day gives "" and sets
			// set_on_week_is_repeat to false.
			StringBuilder sbuilder = new StringBuilder();
			sbuilder.append("");
			
			if(isMonday){
				sbuilder.append(Mon);
			}
			
			if(isTuesday){
				sbuilder.append(Tues);
			}
			
			if(isWednesday){
				sbuilder.append(Wed);
			}
			
			if(isThursday){
				sbuilder.append(Thur);
			}
			
			if(isFriday){
				sbuilder.append(Fri);
			}
			
			if(isSaturday){
				sbuilder.append(Sat);
			}
			
			if(isSunday){
				sbuilder.append(Sun);
			}
			Content.set_on_week = sbuilder.toString();
			if(!Content.set_on_week.equals("")){
				Content.set_on_week_is_repeat = true;
			}else{
				Content.set_on_week_is_repeat = false;
			}
			Intent intent = new Intent(TimerRepeatActivity.this,
					TimerActivity.class);
			// The intent only carries the result back to the caller; setResult does not start
			// TimerActivity.
			TimerRepeatActivity.this.setResult(200, intent);
			finish();
			break;
		// Cancel closes without touching Content, so the caller keeps the week it had before.
		case R.id.layout_top_right_text:
			finish();
			break;
			
		// Each row toggles its day's flag and icon together, so the visible check and the flag
		// always agree; GONE hides the icon when the day is deselected.
		case R.id.layout1:
			if(isMonday){
				iv_Monday_register_icon.setVisibility(View.GONE);
				isMonday = false;
			}else{
				iv_Monday_register_icon.setVisibility(View.VISIBLE);
				isMonday = true;
			}
			break;
			
		case R.id.layout2:
			if(isTuesday){
				iv_Tuesday_register_icon.setVisibility(View.GONE);
				isTuesday = false;
			}else{
				iv_Tuesday_register_icon.setVisibility(View.VISIBLE);
				isTuesday = true;
			}
			break;
			
		case R.id.layout3:
			if(isWednesday){
				iv_Wednesday_register_icon.setVisibility(View.GONE);
				isWednesday = false;
			}else{
				iv_Wednesday_register_icon.setVisibility(View.VISIBLE);
				isWednesday = true;
			}
			break;
			
		case R.id.layout4:
			if(isThursday){
				iv_Thursday_register_icon.setVisibility(View.GONE);
				isThursday = false;
			}else{
				iv_Thursday_register_icon.setVisibility(View.VISIBLE);
				isThursday = true;
			}
			break;
			
			
		case R.id.layout5:
			if(isFriday){
				iv_Friday_register_icon.setVisibility(View.GONE);
				isFriday = false;
			}else{
				iv_Friday_register_icon.setVisibility(View.VISIBLE);
				isFriday = true;
			}
			break;
			
			
		case R.id.layout6:
			if(isSaturday){
				iv_Saturday_register_icon.setVisibility(View.GONE);
				isSaturday = false;
			}else{
				iv_Saturday_register_icon.setVisibility(View.VISIBLE);
				isSaturday = true;
			}
			break;
			
			
		case R.id.layout7:
			if(isSunday){
				iv_Sunday_register_icon.setVisibility(View.GONE);
				isSunday = false;
			}else{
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
		// Saves like the top-left button and also persists the string in shared preferences. The
		// default back behaviour is not called, so leaving by Back always returns result 200 with
		// the current selection.
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("");
		
		if(isMonday){
			sbuilder.append(Mon);
		}
		
		if(isTuesday){
			sbuilder.append(Tues);
		}
		
		if(isWednesday){
			sbuilder.append(Wed);
		}
		
		if(isThursday){
			sbuilder.append(Thur);
		}
		
		if(isFriday){
			sbuilder.append(Fri);
		}
		
		if(isSaturday){
			sbuilder.append(Sat);
		}
		
		if(isSunday){
			sbuilder.append(Sun);
		}
		SharedPreferencesTool.saveStringBySharedPreferences(TimerRepeatActivity.this,
				"set_on_week",sbuilder.toString());
		Content.set_on_week = sbuilder.toString();
		if(!Content.set_on_week.equals("")){
			Content.set_on_week_is_repeat = true;
		}else{
			Content.set_on_week_is_repeat = false;
		}
		Intent intent = new Intent(TimerRepeatActivity.this,
				TimerActivity.class);
		TimerRepeatActivity.this.setResult(200, intent);
		TimerRepeatActivity.this.finish();
	}
}
