/*
 * Shows and edits the device held in Content.currDevice: its name and serial, and its
 * air-conditioner type. It also offers rename, delete and change-type actions. Rename and delete
 * go through the SDK device manager, and their callbacks post messages to UIHandler, which hides
 * the loading indicator and shows the result. The type dialog keeps its choice in four boolean
 * flags that act as one selection. setview seeds these flags from Content.acCmdB5, row clicks
 * reset them, and save turns them into a code from 0 to 3 for api.setFunctions. setview must run
 * in onCreate before any click, because it assigns the views and the dialog that onClick uses.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

public class InformationActivity extends BaseActivity {

    private TextView tv_device_date, tv_device_model, tv_device_num;
    private EditText tv_device_name;
    private Handler UIHandler;
    /**
     * Delete confirmation dialog, created each time the delete button is clicked. Sure_to_delete
     * and Cancel live inside it, so when onClick handles either of them, this field already holds
     * that dialog.
     */
    private AlertDialog dialog;
    private Button bt_delete;
    private TextView tv_ACtype;
    private Button fuction_bt_cancle;
    private Button fuction_bt_save;
    private ImageView funtion_iv_cool;
    private ImageView funtion_iv_heat;
    private ImageView funtion_iv_cool_heat;
    private ImageView funtion_iv_cool_fan;
    /**
     * Built once in setview. It cannot be closed by back or by touching outside, so only
     * fuction_bt_save and fuction_bt_cancle dismiss it.
     */
    Dialog functionDialog;
    /**
     * The type selection. After setview or any row click, at most one flag is true. All four are
     * false when Content.acCmdB5 is null or reports a type other than 0 to 3, and then save
     * refuses to proceed.
     */
    boolean isfuntion_iv_cool, isfuntion_iv_heat, isfuntion_iv_cool_heat,isfuntion_iv_cool_fan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.information);
        initTopRight(true, 1, R.string.save);

        // Created on the main thread in onCreate, so it runs handleMessage there. The SDK
        // callbacks post to it instead of touching views directly. The codes are 0 for a message
        // to show, 1 for rename success and 99 for delete success.
        UIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message before the switch, so each outcome ends the loading
                // indicator started by showLoad. The default case repeats the call.
                hideLoad();
                switch (msg.what) {
                    default: {
                        hideLoad();
                        break;
                    }
                    case 0: {
                        String rspMsg = (String) msg.obj;
                        Toast.makeText(InformationActivity.this, rspMsg, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: {
                        String rspMsg = (String) msg.obj;
                        // The local name changes only after the server confirms the rename. It is
                        // read from the EditText when the message is handled, so any text typed
                        // while the request was pending is copied as well.
                        Content.currDevice.setName(tv_device_name.getText().toString());
                        Toast.makeText(InformationActivity.this, rspMsg, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2: {

                        break;
                    }
                    // Sent only by the delete callback. The user returns to HomeActivity and this
                    // screen is finished, so the deleted device is no longer shown.
                    case 99: {
                        Toast.makeText(InformationActivity.this, R.string.DeleteSuccessfully, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(InformationActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
            }
        };
        setview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a warning. The activity stays open, and the fields that setview skips for null data
        // stay empty.
        if (Content.currUser == null || Content.currDevice == null) {
            Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the device-type dialog and fills the info fields. It reads Content.acCmdB5 and
     * Content.currDevice directly and leaves the matching fields unset when either is null;
     * onResume warns when Content.currDevice is null.
     */
    private void setview() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.myfunctiondialog_information, null);//填充功能视图
        functionDialog = new Dialog(this, R.style.my_loading_dialog);//创建Dialog
        functionDialog.setCanceledOnTouchOutside(false);
        functionDialog.setCancelable(false);
        functionDialog.setContentView(v);
        funtion_iv_cool = (ImageView) v.findViewById(R.id.funtion_iv_cool);
        funtion_iv_heat = (ImageView) v.findViewById(R.id.funtion_iv_heat);
        funtion_iv_cool_heat = (ImageView) v.findViewById(R.id.funtion_iv_cool_heat );
        funtion_iv_cool_fan = (ImageView) v.findViewById(R.id.funtion_iv_cool_fan);

        RelativeLayout onlyCool = (RelativeLayout) v.findViewById(R.id.fuction_only_cool);
        RelativeLayout onlyHeat = (RelativeLayout) v.findViewById(R.id.fuction_only_heat);
        RelativeLayout onlyCoolHeat = (RelativeLayout) v.findViewById(R.id.fuction_cool_heat);
        RelativeLayout onlyCoolFan = (RelativeLayout) v.findViewById(R.id.fuction_cool_fan);

        // All four rows and both dialog buttons route to this activity's onClick, where each is
        // told apart by its view id.
        onlyCoolFan.setOnClickListener(this);
        onlyCool.setOnClickListener(this);
        onlyHeat.setOnClickListener(this);
        onlyCoolHeat.setOnClickListener(this);

        fuction_bt_save = (Button) v.findViewById(R.id.fuction_bt_save);
        fuction_bt_save.setOnClickListener(this);
        fuction_bt_cancle = (Button) v.findViewById(R.id.fuction_bt_cancle);
        fuction_bt_cancle.setOnClickListener(this);
		

		/**
            * 设备类型显示(设备功能)
			 */
        tv_ACtype = (TextView) findViewById(R.id.tv_ACtype);

        // Device type codes: 0 is cooling only, 1 is cooling and heating, 2 is heating only and 3
        // is the special cooling type. These are the same codes that fuction_bt_save writes back.
        // Any other value leaves the label unset and every flag false.
        if (Content.acCmdB5 != null) {
        Log.d("tag", "fun=" + Content.acCmdB5.getDeviceType());
        if (Content.acCmdB5.getDeviceType() == 0) {
            tv_ACtype.setText("Cooling Only");
            isfuntion_iv_cool = true;
            funtion_iv_cool.setVisibility(View.VISIBLE);
        } else if (Content.acCmdB5.getDeviceType() == 2) {
            tv_ACtype.setText("Heating Only");
            isfuntion_iv_heat = true;
            funtion_iv_heat.setVisibility(View.VISIBLE);
        } else if (Content.acCmdB5.getDeviceType() == 1) {
            tv_ACtype.setText("Cooling & Heating");
            isfuntion_iv_cool_heat = true;
            funtion_iv_cool_heat.setVisibility(View.VISIBLE);
        }else if (Content.acCmdB5.getDeviceType() == 3) {
            tv_ACtype.setText("Cooling Special");
            isfuntion_iv_cool_fan = true;
            funtion_iv_cool_fan.setVisibility(View.VISIBLE);
        }
        }
		//设备修改名称
        tv_device_name = (EditText) findViewById(R.id.tv_device_name);
        tv_device_date = (TextView) findViewById(R.id.tv_device_date);
        tv_device_model = (TextView) findViewById(R.id.tv_device_model);
        tv_device_num = (TextView) findViewById(R.id.tv_device_num);
        // Only the name and serial are filled from the device. When the device is null, the name
        // field starts empty.
        if (Content.currDevice != null) {
            tv_device_name.setText(Content.currDevice.getName());
            tv_device_num.setText(Content.currDevice.getApplianceSN());
        }

        // Tapping the type row opens functionDialog with the check mark that setview or the last
        // row click left visible.
        final View viewlayout_actype = findViewById(R.id.layout_actype);
        viewlayout_actype.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow set up by initTopLeft simply closes the screen and sends no changes.
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_top_right_text: {
                // A name must be non-empty and at most 16 characters. For example, 17 characters
                // are rejected before any request is sent.
                if (TextUtils.isEmpty(tv_device_name.getText().toString())) {
                    Toast.makeText(this, R.string.Pleaseinputfullname, Toast.LENGTH_LONG).show();
                } else if (tv_device_name.getText().toString().length() > 16) {
                    Toast.makeText(this, R.string.Devicenamecantexceed16characters, Toast.LENGTH_LONG).show();
                } else if (Content.currDevice != null && Content.currUser != null) {
                    showLoad();
                    // The manager is looked up by the key "deviceManager" and cast. The rename and
                    // delete paths use the same lookup.
                    final MSmartUserDeviceManager manager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
                    manager.modifyDeviceInfo(Content.currDevice.getApplianceId(), tv_device_name.getText().toString(), "", new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            String str = getResources().getString(R.string.UpdateSuccess);
                            // Posts code 1 with the success text, so the local name update and the
                            // toast happen on the main thread.
                            UIHandler.obtainMessage(1, str).sendToTarget();
                        }

                        @Override
                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                            // The error pair 8196/3301 is shown with the text for 3314. Every
                            // other error is shown with the text for its own sub error code.
                            if (mSmartErrorMessage.getErrorCode() == 8196
                                    && mSmartErrorMessage.getSubErrorCode() == 3301) {
                                UIHandler.obtainMessage(0, StringUtils.errorCodeToString(3314)).sendToTarget();
                            } else {
                                UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                            }
                            // For the error codes 3106, 3204 and 3205, the user is also sent to
                            // SignInActivity and this screen finishes. The error toast has already
                            // been queued just before this.
                            if (mSmartErrorMessage.getErrorCode() == 3106 || mSmartErrorMessage.getErrorCode() == 3204 || mSmartErrorMessage.getErrorCode() == 3205) {
                                Intent intent_signin = new Intent(InformationActivity.this, SignInActivity.class);
                                startActivity(intent_signin);
                                finish();
                            }
                        }
                    });
                }
                break;
            }
            case R.id.layout_actype: {
                if (functionDialog != null) {
                    functionDialog.show();
                }
                break;
            }

            case R.id.delete: {
                // A new view and dialog are made on each click, replacing the earlier reference
                // held in the dialog field.
                View view = View.inflate(this, R.layout.dialog_delete, null);
                dialog = new AlertDialog.Builder(this).setView(view).create();
                dialog.show();

                TextView tv_Sure_to_delete = (TextView) view.findViewById(R.id.Sure_to_delete);
                tv_Sure_to_delete.setOnClickListener(this);
                TextView tv_Cancel = (TextView) view.findViewById(R.id.Cancel);
                tv_Cancel.setOnClickListener(this);
                break;
            }
            case R.id.Sure_to_delete: {
                if (Content.currUser != null && Content.currDevice != null) {
                    showLoad();
                    final MSmartUserDeviceManager manager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
                    // Success posts 99, and any error posts code 0. Either way the handler clears
                    // the loading indicator.
                    manager.deleteDevice(Content.currDevice.getApplianceId(), new MSmartCallback() {
                        @Override
                        public void onComplete() {
                            UIHandler.sendEmptyMessage(99);
                        }

                        @Override
                        public void onError(MSmartErrorMessage mSmartErrorMessage) {
                            // Every delete error shows the same text whatever the code. Only the
                            // sign-in codes add a redirect.
                            String str = getResources().getString(R.string.itisnothaveDevicestodelete);
                            UIHandler.obtainMessage(0, str).sendToTarget();
                            if (mSmartErrorMessage.getErrorCode() == 3106 || mSmartErrorMessage.getErrorCode() == 3204 || mSmartErrorMessage.getErrorCode() == 3205) {
                                Intent intent_signin = new Intent(InformationActivity.this, SignInActivity.class);
                                startActivity(intent_signin);
                                finish();
                            }
                        }
                    });
                    // The confirmation closes right after the request starts, while the loading
                    // indicator stays up until the callback's message arrives.
                    dialog.cancel();
                } else {
                    dialog.cancel();
                }
                break;
            }
            case R.id.Cancel:
                dialog.cancel();
                break;
            // Each row click sets its own flag and clears the other three to keep a single
            // selection, then refreshes the check marks. Nothing is saved until fuction_bt_save is
            // clicked.
            case R.id.fuction_cool_heat:
                isfuntion_iv_cool_heat = true;
                isfuntion_iv_cool = false;
                isfuntion_iv_heat = false;
                isfuntion_iv_cool_fan = false;

                updateFunctionDialog();
                break;
            case R.id.fuction_only_cool:
                isfuntion_iv_cool = true;
                isfuntion_iv_heat = false;
                isfuntion_iv_cool_heat = false;
                isfuntion_iv_cool_fan = false;
                updateFunctionDialog();
                break;
            case R.id.fuction_cool_fan:
                isfuntion_iv_cool_heat = false;
                isfuntion_iv_cool = false;
                isfuntion_iv_heat = false;
                isfuntion_iv_cool_fan = true;
                updateFunctionDialog();
                break;
            case R.id.fuction_only_heat:
                isfuntion_iv_heat = true;
                isfuntion_iv_cool = false;
                isfuntion_iv_cool_heat = false;
                isfuntion_iv_cool_fan = false;
                updateFunctionDialog();
                break;
            case R.id.fuction_bt_save: {
                // This check only fails when setview found no known type and no row was clicked
                // since.
                if (!isfuntion_iv_cool && !isfuntion_iv_heat && !isfuntion_iv_cool_heat && !isfuntion_iv_cool_fan) {
                    Toast.makeText(this, "Please choose the device type!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Turns the selected flag back into a type code. For example, clicking the
                // heat-only row sets isfuntion_iv_heat, so funkk becomes 2, the same code setview
                // shows as heating only. The labels written here use different wording from
                // setview's.
                int funkk = 0;

                if (isfuntion_iv_cool) {
                    funkk = 0;
                    tv_ACtype.setText("Only Cool");
                } else if (isfuntion_iv_heat) {
                    funkk = 2;
                    tv_ACtype.setText("Only Heat");
                } else if (isfuntion_iv_cool_heat) {
                    funkk = 1;
                    tv_ACtype.setText("Cool & Heat");
                } else if (isfuntion_iv_cool_fan) {
                    funkk = 3;
                    tv_ACtype.setText("Cool & Fan");
                }

                // The returned value replaces Content.acCmdB5, so the next setview reads the new
                // type. Content.currDevice is passed as it is, without the null check used by
                // rename and delete.
                Content.acCmdB5 = api.setFunctions(Content.currDevice, funkk, MSharePerference.getInstance(this));
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finished activity.
                functionDialog.dismiss();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.fuction_bt_cancle:
                // Cancel only hides the dialog. Flags changed by row clicks stay changed, so
                // reopening shows the last clicked row, while tv_ACtype keeps its old text.
                functionDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the check image only for the selected type and hides the other three. If several flags
     * were true, the first in the order cool, heat, cool and heat, cool and fan wins. If none is
     * true, no visibility changes.
     */
    public void updateFunctionDialog() {
        if (isfuntion_iv_cool) {
            funtion_iv_cool.setVisibility(View.VISIBLE);
            funtion_iv_heat.setVisibility(View.GONE);
            funtion_iv_cool_heat.setVisibility(View.GONE);
            funtion_iv_cool_fan.setVisibility(View.GONE);
        } else if (isfuntion_iv_heat) {
            funtion_iv_cool.setVisibility(View.GONE);
            funtion_iv_heat.setVisibility(View.VISIBLE);
            funtion_iv_cool_heat.setVisibility(View.GONE);
            funtion_iv_cool_fan.setVisibility(View.GONE);
        } else if (isfuntion_iv_cool_heat) {
            funtion_iv_cool.setVisibility(View.GONE);
            funtion_iv_heat.setVisibility(View.GONE);
            funtion_iv_cool_heat.setVisibility(View.VISIBLE);
            funtion_iv_cool_fan.setVisibility(View.GONE);
        } else if(isfuntion_iv_cool_fan){
            funtion_iv_cool.setVisibility(View.GONE);
            funtion_iv_heat.setVisibility(View.GONE);
            funtion_iv_cool_heat.setVisibility(View.GONE);
            funtion_iv_cool_fan.setVisibility(View.VISIBLE);
        }
    }
}
