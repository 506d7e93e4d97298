/*
 * Shows the about screen with a back button in the title bar, appends the installed package's
 * version name to the version label, and opens the terms and privacy screen when its link is
 * tapped.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.residential.R;

public class AboutActivity extends BaseActivity {

	private TextView mTextViewToTermsAndPrivacy;
	private ImageView mImageViewLOGO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.about);
		initTopRight(false, 0, 0);
		
		mTextViewToTermsAndPrivacy = (TextView) findViewById(R.id.to_terms_and_privacy);
		// The activity itself is the click listener, and onClick tells this view apart from the
		// title bar's left button by its id.
		mTextViewToTermsAndPrivacy.setOnClickListener(this);
		TextView tv_version_about= (TextView) findViewById(R.id.version_about);
		PackageManager pm = getPackageManager(); 
        String pkName = getPackageName(); 
        try {
			PackageInfo pi = pm.getPackageInfo(pkName, 0);
			String name = getResources().getString(com.branoro.R.string.app_name);
			String versionName = pi.versionName;              
			int versionCode = pi.versionCode; 
			String oldTxt=tv_version_about.getText().toString();
			// Appends instead of replacing, so the layout's label stays in front: label "Version"
			// with version name "1.2" becomes "Version 1.2".
			tv_version_about.setText(oldTxt+" "+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left area closes this screen.
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.to_terms_and_privacy:
			Intent to_terms_and_privacy = new Intent(this,TermsAndPrivacyActivity.class);
			startActivity(to_terms_and_privacy);
		default:
			break;
		}
	}


}
