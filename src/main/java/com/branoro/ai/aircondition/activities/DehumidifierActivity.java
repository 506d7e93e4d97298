/*
 * Android screen that shows and controls one dehumidifier. onResume builds a status query into
 * order and sendcommend sends it through the SDK device manager. A matching reply is parsed into a
 * DeHumidification and posted to mHandler, which stores it in Content.currdeHumi and setdeHumi and
 * redraws the screen. Buttons, the humidity seek bar and the wind dialog edit setdeHumi against
 * the reported state, then createcommand turns it into order before sendcommend sends it. Replies
 * to commands go back through the same handler path, so the screen follows what the device
 * reports.
 */
package com.branoro.ai.aircondition.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiRequest;
import com.example.mideaoem.data.dehumidificator.DeHumidification;
import com.example.mideaoem.model.DeHumiFunctions;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideatest.network.Content;
import com.google.gson.Gson;
import com.valrivel.ParticleView;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.aircondition.tools.ToastUtil;
import com.branoro.ai.aircondition.tools.WindSettingDialog;
import com.branoro.aircondition.oem.view.dehumidifiercircularseekbar.CircularSeekBar;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

import java.io.IOException;

public class  DehumidifierActivity extends BaseActivity implements View.OnTouchListener{

	// 界面
	View layout_dehumidifier_bg;
	/**
	 * Arc control for the humidity target; its value is built from indoorvalue plus the user's
	 * progress, and powerOpen positions it from the reported setpoint.
	 */
	CircularSeekBar circularSeekBar;

	private ImageView iv_power,iv_wind, iv_continued, iv_comfort, iv_display, iv_anion, iv_dryclothes;
	private View layout_dehumidifier_bottom, layout_dehumidifier_bottom2;
	private TextView tv_running,tv_water,tv_Indoor_value,tv_Wind_speed_value,tv_seekbar_result;
	/**
	 * Y position of the last ACTION_DOWN, compared with the ACTION_UP position to tell an upward
	 * swipe from a downward one.
	 */
	float oldy = 0;
	private MediaPlayer mediaPlayer;

	private ParticleView lz;
	private ViewGroup liziView;

	// request & respons 命令
	DataBodyDeHumiRequest cmdData;
	/**
	 * Bytes that sendcommend transmits: the status query set in onResume, or the command
	 * serialized by createcommand.
	 */
	private byte[] order;
	private WindSettingDialog mWindSettingDialog;
	//启动语音
	private boolean playBeep = false;

	//当前对象
	DeHumidification setdeHumi;
	/**
	 * Text last written to tv_water by the tank or filter messages.
	 */
	private String strTankShow="";

