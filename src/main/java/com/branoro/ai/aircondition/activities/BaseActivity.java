/*
 * Base screen that other activities extend. From onCreate to onDestroy it registers the instance
 * in MyApplication.activityList, forces portrait, reports resume and pause to MobclickAgent and
 * copies the shared api reference. Helpers fill a shared top bar with a left icon, a title and a
 * right icon or text, all sending clicks to onClick for subclasses to override. A non-cancelable
 * loading dialog is built once and shown again with the default or a custom message. The top-bar
 * helpers look up fixed view ids, so they must run after the subclass has set a layout holding
 * them.
 */
package com.branoro.ai.aircondition.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.XPGApplianceApi;
import com.branoro.MyApplication;
import com.branoro.residential.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Values for initTopRight's showType: 0 fills the right icon, 1 the right text.
	 */
	private final int SHOW_TPYE_ICON = 0;
	private final int SHOW_TYPE_TEXT = 1;
	/**
	 * Built in onCreate and kept for the activity's whole life; hideLoad only dismisses it.
	 */
	private Dialog myLoadingDialog;
	/**
	 * Text view inside the dialog most recently built by createLoadingDialog; showLoad and
	 * showLoadMsg change that dialog's message through it.
	 */
	private TextView dialogTipTextView;
	public XPGApplianceApi  api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the remove in onDestroy so the list holds only live instances.
		MyApplication.activityList.add(this);
		// Checked again in onResume, so portrait is restored whenever the screen comes back.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		api=MyApplication.api;

		String str_loading = getResources().getString(R.string.Loading);
		// The dialog inflates its own layout, so it can be built before the subclass calls
		// setContentView.
		myLoadingDialog = createLoadingDialog(this, str_loading);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 统计页面
		MobclickAgent.onResume(this);
		// Rebuilds the dialog only when none exists.
		if (myLoadingDialog == null) {
			String str_loading = getResources().getString(R.string.Loading);
			myLoadingDialog = createLoadingDialog(this, str_loading);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}

	/**
	 * @param isShowLeft 判断是否显示左上角控件
	 * @param resId      控件图标
	 */
	protected void initTopLeft(boolean isShowLeft, int resId) {
		// ImageView类型的控件 左上角
		if (isShowLeft) {
			// Clicks go to this activity's onClick, where a subclass can switch on
			// R.id.layout_top_left.
			ImageView mImageViewTopLeft = (ImageView) findViewById(R.id.layout_top_left);
			mImageViewTopLeft.setImageResource(resId);
			mImageViewTopLeft.setOnClickListener(this);
		} else {
			ImageView mImageViewTopLeft = (ImageView) findViewById(R.id.layout_top_left);
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			mImageViewTopLeft.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param resId
	 *            topbar title;
	 */
	protected void initTitle(int resId) {
		TextView mTextViewTopCenter = (TextView) findViewById(R.id.layout_top_title);
		mTextViewTopCenter.setText(resId);
	}

	/**
	 * @param title
	 *            topbar title;
	 */
	protected void initTitle(String title) {
		TextView mTextViewTopCenter = (TextView) findViewById(R.id.layout_top_title);
		mTextViewTopCenter.setText(title);
	}

	/**
	 * @param isShowRight
	 *            判断是否显示右上角控件 右上角可以是ImageView，TextView
	 * @param showType
	 *            判断是显示哪一个控件,0 显示 ImageView,1 显示 TextView
	 * @param resId
	 *            当是ImageView控件时，传图标资源 , 当是TextView控件时，传 String
	 */
	protected void initTopRight(boolean isShowRight, int showType, int resId) {

		if (isShowRight) {
			// A showType other than 0 or 1 sets nothing. For 1, resId is a string resource passed
			// to setText.
			if (showType == SHOW_TPYE_ICON) {
				// ImageView类型的控件 右上角
				ImageView mImageViewTopRightIcon = (ImageView) findViewById(R.id.layout_top_right_icon);
				mImageViewTopRightIcon.setImageResource(resId);
				mImageViewTopRightIcon.setOnClickListener(this);
			}

			if (showType == SHOW_TYPE_TEXT) {
				TextView mTextViewTopRightText = (TextView) findViewById(R.id.layout_top_right_text);
				mTextViewTopRightText.setText(resId);
				mTextViewTopRightText.setOnClickListener(this);
			}

		} else {
			// 隐藏两个控件
			ImageView mImageViewTopRightIcon = (ImageView) findViewById(R.id.layout_top_right_icon);
			// Hiding affects both right controls whatever showType was given.
			mImageViewTopRightIcon.setVisibility(View.INVISIBLE);

			TextView mTextViewTopRightText = (TextView) findViewById(R.id.layout_top_right_text);
			mTextViewTopRightText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Empty default; subclasses override it to handle the views registered by the top-bar helpers.
	 */
	@Override
	public void onClick(View v) {

	}

	public void showLoad() {
		// Does nothing once the activity is finishing, so a late call from a callback shows no
		// dialog.
		if (isFinishing()) {
			return;
		}
		if (myLoadingDialog != null) {
			Log.e("testLog", "showLoad-------");
			
			String str_loading = getString(R.string.Loading);
			// Resets the default text, since showLoadMsg may have replaced it on the same reused
			// dialog.
			dialogTipTextView.setText(str_loading);

			myLoadingDialog.show();
		}

	}

	public void showLoadMsg(String msg) {
		if (isFinishing()) {
			return;
		}
		if (myLoadingDialog != null) {
			Log.e("testLog", "showLoad-------");
			dialogTipTextView.setText(msg);
			myLoadingDialog.show();
		}

	}

	public void hideLoad() {
		if (isFinishing()) {
			return;
		}
		if (myLoadingDialog != null) {
			// Dismisses only a visible dialog and keeps the object for the next show.
			if (myLoadingDialog.isShowing()) {
				Log.e("testLog", "dismiss-------");
				myLoadingDialog.dismiss();
			}
		}
	}

	public Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.myloadingdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		// Side effect: repoints dialogTipTextView at this new dialog's message view.
		dialogTipTextView = (TextView) v.findViewById(R.id.loadingmsg);
		dialogTipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.my_loading_dialog);
		// Neither back nor an outside touch closes it, so only hideLoad removes it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);

		loadingDialog.setContentView(v);

		return loadingDialog;
	}

	public void toast(int R_string) {
		// Uses the application context and the long duration.
		Toast.makeText(getApplicationContext(), R_string, Toast.LENGTH_LONG).show();

	}

}
