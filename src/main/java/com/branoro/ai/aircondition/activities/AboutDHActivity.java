/*
 * Shows the current device's name and serial from the shared Content.currDevice and lets the user
 * rename or delete it through the SDK's device manager. SDK callbacks post messages to mHandler:
 * what 0 carries an error text, 1 the accepted new name and 99 a finished deletion. Every message
 * first hides the loading indicator that was shown before the request. Deletion takes two steps:
 * the delete button opens a confirmation dialog, and the same onClick handles that dialog's
 * buttons, so dialog is set before Sure_to_delete or Cancel can be clicked.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

public class AboutDHActivity extends BaseActivity {
	
	private EditText about_dh_name;
	private TextView about_dh_SN;
	private AlertDialog dialog;
	
	/**
	 * Created with the activity, so the SDK callbacks do their toasts and navigation through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoad();
			if (msg.what == 0) {
				Toast.makeText(getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			else if (msg.what == 1) {
				// The local device object takes the new name only after the server reports
				// success.
				Content.currDevice.setName((String) msg.obj );
				Toast.makeText(getBaseContext(), "Update Success", Toast.LENGTH_SHORT).show();
			}  else if (msg.what == 2) {
			}else if (msg.what == 99) {//进行删除设备
				Toast.makeText(AboutDHActivity.this, R.string.DeleteSuccessfully, Toast.LENGTH_LONG).show();
				Intent intent = new Intent(AboutDHActivity.this, HomeActivity.class);
				// Asks HomeActivity to open its first page, and CLEAR_TOP drops the activities
				// above an existing HomeActivity so screens for the deleted device are not kept.
				intent.putExtra("index_page", "0");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_dh);
		initTitle(R.string.about);
		initTopLeft(true,R.drawable.icon_back);
		// 设置右键编辑按钮
		initTopRight(true, 1, R.string.save);
		
		about_dh_name = (EditText) findViewById(R.id.about_dh_name);
		about_dh_SN = (TextView) findViewById(R.id.about_dh_SN);
		about_dh_name.setText(Content.currDevice.getName());
		about_dh_SN.setText(Content.currDevice.getApplianceSN());
		View rl = findViewById(R.id.include_actionbar);
		rl.setBackgroundColor(getResources().getColor(R.color.more_bar));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			finish();
			break;
		case R.id.layout_top_right_text:
			final String newDevName = about_dh_name.getText().toString();
			if (TextUtils.isEmpty(newDevName)) {
				Toast.makeText(this, R.string.Pleaseinputfullname, Toast.LENGTH_LONG).show();
			} else if (newDevName.length() > 16) {
				Toast.makeText(this, R.string.Devicenamecantexceed16characters, Toast.LENGTH_LONG).show();
			} else {
				// Without a current device or user, saving does nothing.
				if (Content.currDevice == null || Content.currUser == null) {
				} else {
					updateDevName(newDevName);
				}
			}
			break;

		case R.id.deletedh:
			// The dialog is kept in a field because its buttons are handled later by this same
			// onClick.
			View view = View.inflate(this, R.layout.dialog_delete, null);
			dialog = new AlertDialog.Builder(this).setView(view).create();
			dialog.show();
			//1.确定删除
			TextView tv_Sure_to_delete = (TextView) view.findViewById(R.id.Sure_to_delete);
			tv_Sure_to_delete.setOnClickListener(this);
			//2.取消删除
			TextView tv_Cancel = (TextView) view.findViewById(R.id.Cancel);
			tv_Cancel.setOnClickListener(this);
			break;
		case R.id.Sure_to_delete:
			// If the user or the device is missing, the dialog is only closed.
			if (Content.currUser != null && Content.currDevice != null) {
				showLoad();
				((MSmartUserDeviceManager) (MSmartSDK.getInstance().getSDKManager("deviceManager")))
						.deleteDevice(Content.currDevice.getApplianceId(), new MSmartCallback() {
					@Override
					public void onComplete() {
						mHandler.sendEmptyMessage(99);
					}
					@Override
					public void onError(MSmartErrorMessage errorMessage) {
						String descri = getResources().getString(R.string.itisnothaveDevicestodelete);
						// The error text is posted first, then for error codes 3106, 3204 or 3205
						// the screen also moves to HomeActivity and closes.
						mHandler.obtainMessage(0, descri).sendToTarget();
						if (errorMessage.getErrorCode() == 3106 ||
								errorMessage.getErrorCode() == 3204 ||
								errorMessage.getErrorCode() == 3205) {
							Intent intent_signin = new Intent(AboutDHActivity.this, HomeActivity.class);
							startActivity(intent_signin);
							finish();
						}
					}
				});
				// The dialog closes as soon as the request is sent, and the result arrives later
				// through mHandler.
				dialog.cancel();
			} else {
				dialog.cancel();
			}
			break;
		case R.id.Cancel:
			dialog.cancel();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the new name with an empty third argument. Success posts the name back as what 1.
	 * Failure posts the text for the sub error code as what 0, and for error codes 3106, 3204 or
	 * 3205 it also opens SignInActivity and closes this screen.
	 */
	private void updateDevName(final String applianceName) {
		showLoad();
		((MSmartUserDeviceManager) (MSmartSDK.getInstance().getSDKManager("deviceManager")))
		.modifyDeviceInfo(Content.currDevice.getApplianceId(), applianceName, "", new MSmartCallback() {
			@Override
			public void onComplete() {
				mHandler.obtainMessage(1,applianceName).sendToTarget();
			}
			@Override
			public void onError(MSmartErrorMessage errorMessage) {
	    		mHandler.obtainMessage(0, StringUtils.errorCodeToString(errorMessage.getSubErrorCode())).sendToTarget();
				if (errorMessage.getErrorCode() == 3106 ||
						errorMessage.getErrorCode() == 3204 ||
						errorMessage.getErrorCode() == 3205) {
					Intent intent_signin = new Intent(AboutDHActivity.this, SignInActivity.class);
					startActivity(intent_signin);
					finish();
				}
			}
		});	
	}
}