	public DehumidifierActivity() {
		// One request object is built here and reused by createcommand for every command this
		// screen sends.
		cmdData = (DataBodyDeHumiRequest) FactoryDataBody.cmdRequest(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView must run before initDialog, initseekbar and setViewByFuncs, because they use the
		// views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dehumidifier);
		initTopLeft(true, R.drawable.icon_back);
		initTopRight(true, 0, R.drawable.icon_more);
		initTitle(R.string.Dehumidifier);
		setView();
		initDialog();
		View rl = findViewById(R.id.primier_action_bar);
		Color color = new Color();
		// Color.argb is static, so this sets the action bar fully transparent whatever instance it
		// is called on.
		rl.setBackgroundColor(color.argb(0, 0, 0, 0));
		initseekbar();
		// Per-device feature flags are stored as JSON under the appliance id plus "dh". funcs
		// becomes null when nothing is stored, and iv_wind, iv_dry_clothes and iv_negative_ions
		// check for that before reading it.
		if (Content.currDevice != null) {
			funcs = new Gson().fromJson(MSharePerference.getInstance(getApplicationContext()).get(Content.currDevice.getApplianceId() + "dh"), DeHumiFunctions.class);
		}
		// The auto dehumidify button only works when the starting intent carries AutoDehumi set to
		// true.
		AutoDehumi = getIntent().getBooleanExtra("AutoDehumi", false);
		//获取语音开关
		String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(this, "userLogin", "0");
		// Beep settings live in a preferences file named after the stored login name; the key "0"
		// holds the switch, and it defaults to on.
		SharedPreferences appPreferences = getSharedPreferences(email_login_name + "_tempvoice", Activity.MODE_PRIVATE);
		playBeep = appPreferences.getBoolean(0 + "", true);
		Log.d("tag", "playBeep_boolean=" + String.valueOf(playBeep));
		initBeepSound();
		setViewByFuncs();
	}

	/**
	 * 根据功能集合调整界面
	 */
	private void setViewByFuncs() {
		// A null funcs leaves both buttons visible; only an explicit false hides them.
		if( funcs != null && !funcs.DryClothes )
			iv_dryclothes.setVisibility(View.INVISIBLE);
		if( funcs != null && !funcs.Anion )
			iv_anion.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Content.currUser != null && Content.currDevice != null) {
			if (Content.currDevice != null)
				initTitle(Content.currDevice.getName());
			// The query is stored in order before sendcommend, which sends whatever order holds at
			// that moment.
			FactoryDataBody query = (FactoryDataBody) FactoryDataBody
					.queryRequest(1);
			order = query.toBytes();

			showLoad();
			// Both this branch and sendcommend call showLoad; each reply or error hides it again.
			sendcommend(3);
		} else
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Builds the wind dialog once; confirming maps mode 1 to speed 80, mode 2 to 60 and any other
	 * mode to 40, then sends.
	 */
	public void initDialog() {
		mWindSettingDialog = new WindSettingDialog(this);
		mWindSettingDialog
				.setOnclickConfirm(new WindSettingDialog.OnclickConfirm() {

					@Override
					public void onConfirm(final int windMode, View view) {
						if (windMode == 1) {
							setdeHumi.windSpeed = 80;
						} else if (windMode == 2) {
							setdeHumi.windSpeed = 60;
						} else {
							setdeHumi.windSpeed = 40;
						}
						createcommand();
						sendcommend(4);
					}
				});
	}

	/**
	 * The handlerindex argument is not read here; every accepted reply is posted as
	 * handler_Get_State_onResume, whatever the caller passed.
	 */
	private void sendcommend(final int handlerindex) {
		if (Content.currUser != null && Content.currDevice != null) {
            showLoad();
			String string =  DataUtils.getByteArrayToHexString (order);
			Log.i("more","新查询："+string);
			MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
			deviceManager.sendDeviceData(Content.currDevice.getApplianceId().toString(), order, new MSmartDataCallback<byte[]>() {
				@Override
				public void onComplete(byte[] bytes) {
					hideLoad();
                    // (byte)200 and -56 are the same byte value, so both tests accept a single
                    // value at index 10; other replies are ignored apart from hiding the load
                    // indicator.
                    if (bytes != null && bytes.length > 0 && (bytes[10]==(byte)-56||bytes[10]==(byte)200)) {
                        Log.i("","");
                        if(bytes[10]==(byte)200||bytes[10]==(byte)-56) {
                            FactoryDataBody data = (FactoryDataBody) FactoryDataBody.cmdResponse(1);
                            DeHumidification status = (DeHumidification) data.toObject(bytes);
                            Log.i("","");
                            // The parsed status goes through mHandler so the screen updates run on
                            // the thread that created the activity.
                            mHandler.obtainMessage(handler_Get_State_onResume, status).sendToTarget();
                        }
					} Log.i("","");
				}

				@Override
				public void onError(MSmartErrorMessage mSmartErrorMessage) {
					hideLoad();
					int errorCode = mSmartErrorMessage.getSubErrorCode();
					String errorMessage = mSmartErrorMessage.getErrorMessage();
					// The error code is turned into display text and shown as a toast, then passed
					// on for session handling, which may send the user to SignInActivity.
					mHandler.obtainMessage(handler_showMessage, (Object) (StringUtils.errorCodeToString(errorCode))).sendToTarget();
					api.sessionInvalid(errorCode, DehumidifierActivity.this, SignInActivity.class);
				}
			});

		} else {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Gives the index of an upper-case hex digit in the digit string, so 'A' gives 10; any other
	 * char, lower case included, gives -1.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	/**
	 * Joins two ASCII hex digits into one byte: '4' and 'F' decode to 4 and 15, 4 shifted left by
	 * 4 is 0x40, and 0x40 XOR 0x0F is 0x4F. Byte.decode throws NumberFormatException for a byte
	 * that is not a hex digit.
	 */
	public static byte uniteBytes(byte src0, byte src1) {
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}



	/**
	 * With no status received yet setdeHumi is null, and order keeps its previous contents.
	 */
	public void createcommand() {
		if (setdeHumi != null) {
			cmdData.setDataBodyStatus(setdeHumi);
			order = cmdData.toBytes();
		}
	}

	private void setView()
	{
		// The tank message starts as the default text for the water area.
		strTankShow=getResources().getString(R.string.water_full);
		layout_dehumidifier_bg=findViewById(R.id.layout_dehumidifier_bg);

		tv_seekbar_result = (TextView)findViewById(R.id.tv_seekbar_result);
		tv_running=(TextView)findViewById(R.id.tv_running);
		tv_water=(TextView)findViewById(R.id.tv_water);
		tv_Indoor_value=(TextView)findViewById(R.id.tv_Indoor_value);
		tv_Wind_speed_value=(TextView)findViewById(R.id.tv_Wind_speed_value);
		layout_dehumidifier_bottom2=findViewById(R.id.layout_dehumidifier_bottom2);
		layout_dehumidifier_bottom=findViewById(R.id.layout_dehumidifier_bottom);

		iv_power=(ImageView)findViewById(R.id.iv_power);
		iv_wind = (ImageView) findViewById(R.id.iv_wind);
		iv_continued = (ImageView) findViewById(R.id.iv_continued);
		iv_comfort= (ImageView) findViewById(R.id.iv_comfort);
		iv_display = (ImageView) findViewById(R.id.iv_display);
		iv_anion= (ImageView) findViewById(R.id.iv_negative_ions);
		iv_dryclothes= (ImageView) findViewById(R.id.iv_dry_clothes);

        iv_power.setOnClickListener(this);
        iv_wind.setOnClickListener(this);
        iv_continued.setOnClickListener(this);
        iv_comfort.setOnClickListener(this);
        iv_anion.setOnClickListener(this);
        iv_dryclothes.setOnClickListener(this);

		// The particle view is added into the liziView container; powerOpen shows it and
		// powerClose hides it.
		liziView = (ViewGroup) findViewById(R.id.liziView);
		lz = new ParticleView(this);
		liziView.addView(lz);
	}
	/**
	 * Humidity target last computed by the seek listener.
	 */
	int setvalue;
	private void initseekbar() {
		// Starting value for the room humidity, replaced by indoorState once a status arrives.
		indoorvalue=50;
		 circularSeekBar = (CircularSeekBar)findViewById(R.id.circularSeekBar1);
		circularSeekBar.setInDoorValue(indoorvalue);
		circularSeekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {
			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress, boolean action_up) {
            // Seek changes are handled only while the reported state says the device is on.
            if(Content.currdeHumi!=null&&Content.currdeHumi.powerMode==1) {
				int yu;
				 // The target is the room humidity plus the progress, rounded to the nearest
				 // multiple of 5: a last digit below 3 rounds down, 3 to 6 goes to 5, and 7 or
				 // more goes up. With indoor 50 and progress 17, 67 becomes 70; with progress 14,
				 // 64 becomes 65.
				 setvalue = indoorvalue + newProgress;
				yu = setvalue % 10;
				if (yu != 0||yu!=5) {
					if (yu < 3) {
						setvalue -= yu;
					} else if (yu >= 3&&yu<7) {
						setvalue -= yu;
						setvalue += 5;
					} else if (yu >=7) {
						setvalue -= yu;
						setvalue += 10;
					}
				}
				// Values over 100 wrap by 100 and the result is clamped to 35..85. With indoor 50
				// and progress 58, 108 rounds to 110, wraps to 10 and is raised to 35.
				if (setvalue > 100) {
					setvalue -= 100;
				}
				if(setvalue<35){
						setvalue = 35;
				}else if(setvalue>85){
						setvalue = 85;
				}

				// In mode 3 the label reads Auto instead of the percentage.
				if (Content.currdeHumi.setMode == 3) {
					tv_seekbar_result.setText(R.string.Auto);
				} else {
					tv_seekbar_result.setText(setvalue + "%");
				}

				// A command goes out only when the finger lifts, and setting a target switches the
				// device back to mode 1.
				if (action_up) {
					if (setdeHumi != null) {
						setdeHumi.humidity_set = setvalue;
						setdeHumi.setMode = 1;
						createcommand();
						sendcommend(4);
					}
				}
			}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back from the title bar does the same as onBackPressed: it opens HomeActivity on page
		// "0" and closes this screen.
		case R.id.layout_top_left:// 返回

			Intent cas_intent = new Intent(DehumidifierActivity.this,
					HomeActivity.class);
			cas_intent.putExtra("index_page", "0");
			startActivity(cas_intent);
			finish();

			break;

		case R.id.layout_top_right_icon:
			
			 Intent dehumidifier_more = new Intent(DehumidifierActivity.this,
					 AboutDHActivity.class);
			 startActivity(dehumidifier_more);
			
			break;

			case R.id.iv_power:
				// Each control needs both a reported state and an editable copy; without them it
				// shows a failure toast and sends nothing.
				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				// Toggles are decided from the reported state in Content.currdeHumi and written to
				// setdeHumi, which is the object that gets serialized.
				if( Content.currdeHumi.powerMode == 1 ){
					setdeHumi.powerMode = 0;
				}else{
					setdeHumi.powerMode = 1;
				}
				createcommand();
				sendcommend(5);

				break;

			case R.id.iv_comfort:
				// The smart mode button works only when the starting intent enabled it; it
				// switches between mode 3 and mode 1.
				if( !AutoDehumi ){
					Toast.makeText(this, R.string.no_autoDehumi_function,Toast.LENGTH_LONG).show();
					return;
				}
				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				// With the device off, the mode buttons change nothing and send nothing.
				if (Content.currdeHumi.powerMode != 0) {
					if (Content.currdeHumi.setMode != 3) {
						setdeHumi.setMode = 3;
					} else {
						setdeHumi.setMode = 1;
					}
					createcommand();
					sendcommend(4);
				}

				break;

			case R.id.iv_continued:
				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				if (Content.currdeHumi.powerMode != 0) {
					// Continuous mode switches between mode 2 and mode 1.
					if (Content.currdeHumi.setMode != 2) {
						setdeHumi.setMode = 2;
					} else {
						setdeHumi.setMode = 1;
					}
					createcommand();
					sendcommend(4);
				}
				break;

			case R.id.iv_wind:

				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				if (Content.currdeHumi.powerMode != 0) {
					// Speed can't be changed in mode 4, the dry-clothes mode.
					if( Content.currdeHumi.setMode == 4 ){
						ToastUtil.show(this, getString(R.string.windspeed_is_not_adjustable_under_dryer_mode));
						return;
					}
					if (funcs == null) {
						toast(R.string.Fail);
						return;
					}
					Log.e("rawData", "funcs.MotorType = " + funcs.MotorType);
					// The motor type picks the speed cycle. Types 0-2 can't change speed; 3 goes
					// 80 to 40 to 80; 4 goes 80, 102, 40; 5 goes 80, 102, 40, 60. Any other
					// current speed jumps to 80.
					switch( funcs.MotorType ){
						case 0:
						case 1:
						case 2:
							Toast.makeText(getApplicationContext(), R.string.WindSpeedisnotsupportedatthisdevice, Toast.LENGTH_LONG).show();
							return;
						case 3:
							if (Content.currdeHumi.windSpeed == 80) {
								setdeHumi.windSpeed = 40;
							} else {
								setdeHumi.windSpeed = 80;
							}
							break;
						case 4:
							if (Content.currdeHumi.windSpeed == 80) {
								setdeHumi.windSpeed = 102;
							} else if( Content.currdeHumi.windSpeed == 102 ){
								setdeHumi.windSpeed = 40;
							}else{
								setdeHumi.windSpeed = 80;
							}
							break;
						case 5:
							if (Content.currdeHumi.windSpeed == 80) {
								setdeHumi.windSpeed = 102;
							} else if( Content.currdeHumi.windSpeed == 102 ){
								setdeHumi.windSpeed = 40;
							}else if (Content.currdeHumi.windSpeed == 40) {
								setdeHumi.windSpeed = 60;
							} else {
								setdeHumi.windSpeed = 80;
							}
							break;
						case 6:
							// Type 6 cycles 80, 102, 20, 40, 60, but it returns through case 7
							// before a command is built; if the dialog is confirmed, its choice
							// replaces this speed.
							if (Content.currdeHumi.windSpeed == 80) {
								setdeHumi.windSpeed = 102;
							} else if( Content.currdeHumi.windSpeed == 102 ){
								setdeHumi.windSpeed = 20;
							}else if (Content.currdeHumi.windSpeed == 20) {
								setdeHumi.windSpeed = 40;
							} else if (Content.currdeHumi.windSpeed == 40) {
								setdeHumi.windSpeed = 60;
							} else {
								setdeHumi.windSpeed = 80;
							}
							// falls through: these motor types open the wind dialog instead of sending
						case 7:
							mWindSettingDialog.builder();
							return;
						// Unknown motor types send the current state with the speed unchanged.
						default:
							break;
					}

					createcommand();
					sendcommend(4);
				}
				break;

			case R.id.iv_dry_clothes:
				// Dry clothes switches between mode 4 and mode 1; a null funcs does not block it.
				if( funcs != null && !funcs.DryClothes ){
					Toast.makeText(this, R.string.no_dry_clothes_function, Toast.LENGTH_SHORT).show();
					return;
				}
				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				if (Content.currdeHumi.powerMode != 0) {
					if (Content.currdeHumi.setMode != 4) {
						setdeHumi.setMode = 4;
					} else {
						setdeHumi.setMode = 1;
					}
					createcommand();
					sendcommend(4);
				}
				break;

			case R.id.iv_negative_ions: // 负离子
				if( funcs != null && !funcs.Anion ){
					Toast.makeText(this, R.string.no_anion_function, Toast.LENGTH_SHORT).show();
					return;
				}
				if (Content.currdeHumi == null || setdeHumi == null) {
					toast(R.string.Fail);
					return;
				}
				if (Content.currdeHumi.powerMode != 0) {
					// Any value other than 1 counts as off, so a press sets it to 1.
					if( Content.currdeHumi.ionSetSwitch != 1 ){
						setdeHumi.ionSetSwitch = 1;
					}else{
						setdeHumi.ionSetSwitch = 0;
					}
					createcommand();
					sendcommend(4);
				}
				break;

		}

	}

	@Override
	public void onBackPressed() {

		Intent cas_intent = new Intent(DehumidifierActivity.this,
				HomeActivity.class);
		cas_intent.putExtra("index_page", "0");
		startActivity(cas_intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared humidity start value and stops the tank/filter text loop before the
		// particle view is released.
		indoorvalue=50;
		canRunning=false;
		lz.destroy();
	}

	/**
	 * Message codes for mHandler. sendcommend posts only handler_Get_State_onResume;
	 * tankShowfilterShow and the alternating thread post handler_tankShow,
	 * handler_tankShowfilterShow and handler_filterShow.
	 */
	public final int handler_showMessage = 0;
	public final int handler_fail=1;
	public final int handler_tankShow=2;
	public final int handler_tankShowfilterShow=21;
	public final int handler_filterShow=22;
	public final int handler_b5=23;
	public final int handler_Get_State_onResume=3;
	public final int handler_SendCommand=4;
	public final int  handler_power=5;

	/**
	 * Feature flags for this device; onCreate may replace this default instance with the stored
	 * one, or with null.
	 */
	private DeHumiFunctions funcs = new DeHumiFunctions();

	private boolean AutoDehumi;
	/**
	 * Lets powerClose draw the arc without animation on the first state shown; the first
	 * powered-on state also clears it.
	 */
	private boolean isFirst=true;//用来只第一次进入的时候无动画的加载圆弧
	/**
	 * Set by indoorState when the reported room humidity changes, so getStateBySendcommandToShow
	 * redraws the arc only then.
	 */
	private boolean inDoorTempChange=false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message hides the load indicator, including the repeated tank and filter
			// messages.
			hideLoad();
			switch (msg.what) {
				case handler_fail:
					Content.currdeHumi = (DeHumidification) msg.obj;
					setdeHumi = (DeHumidification) msg.obj;
					getStateOnResumeToShow();
					break;
				case handler_showMessage:
					String bmsg = (String) msg.obj;
					Toast.makeText(getApplicationContext(),bmsg.toString(), Toast.LENGTH_LONG).show();
					break;
				case handler_b5:
					if( msg.obj != null ){
						funcs = (DeHumiFunctions) msg.obj;
					}
					break;
				case handler_power:////判断开机或者关机  监听数据
					Content.currdeHumi = (DeHumidification) msg.obj;
					setdeHumi = (DeHumidification) msg.obj;
					getStateOnResumeToShow();
					break;
				case handler_Get_State_onResume://onresume判断开机或者关机  监听数据
					// A copy, so edits to setdeHumi leave the reported state as it was.
					Content.currdeHumi = new DeHumidification((DeHumidification) msg.obj);
					setdeHumi = (DeHumidification) msg.obj;
					getStateOnResumeToShow();
					break;
				case handler_SendCommand://发送命令后调用这个获取状态   监听数据

					Content.currdeHumi =(DeHumidification) msg.obj;
					setdeHumi =(DeHumidification)msg.obj;
					getStateBySendcommandToShow();
					break;

				case handler_filterShow:
					// Tank and filter text is written only while the device is on; both cases read
					// Content.currdeHumi and need it set.
					if(Content.currdeHumi.powerMode==1) {
						strTankShow=getResources().getString(R.string.The_filter_is_dirty);
						tv_water.setText(strTankShow);
					}
					break;

				case handler_tankShow:
					if(Content.currdeHumi.powerMode==1) {
					strTankShow=getResources().getString(R.string.water_full);
					tv_water.setText(strTankShow);
					}
					break;

				case  handler_tankShowfilterShow:

					// When both warnings are present, a thread is started to alternate the two
					// texts; otherwise pending tank messages are removed.
					if(Content.currdeHumi.powerMode==1) {
						if(Content.currdeHumi.tankShow&&Content.currdeHumi.filterShow) {
							startTankShowFilterShowThread();
						}else{
							mHandler.removeMessages(handler_tankShow);
						}
					}else{
						mHandler.removeMessages(handler_tankShow);
					}
					break;
			}
		}
	};


	//在handler中进行调用，是加载圆弧和用户选择使用模式的
	private void getStateOnResumeToShow() {
		// 显示 下面背景一起进行 实时状态
		if (Content.currdeHumi != null) {

			// indoorState runs first so indoorvalue and the seek bar match the new reading before
			// powerOpen uses them.
			indoorState();//1.设置进度 2.显示时显示室内湿度
			// This path redraws the arc anyway, so the change flag is cleared rather than left for
			// the command path.
			inDoorTempChange=false;
			anionState();//负离子 。。
			modeState();//模糊处理 ，连续，烘干衣服
			windState();

			// Power state 1 means on; any other value draws the off screen and disables the wind
			// button.
			if (Content.currdeHumi.powerMode == 1) {
				isFirst=false;
				powerOpen(Content.currdeHumi.humidity_set);//加载圆弧
				// The status line follows setdeHumi's mode: 2 continuous, 3 smart, 4 dry clothes,
				// anything else running.
				if (setdeHumi.setMode == 2) {
					tv_running.setText(R.string.Continuous_Mode);
				} else if (setdeHumi.setMode == 3) {
					tv_running.setText(R.string.Smart_Mode);
				} else if (setdeHumi.setMode == 4) {
					tv_running.setText(R.string.dry_clothes_Mode);
				} else {
					tv_running.setText(R.string.Running);
				}

				layout_dehumidifier_bg.setBackgroundColor(Color.parseColor("#ff2fd864"));//主界面的背景
				tankShowfilterShow();

				iv_wind.setEnabled(true);

			} else {
				powerClose();
				iv_wind.setEnabled(false);
			}
		}
	}

	/**
	 * 根据水箱和滤芯状态显示提示文字，两者都有时交替显示
	 */
	private void tankShowfilterShow() {
		// Both warnings start the alternating loop; a single warning stops the loop through
		// canRunning and shows just its text; none clears the text.
		if(Content.currdeHumi.tankShow&&Content.currdeHumi.filterShow ){
			mHandler.sendEmptyMessage(handler_tankShowfilterShow);
		}else	if(Content.currdeHumi.filterShow){
			canRunning=false;
			mHandler.sendEmptyMessage(handler_filterShow);
		}else	if(Content.currdeHumi.tankShow) {
			canRunning=false;
			mHandler.sendEmptyMessage(handler_tankShow);
		}else{
			tv_water.setText("");
		}
	}

	/* 字体交替循环显示
	   tankShow	filterShow	显示   功能描述
		   0	        0	      空	无任何故障显示
		   1	        0	      已拔掉水箱	只有tankShow有故障时，直接显示已经拔掉水箱
		   0	        1	      滤芯脏	只有filterShow故障时，直接显示滤芯脏
		   1	        1	      滤芯脏 已拔掉水箱 tankShow与filterShow交替循环显示
	 */

	private boolean canRunning;
	/**
	 * The loop posts the filter message on even passes and the tank message on odd ones, one every
	 * 3 seconds, until canRunning is set false by tankShowfilterShow or onDestroy.
	 */
	private void startTankShowFilterShowThread() {
		new Thread(){
			@Override
			public void run() {
				int i=0;
				canRunning=true;
				while(canRunning){
					if(i%2==0){
						mHandler.sendEmptyMessage(handler_filterShow);
					}else{
						mHandler.sendEmptyMessage(handler_tankShow);
					}
					i++;
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			};
		}.start();
	}

/*
 *运行界面的加载哪里断电逻辑等都在这里
 */
	private void getStateBySendcommandToShow() {
		// Same steps as getStateOnResumeToShow, except the arc is redrawn only when the room
		// humidity changed, and the wind button's enabled state is not touched.
		if (Content.currdeHumi != null) {
			indoorState();//设置进度条
			anionState();//负离子只显示状态
			modeState();//显示模式状态
			windState();//风速状态
			if (Content.currdeHumi.powerMode == 1) {
				if(inDoorTempChange){//当进度条没有改变时，没有必要在刷新圆弧
					inDoorTempChange=false;
					powerOpen(Content.currdeHumi.humidity_set);
				}

				if (setdeHumi.setMode == 2) {
					tv_running.setText(R.string.Continuous_Mode);
				} else if (setdeHumi.setMode == 3) {
					tv_running.setText(R.string.Smart_Mode);
				} else if (setdeHumi.setMode == 4) {
					tv_running.setText(R.string.dry_clothes_Mode);
				} else {
					tv_running.setText(R.string.Running);
				}

				layout_dehumidifier_bg.setBackgroundColor(Color.parseColor("#ff2fd864"));
				tankShowfilterShow();
			} else {
				powerClose();
			}
		}
	}

	/**
	 * 风量显示
	 */
	private void windState() {
		// Only 80 and 60 have their own labels; 102, 40, 20 and any other speed show as Low.
		if (Content.currdeHumi.windSpeed == 80) {
			tv_Wind_speed_value.setText(R.string.High);
		} else if (Content.currdeHumi.windSpeed == 60) {
			tv_Wind_speed_value.setText(R.string.Middle);
		} else {
			tv_Wind_speed_value.setText(R.string.Low);
		}
	}
	int indoorvalue = 50;
	private void indoorState() {
		// Remembers the new reading and flags the change, then hands it to the seek bar as the
		// base for the target.
		if(indoorvalue!=Content.currdeHumi.humidity){
			inDoorTempChange=true;
			indoorvalue=Content.currdeHumi.humidity;
		}
		circularSeekBar.setInDoorValue(indoorvalue);
		tv_Indoor_value.setText(indoorvalue+"%");
	}

	/**
	 * 状态UI显示
	 */
	private void modeState() {
		// Mode 2 swaps the continued icon, while modes 3 and 4 mark their buttons selected; any
		// other mode clears all three.
		if(Content.currdeHumi.setMode==2){
			iv_continued.setImageResource(R.drawable.dehumidifier_button_continued2);
			iv_comfort.setSelected(false);
			iv_dryclothes.setSelected(false);
		}else if(Content.currdeHumi.setMode==3){
			iv_continued.setImageResource(R.drawable.dehumidifier_button_continued);
			iv_comfort.setSelected(true);
			iv_dryclothes.setSelected(false);
		}else if( Content.currdeHumi.setMode == 4 ){
			iv_continued.setImageResource(R.drawable.dehumidifier_button_continued);
			iv_comfort.setSelected(false);
			iv_dryclothes.setSelected(true);
		}else{
			iv_continued.setImageResource(R.drawable.dehumidifier_button_continued);
			iv_comfort.setSelected(false);
			iv_dryclothes.setSelected(false);
		}
	}

	/**
	 * 负离子控制显示
	 */
	private void anionState() {
		if( Content.currdeHumi.ionSetSwitch == 1 ) {
			iv_anion.setSelected(true);
		}else{
			iv_anion.setSelected(false);
		}
	}



	/**
	 * Plays only when the beep setting is on and the player was prepared.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
			Log.d("tag", "mediaPlayer----playing");
		}
	}

	private void initBeepSound() {
		// The player is built once, only if the beep setting is on; an IOException while loading
		// the sound leaves it null, so no beep is played.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.temp);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.5f, 0.5f);
				mediaPlayer.prepare();
				Log.d("tag", "mediaPlayer="+mediaPlayer.toString());
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * A vertical swipe of more than 30 pixels shows the second bottom panel when it goes up and
	 * hides it when it goes down; the touch is always consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				oldy=event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float y=event.getY();
				if (y-oldy<-30){
					layout_dehumidifier_bottom2.setVisibility(View.VISIBLE);
					layout_dehumidifier_bottom.invalidate();
				}else if (y-oldy>30){
					layout_dehumidifier_bottom2.setVisibility(View.GONE);
					layout_dehumidifier_bottom.invalidate();
				}
				break;
		}

		return  true;
	}
	/**
	 * The off screen disables the feature buttons, hides the particles and greys the background,
	 * and it shows the stored setpoint as a percentage.
	 */
	private void powerClose() {
		iv_anion.setEnabled(false);
		iv_dryclothes.setEnabled(false);
		iv_comfort.setEnabled(false);
		lz.setVisibility(View.INVISIBLE);
		circularSeekBar.setPowerOnOrOff(false);
		circularSeekBar.setpowerOffColor();
		if(isFirst){
			isFirst=false;
			circularSeekBar.seekToByNoAnim(0);
		}else{
			circularSeekBar.seekTo0();
		}
		
		layout_dehumidifier_bg.setBackgroundColor(Color.parseColor("#ffb2b2b2"));
		tv_running.setText(R.string.Shut_down);
		tv_water.setText(""); 
		tv_seekbar_result.setText(Content.currdeHumi.humidity_set+"%");;
		iv_continued.setImageResource(R.drawable.dehumidifier_button_continued);
		iv_display.setImageResource(R.drawable.dehumidifier_button_display);
		iv_anion.setSelected(false);
		iv_dryclothes.setSelected( false );
		iv_comfort.setSelected( false );
	}

	/**
	 * Converts the setpoint into an arc angle measured from the room humidity. With setpoint 60
	 * and humidity 50: ((60-35)/5+2)*18+180 = 306 and round(90+18*50/5) = 270, so it seeks to 36
	 * forward.
	 */
	private void powerOpen(int temp) {
		iv_anion.setEnabled(true);
		iv_dryclothes.setEnabled(true);
		iv_comfort.setEnabled(true);
		lz.setVisibility(View.VISIBLE);

		// Integer division drops any remainder, so a setpoint of 62 draws like 60.
		int angle = ((temp - 35) / 5 + 2) * 18 + 180;
		circularSeekBar.setPowerOnOrOff(true);
		circularSeekBar.setpowerOpenColor();

		int valueangle = Math.round(90f + 18f * Content.currdeHumi.humidity / 5f);

		if (angle >= valueangle) {
			angle = angle - valueangle;
			// An exact 180 is moved to 181 before seeking.
			if (angle == 180) {
				angle = 181;
			}
			circularSeekBar.seekToByNoAnim(angle, true);
		} else {
			angle = 360 - (valueangle - angle);
			if (angle == 180) {
				angle = 181;
			}
			circularSeekBar.seekToByNoAnim(angle, false);
		}

	}
}
