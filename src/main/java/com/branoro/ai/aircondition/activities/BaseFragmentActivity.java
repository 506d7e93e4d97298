/*
 * Base screen like BaseActivity but without analytics, with api typed as BaseAirInterface and two
 * dialogs of its own. Instances join MyApplication.activityList in onCreate and leave in
 * onDestroy, and portrait is forced on create and resume. The loading dialog is created lazily by
 * showLoad and thrown away by hideLoad, so each show after a hide builds a fresh one with the
 * default text. A single alert with an OK button is built on the first showOKDialog call and
 * reused later with new messages.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mideaoem.api.BaseAirInterface;
import com.branoro.MyApplication;
import com.branoro.residential.R;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private final int SHOW_TPYE_ICON = 0;
	private final int SHOW_TYPE_TEXT = 1;
	private Dialog myLoadingDialog;
	private ProgressDialog progressDialog;
	/**
	 * Shared reference taken from MyApplication.api at create time.
	 */
	public BaseAirInterface api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.activityList.add(this);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		api = MyApplication.api;

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}

	/**
	 * @param isShowLeft
	 *            判断是否显示左上角控件
	 */
	protected void initTopLeft(boolean isShowLeft, int resId) {
		// ImageView类型的控件 左上角
		if (isShowLeft) {
			// Clicks are routed to onClick, which subclasses override.
			ImageView mImageViewTopLeft = (ImageView) findViewById(R.id.layout_top_left);
			mImageViewTopLeft.setImageResource(resId);
			mImageViewTopLeft.setOnClickListener(this);
		} else {
			ImageView mImageViewTopLeft = (ImageView) findViewById(R.id.layout_top_left);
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
	 * @param isShowRight
	 *            判断是否显示右上角控件 右上角可以是ImageView，TextView
	 * @param showType
	 *            判断是显示哪一个控件,0 显示 ImageView,1 显示 TextView
	 * @param resId
	 *            当是ImageView控件时，传图标资源 , 当是TextView控件时，传 String
	 */
	protected void initTopRight(boolean isShowRight, int showType, int resId) {

		if (isShowRight) {
			// Same showType rule as BaseActivity: 0 sets the icon, 1 the text from a string
			// resource, anything else nothing.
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
			mImageViewTopRightIcon.setVisibility(View.INVISIBLE);

			TextView mTextViewTopRightText = (TextView) findViewById(R.id.layout_top_right_text);
			mTextViewTopRightText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void showLoad() {
		// A kept dialog is reshown; otherwise one is built with the default loading text.
		if (myLoadingDialog != null) {
			myLoadingDialog.show();
		} else {
			String str_loading = getResources().getString(R.string.Loading);

			myLoadingDialog = createLoadingDialog(this, str_loading);
			myLoadingDialog.show();
		}

	}

	public void hideLoad() {
		if (myLoadingDialog != null) {
			// Setting the field to null makes the next showLoad build a new dialog.
			myLoadingDialog.dismiss();
			myLoadingDialog = null;
		}
	}

	/**
	 * Created once by showOKDialog and reused; the positive button cancels it rather than clearing
	 * the field.
	 */
	AlertDialog dialogok;
	private DialogInterface.OnClickListener okDialoglistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Only the positive button is handled; other buttons fall through without action.
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮关闭对话框
				dialogok.cancel();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Synchronized on this activity. The first call builds the alert with the given context; later
	 * calls only swap the message, so the first call's context stays in use.
	 */
	synchronized public void showOKDialog(Context context, int R_String) {
		String msg = getResources().getString(R_String);

		if (dialogok == null) {
			dialogok = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("OK", okDialoglistener)
					.create();
			dialogok.show();
		} else {
			dialogok.setMessage(msg);
			dialogok.show();
		}

	}

	public Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.myloadingdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		// This text view is not kept, so the message cannot change after creation.
		TextView tipTextView = (TextView) v.findViewById(R.id.loadingmsg);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.my_loading_dialog);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);

		return loadingDialog;
	}

}
