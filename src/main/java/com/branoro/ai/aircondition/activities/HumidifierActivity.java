/*
 * Shows and controls a humidifier. On resume it sends a status query through the SDK device
 * manager. onComplete parses the reply into a Humidification and posts it to mHandler, which sets
 * Content.currHumi and setHumi and redraws the views on the main thread. Button taps read the last
 * reported state in Content.currHumi, change one field of setHumi, rebuild the shared order bytes
 * from cmdData and send them. Because order holds whatever was built last, the query in onResume
 * or createcommand must run before sendcommend. SDK errors come back through onError and are shown
 * as a toast.
 */
package com.branoro.ai.aircondition.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.humidification.Humidification;
import com.example.mideaoem.data.humidification.IDataBodyHumiStatus;
import com.example.mideaoem.model.HumiFunctions;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideatest.network.Content;
import com.google.gson.Gson;
import com.valrivel.h.ParticleView;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

import java.io.IOException;

/**
 * 
 * @description 加湿界面
 */
public class HumidifierActivity extends BaseActivity implements View.OnTouchListener,
		MSmartDataCallback {
	private byte beforeff, beforepowerStatus;
	private View layout_dehumidifier_bg, layout_dehumidifier_bottom,
			layout_dehumidifier_bottom2;
	private TextView tv_result, tv_running, tv_Indoor_value,
			tv_Wind_speed_value, tv_water;
	private ImageView iv_power, iv_wind, iv_jiashi, iv_light, iv_continued,
			iv_comfort, iv_display;

	private ViewGroup liziView;
	private ParticleView lz;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	Humidification setHumi;
	private HumiFunctions funcs;
	/**
	 * Bytes for the next send: the status query after onResume, or the last command built by
	 * createcommand; sendcommend sends exactly these.
	 */
	private byte[] order;
	// 命令类的对象
	FactoryDataBody cmdData = (FactoryDataBody) FactoryDataBody
			.cmdRequest(2);
	/**
	 * Y position of the last ACTION_DOWN, kept so onTouch can measure the vertical swipe on
	 * ACTION_UP.
	 */
	float oldy = 0;
	private String strTankShow = "";// 水箱提示文字

	/* handler部分 */
	 
	// 主要用于显示通信失败后的提醒信息
	public final int handler_showMessage = 0;
	public final int handler_fail = 1;
	public final int handler_tankShow = 2;
	// 主要用于更新水箱提示
	public final int handler_tankShowfilterShow = 21;
	public final int handler_filterShow = 22;
	// 主要用于b5设备协议查询失败后所出的操作
	public final int handler_b5_fail = 23;
	// 主要用于b5设备协议查询成功后的所出的操作
	public final int handler_b5_succedd = 24;
	/* 界面打开与恢复初始化 */
	public final int handler_Get_State_onResume = 3;
	// 发送命令
	public final int handler_SendCommand = 4;
	// 开关命令
	public final int handler_power = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_humidifier);
		initTopLeft(true, R.drawable.icon_back);
		initTopRight(true, 0, R.drawable.icon_more);
		initTitle(R.string.Humidifier);
		// 控件定义及控件事件的定义
		setView();
		View rl = (View) findViewById(R.id.primier_action_bar);
		Color ct = new Color();
		// Alpha 0 makes the top bar fully transparent so the coloured background behind it shows
		// through.
		rl.setBackgroundColor(ct.argb(0, 0, 0, 0));
		// The beep setting is stored per user, in a preferences file named after the saved login
		// name, which falls back to "0". The beep is enabled unless key "0" holds false.
		String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(this, "userLogin","0");
		SharedPreferences sp_tempvoice = this.getSharedPreferences(email_login_name + "_tempvoice",Context.MODE_PRIVATE);
		playBeep = sp_tempvoice.getBoolean("0", true);
		// 加载初始化蜂鸣器声音
		initBeepSound();
		//获得的功能模型
		Gson gson = new Gson();
	
		if (Content.currDevice != null) {
			// The functions model is stored as JSON under the appliance id plus "hu". If it cannot
			// be read, funcs stays null and the wind button only shows a failure toast.
			String jsonstr = MSharePerference.getInstance(getApplicationContext()).get(Content.currDevice.getApplianceId()+"hu");
			funcs= gson.fromJson(jsonstr, HumiFunctions.class);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (Content.currUser != null&& Content.currDevice != null) {

			if (Content.currDevice != null) {
				initTitle(Content.currDevice.getName());

			}
			
			//查询命令获得：
			FactoryDataBody	query = (FactoryDataBody) FactoryDataBody.queryRequest(2);
			
			// The query body replaces order, so the send below asks for status instead of
			// repeating the last command.
			order = query.toBytes();
			showLoad();
			// Whatever handler index is passed here, onComplete always posts the parsed reply as
			// handler_Get_State_onResume.
			sendcommend(handler_Get_State_onResume);

		} else {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_SHORT)
					.show();
		}
		;
	}

	// 向设备发送命令1次
	private void sendcommend(final int handlerindex) {
		if (Content.currUser == null || Content.currDevice == null) {
			Toast.makeText(this, R.string.Deviceisnotconnected, Toast.LENGTH_LONG)
					.show();
		} else {
			showLoad();
			String string=DataUtils.getByteArrayToHexString(order);
			Log.i("more", "新查询："+string);
			MSmartUserDeviceManager userDeviceManager = (MSmartUserDeviceManager) MSmartSDK
					.getInstance().getSDKManager("deviceManager");
			// The reply is asynchronous and comes back to this activity through onComplete or
			// onError, not as a return value.
			userDeviceManager.sendDeviceData(Content.currDevice.getApplianceId().toString(),order,this);
		}
	}

	private static byte charToByte(char c) {
		// Gives the position of c among upper-case hex digits, so 'B' gives 11, while a lower-case
		// or non-hex character gives -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	// 两个十六进制字符合成一个字节
	public static byte uniteBytes(byte src0, byte src1) {
		// Each byte is read as one hex digit. For example, src0 '1' and src1 'A' decode to 1 and
		// 10, and 1 shifted left 4 is 16, so 16 ^ 10 gives 0x1A. A non-hex character makes
		// Byte.decode throw NumberFormatException.
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 })).byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}

	// 发送命令前生成命令
	public void createcommand() {
		// With no reply received yet, setHumi is null and order keeps its previous bytes, so the
		// following send repeats them.
		if (setHumi != null) {
			// cmdData is one shared command body. Every press overwrites its status with setHumi
			// before serialising.
			cmdData.setDataBodyStatus(setHumi);
			order = cmdData.toBytes();
		}
	}

	/* 需要显示的内容先设置好 */
	private void setView() {
		strTankShow = getResources().getString(R.string.water_full);
		layout_dehumidifier_bg = findViewById(R.id.layout_dehumidifier_bg);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_running = (TextView) findViewById(R.id.tv_running);
		tv_water = (TextView) findViewById(R.id.tv_water);
		tv_Indoor_value = (TextView) findViewById(R.id.tv_Indoor_value);
		tv_Wind_speed_value = (TextView) findViewById(R.id.tv_Wind_speed_value);
		layout_dehumidifier_bottom2 = findViewById(R.id.layout_dehumidifier_bottom2);
		layout_dehumidifier_bottom = findViewById(R.id.layout_dehumidifier_bottom);
		iv_power = (ImageView) findViewById(R.id.iv_power);
		iv_wind = (ImageView) findViewById(R.id.iv_wind);
		iv_jiashi = (ImageView) findViewById(R.id.iv_jiashi);
		iv_light = (ImageView) findViewById(R.id.iv_light);

		iv_power.setOnClickListener(this);
		iv_wind.setOnClickListener(this);
		iv_jiashi.setOnClickListener(this);
		iv_light.setOnClickListener(this);

		liziView = (ViewGroup) findViewById(R.id.liziView);
		lz = new ParticleView(this);
		// The particle view is added here and released in onDestroy, so the two must stay paired.
		liziView.addView(lz);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_left:
			// Leaving by the top-left button goes to the home screen, just like onBackPressed.
			Intent cas_intent = new Intent(this, HomeActivity.class);
			cas_intent.putExtra("index_page", "0");
			startActivity(cas_intent);
			finish();
			break;
		case R.id.layout_top_right_icon:
			Intent dehumidifier_more = new Intent(this, AboutDHActivity.class);
			startActivity(dehumidifier_more);
			break;
		case R.id.iv_power:// 开关
			// Unlike the other buttons, power toggles even while the device is off. A reported
			// powerMode of 1 sends 0, and any other value sends 1.
			if (Content.currHumi == null || setHumi == null) {
				toast(R.string.Fail);
			} else {
				// Reads the last reported state, Content.currHumi, and writes setHumi.
				if (Content.currHumi.powerMode == (byte) 1) {
					setHumi.powerMode = 0;
				} else {
					setHumi.powerMode = 1;
				}
				createcommand();
				sendcommend(handler_power);
			}
			break;
		case R.id.iv_wind:// 风速
			if (Content.currHumi == null || setHumi == null) {
				toast(R.string.Fail);
			} else {
				if (Content.currHumi.powerMode != 0) {
					if (funcs == null) {
						toast(R.string.Fail);
						return;
					}
					// Each MotorType has its own cycle of speed values. Types 0 to 2 refuse any
					// change. Type 3 gives 80 then 40. Type 4 gives 80, 102, 40. Type 5 gives 80,
					// 102, 40, 60. Type 6 gives 80, 102, 20, 40, 60. Any value outside a cycle
					// restarts it at 80.
					switch (funcs.MotorType) {
				    case 0:
				    case 1:
				    case 2:
				    	Toast.makeText(this.getApplicationContext(), R.string.WindSpeedisnotsupportedatthisdevice , Toast.LENGTH_LONG).show();
				    	return;
						
					case 3:
						if (Content.currHumi.windSpeed == 80) {
							setHumi.windSpeed = 40;
						}else{
							setHumi.windSpeed = (byte) 80;
						}
						break;
					case 4:
						if (Content.currHumi.windSpeed == 80) {
							setHumi.windSpeed = 102;
						}else if(Content.currHumi.windSpeed == 102){
							setHumi.windSpeed = 40;
						}else{
							setHumi.windSpeed = (byte) 80;
						}
						break;
					case 5:
						if (Content.currHumi.windSpeed == 80) {
							setHumi.windSpeed = 102;
						}else if(Content.currHumi.windSpeed == 102){
							setHumi.windSpeed = 40;
						}else if(Content.currHumi.windSpeed == 40){
							setHumi.windSpeed = 60;
						}else{
							setHumi.windSpeed = (byte) 80;
						}
						break;
					case 6:
						if (Content.currHumi.windSpeed == 80) {
									
									setHumi.windSpeed = 102;
								
						}else if(Content.currHumi.windSpeed == 102){
							
							setHumi.windSpeed = 20;
						}else if(Content.currHumi.windSpeed == 20){
							setHumi.windSpeed = 40;
						}else if(Content.currHumi.windSpeed == 40){
							setHumi.windSpeed = 60;
						}else{
							setHumi.windSpeed = (byte) 80;
						}
						break;
					// For an unlisted MotorType, setHumi is left unchanged but the command below
					// is still built and sent.
					default:
						break;
					}
					createcommand();
					sendcommend(handler_SendCommand);
				}

			}
			break;
		case R.id.iv_jiashi:
			if (Content.currHumi == null || setHumi == null) {
				toast(R.string.Fail);
			} else {
				if (Content.currHumi.powerMode != 0) {
					// Target humidity steps through levels 1 to 4 and back to 1. A value that
					// matches none of the four is sent back unchanged.
					if (Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel1) {
						setHumi.humidity_set = IDataBodyHumiStatus.HumiLevel2;
					}else if(Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel2) {
						setHumi.humidity_set = IDataBodyHumiStatus.HumiLevel3;
					}else if(Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel3) {
						setHumi.humidity_set = IDataBodyHumiStatus.HumiLevel4;
					}else if(Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel4) {
						setHumi.humidity_set =IDataBodyHumiStatus.HumiLevel1;
					}
					createcommand();
					sendcommend(handler_SendCommand);
					
				}				
			}
			
			break;
		case R.id.iv_light:// 亮度
			if (Content.currHumi == null || setHumi == null) {
				toast(R.string.Fail);
			} else {
				if (Content.currHumi.powerMode != 0) {
					// Display changes only while the device is on; the new value is the reverse of
					// the reported one.
					if (Content.currHumi.isDisplay == true) {
    					setHumi.isDisplay = false;
    				} else {
    					setHumi.isDisplay = true;
    				}
    				createcommand();
    				sendcommend(handler_SendCommand);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lz.destroy();
	}

	private int NextSeppd(HumiFunctions funcs,byte currWindSpeed) {

		return 0;
	}

	/** 设置返回键的点击事件处理 */

	@Override
	public void onBackPressed() {
		Intent cas_intent = new Intent(this, HomeActivity.class);
		cas_intent.putExtra("index_page", "0");
		startActivity(cas_intent);
		finish();

	}

	/* BEEP */
	private void playBeepSoundAndVibrate() {
		// Plays only when the preference allows it and initBeepSound managed to prepare the
		// player.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
			Log.d("tag", "mediaPlayer----playing");
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after completion lets the next start() replay the sound from the
			// beginning.
			mediaPlayer.seekTo(0);

		}
	};

	private void initBeepSound() {
		// A player is created only once, and only when beeps are enabled.
		if (playBeep && mediaPlayer == null) {
			// Play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = this.getResources().openRawResourceFd(
					R.raw.temp);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the data source is set, before prepare() runs.
				file.close();
				mediaPlayer.setVolume(0.50f, 0.50f);
				mediaPlayer.prepare();
				Log.d("tag", "mediaPlayer=" + mediaPlayer.toString());
			} catch (IOException e) {
				// If loading the sound fails, the player is dropped, so playBeepSoundAndVibrate
				// does nothing.
				mediaPlayer = null;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldy = event.getY();

			break;
		case MotionEvent.ACTION_UP:
			float newy = event.getY();
			// A drag of more than 30 pixels up shows the second button row, and more than 30 down
			// hides it. For example, DOWN at 500 and UP at 460 gives -40, which shows the row; a
			// shorter drag changes nothing.
			if (newy - oldy < -30) {
				layout_dehumidifier_bottom2.setVisibility(View.VISIBLE);
				layout_dehumidifier_bottom.invalidate();

			} else if (newy - oldy > 30) {
				layout_dehumidifier_bottom2.setVisibility(View.GONE);
				layout_dehumidifier_bottom.invalidate();

			}
			break;
		default:
			break;
		}
		// Returning true consumes the gesture, so ACTION_UP is delivered after ACTION_DOWN.
		return true;
	}

	/**
	 * The caller has already checked that Content.currHumi is not null. When the device is off,
	 * the target-humidity field shows the measured room humidity instead.
	 */
	private void powerClose() {
		lz.setVisibility(View.INVISIBLE);
		layout_dehumidifier_bg.setBackgroundColor(Color.parseColor("#ffb2b2b2"));
		tv_running.setText(R.string.Shut_down);
		tv_Wind_speed_value.setText(R.string.Shut_down);
		tv_water.setText("");
		tv_result.setText(Content.currHumi.humidity+ "%");
		iv_light.setImageResource(R.drawable.ac_button_light);

	}

	private void tankShowfilterShow(){
	}
	

	private void getStateBySendcommandToShow() {

		// Room humidity is always refreshed, whether the device is on or off.
		if (Content.currHumi != null) {
			indoorState();
			// 开机时显示所有功能状态
			if (Content.currHumi.powerMode == 1) {
				////////////////////////////机器缺水状态显示/////////////////////////////////
				if (Content.currHumi.tankShow==true) {
					// strTankShow also keeps the water-depletion text for later use.
					strTankShow = getResources().getString(R.string.waterdepletion);
					tv_water.setText(strTankShow);
				}else{
					tv_water.setText("");
				}
				lz.setVisibility(View.VISIBLE);
				tv_running.setText(R.string.Running);
				layout_dehumidifier_bg.setBackgroundColor(Color.parseColor("#ff2fd864"));
				
				////////////////////////////////状态设置/////////////////////////////////////
				windState();

				jiashiState();

				lightState();

			} else {
				powerClose();
			}

		}
	}

	private void lightState() {
		if (Content.currHumi.isDisplay == true) {
			iv_light.setImageResource(R.drawable.ac_button_light_on);
		} else {
			iv_light.setImageResource(R.drawable.ac_button_light);
		}
	}

	private void windState() {
		
		// 风速
		if (Content.currHumi.windSpeed == 102) {
			tv_Wind_speed_value.setText(R.string.Auto);
		} else if (Content.currHumi.windSpeed == 40) {
			tv_Wind_speed_value.setText(R.string.Low);
		} else if (Content.currHumi.windSpeed == 60) {
			tv_Wind_speed_value.setText(R.string.Mid);
		} else if (Content.currHumi.windSpeed == 80) {
			tv_Wind_speed_value.setText(R.string.High);
		}
		
	}

	int indoorvalue;

	private void indoorState() {
		// 室内湿度
		indoorvalue = (int) Content.currHumi.humidity;
		tv_Indoor_value.setText(indoorvalue + "%");
	}

	private void jiashiState() {
		if (Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel1) {
			tv_result.setText("40%");
		} else if (Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel2) {
			tv_result.setText("50%");
		} else if (Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel3) {
			tv_result.setText("60%");
		} else if (Content.currHumi.humidity_set == IDataBodyHumiStatus.HumiLevel4) {
			// Level 4 is displayed as the literal text "F%", not a number.
			tv_result.setText("F%");
		}
	}

	@Override
	public void onComplete(Object o) {

		hideLoad();
		// Replies shorter than 11 bytes, or whose byte at index 10 does not match, are ignored
		// after the loading view is hidden.
		if (o != null && o instanceof byte[]) {
			byte[] bytes = (byte[]) o;
			if (bytes != null && bytes.length > 10
					&& (bytes[10] == (byte) 0xc8 || bytes[10] == (byte) 0xc8)) {
				Log.i("", "");
				if (bytes[10] == (byte) 0xc8 || bytes[10] == (byte) 0xc8) {
					hideLoad();

					// The reply is parsed with the response body for the same device type (2) used
					// by the query and command builders.
					FactoryDataBody data = (FactoryDataBody) FactoryDataBody
							.cmdResponse(2);
					Humidification status = (Humidification) data
							.toObject(bytes);
					Log.i("", "");
					
					// onComplete may run off the main thread, so the parsed status is passed
					// through mHandler before any view is touched.
					mHandler.obtainMessage(handler_Get_State_onResume,
							status).sendToTarget();

				}
			}

		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// 各界面的callback显示对应的内容
			hideLoad();
			switch (msg.what) {
			case handler_showMessage:// 0
				String bmsg = (String) msg.obj;
				Toast.makeText(getApplicationContext(), bmsg.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case handler_SendCommand:
				// Here and in handler_fail and handler_power, both fields hold the same object, so
				// edits made to setHumi also change Content.currHumi until the next reply.
				Content.currHumi = (Humidification) msg.obj;//功能状态
				setHumi = (Humidification) msg.obj;//重新设置相应的状态
				getStateBySendcommandToShow();

				break;
			case handler_Get_State_onResume:
				// Content.currHumi keeps a copy, so edits made to setHumi in onClick leave the
				// reported state as it was until the next reply replaces both.
				Content.currHumi = new Humidification((Humidification) msg.obj);
				setHumi = (Humidification) msg.obj;
				getStateBySendcommandToShow();//状态显示
				break;
			
			case handler_fail:
				 Content.currHumi = (Humidification)msg.obj;
				
				 setHumi= (Humidification)msg.obj;
				 getStateBySendcommandToShow();
			break;
			case handler_b5_succedd:
				//b5协议成功
				if (msg.obj!=null) {
					// A null result keeps the functions model loaded in onCreate.
					funcs=(HumiFunctions) msg.obj;
				}
			break;
			case handler_b5_fail:

			break;
			case handler_power:
				Content.currHumi = (Humidification)msg.obj;
			
				setHumi= (Humidification)msg.obj;
				getStateBySendcommandToShow();
			break;
			case handler_tankShowfilterShow:
				// 判断更新值
				if (Content.currHumi.powerMode == 1) {// 开机状态
					
					if (Content.currHumi.tankShow != true) {
						strTankShow = getResources().getString(
								R.string.waterdepletion);
						
					}else{
						this.removeMessages(handler_tankShow);
					}
					
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onError(MSmartErrorMessage mSmartErrorMessage) {
		// errorCode is used twice: turned into text for the toast and passed on unchanged to
		// sessionInvalid.
		int errorCode = mSmartErrorMessage.getErrorCode();
		String errorMessage = mSmartErrorMessage.getErrorMessage();
		// The error text is sent as handler_showMessage so the toast is shown from the
		// handler. The raw error code is then passed on for session handling.
		mHandler.obtainMessage(handler_showMessage, StringUtils.errorCodeToString(errorCode))
				.sendToTarget();
		api.sessionInvalid(errorCode, this, SignInActivity.class);
	}

}
