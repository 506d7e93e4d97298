/*
 * Shows the signed-in user's appliance list and sends a tapped appliance to its control screen.
 * Each resume runs initContent, which starts a Timer that posts message 4 to UIHandler every ten
 * seconds. That message fetches the list from the SDK device manager, keeps bound entries, hands
 * them to the application object and posts message 1 to rebind the adapter. A tap queries the
 * appliance by type, and success opens the matching activity and finishes this one. If the
 * air-conditioner query returns no data, a dialog asks for a function type, which is saved per
 * appliance before control opens.
 */
package com.branoro.ai.aircondition.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.response.dehumidification.DeHumiB5ResponseHandler;
import com.example.mideaoem.api.response.humidification.HumiB5ResponseHandler;
import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.bean.DeviceBean;
import com.example.mideaoem.interfaces.CommandC0Response;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CmdB5;
import com.example.mideaoem.model.DeHumiFunctions;
import com.example.mideaoem.model.HumiFunctions;
import com.example.mideaoem.utils.ImageUtils;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.service.MainService;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.airconditon.adapter.HomeDeviceAdatper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.MyApplication;
import com.branoro.residential.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

/*
 * 设备列表
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Pull-to-refresh list; a pull posts message 4, the same fetch the timer runs.
	 */
	private XListView device_listview;
	private HomeDeviceAdatper hda;
	/**
	 * Refilled by the device-list callback and then reassigned from message 1, so the adapter
	 * always shows the latest fetch.
	 */
	List<ApplianceInfo> deviceInfo = new ArrayList<ApplianceInfo>();
	private Handler UIHandler;
	/**
	 * Calls initContent when it receives GET_DEVICE_LIST.
	 */
	private Handler loadingHandler;
	private ImageView mImageViewHost;
	private TextView tv_username;
	/**
	 * Built in setviews and shown by message 7 when the air-conditioner query returns no device
	 * data.
	 */
	Dialog functionDialog;
	private ImageView funtion_iv_cool, funtion_iv_heat, funtion_iv_cool_heat,
			funtion_iv_cool_fan;
	/**
	 * At most one of these is true after a click, because each option case in onClick clears the
	 * other three; they decide funcType on OK.
	 */
	boolean isfuntion_iv_cool = false, isfuntion_iv_heat = false,
			isfuntion_iv_cool_heat = false, isfuntion_iv_cool_fan = false;

	private Button fuction_bt_ok;
	ApplianceInfo applianceInfo;

	/**
	 * Root of external storage; the profile picture files are written to a subfolder of it.
	 */
	String path_sd = Environment.getExternalStorageDirectory().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.home);
		initTopRight(true, 0, R.drawable.icon_set);

		loadingHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case GET_DEVICE_LIST:
					initContent();
					break;
				}
			}
		};

		// Created on the main thread, so every case runs there; any case that breaks falls through
		// to hideMyLoad at the end.
		UIHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				Log.i("testLog", "msg.what:" + msg.what);

				switch (msg.what) {
				// Runs the fetch only while the activity is not finishing; the early return also
				// skips hideMyLoad. On the normal path, break means the loader is dismissed as
				// soon as the request is issued.
				case 4:
					if (!isFinishing()) {
						MSmartUserDeviceManager _deviceManagerNew = (MSmartUserDeviceManager) MSmartSDK
								.getInstance().getSDKManager("deviceManager");
						_deviceManagerNew
								.getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
									// Failure posts the error text as message 0 for a short toast,
									// then passes the code to api.sessionInvalid with
									// SignInActivity as the target.
									@Override
									public void onError(
											MSmartErrorMessage error) {

										Log.i("", "");
										// 错误处理
										UIHandler
												.obtainMessage(
														0,
														StringUtils
																.errorCodeToString(error
																		.getErrorCode()))
												.sendToTarget();

										api.sessionInvalid(error.getErrorCode(),
												HomeActivity.this,
												SignInActivity.class);

									}

									@Override
									public void onComplete(List<Bundle> result) {

										// Clearing first makes the list hold only this fetch, so
										// no entries are duplicated across polls.
										deviceInfo.clear();

										for (Iterator iterator = result
												.iterator(); iterator.hasNext();) {
											Bundle bundle = (Bundle) iterator
													.next();

											// Keeps non-null bundles whose bindUserId is not "0".
											// For example, a bundle with bindUserId "0" is
											// dropped, while one with no bindUserId key gives
											// null, "0".equals(null) is false, and it is kept.
											if (bundle != null
													&& !"0".equals(bundle
															.get("bindUserId"))) {

												ApplianceInfo applianceInfo = new ApplianceInfo();
												applianceInfo
														.setName((String) bundle
																.get("deviceName"));
												applianceInfo
														.setApplianceId((String) bundle
																.get("deviceID"));
												applianceInfo
														.setApplianceSN((String) bundle
																.get("deviceSN"));
												applianceInfo
														.setApplianceType((String) bundle
																.get("deviceType"));
												applianceInfo
														.setOnlineStatus((Boolean) bundle
																.get("isOnline"));

												deviceInfo.add(applianceInfo);
											}
										}

										// Publishes the list on the application object so other
										// screens can read it.
										MyApplication
												.getInstance()
												.setApplianceInfoList(
														deviceInfo);

										// The adapter is rebuilt through message 1 rather than
										// here, keeping view changes inside the handler.
										UIHandler
												.obtainMessage(1, deviceInfo)
												.sendToTarget();
									}
								});
						break;
					}
					return;
				// The parsed command goes into the static Content.acCmdB5 for
				// DeviceControlActivity to read, then this screen closes.
				case 5:// 获取设备信息成功
					CmdB5 cmdB5 = (CmdB5) msg.obj;

					Content.acCmdB5 = cmdB5;
					Intent control_intent = new Intent(HomeActivity.this,
							DeviceControlActivity.class);
					startActivity(control_intent);
					finish();

					break;
				case 7:// 查询设备信息失败
					// Lets the user choose the function type when the device reported no data.
					if (!isFinishing() && functionDialog != null) {
						functionDialog.show();
					}
					break;

				case -2:// session过期，重新登陆
					Toast.makeText(getApplicationContext(),
							R.string.The_request_is_over_time_Please_Login,
							Toast.LENGTH_LONG).show();

					Intent intent_signin = new Intent(HomeActivity.this,
							SignInActivity.class);
					// Clears activities above sign-in so the user starts over after re-login.
					intent_signin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 使其他activity销毁掉
					startActivity(intent_signin);
					finish();

					break;

				case -1:
					BaseMessage base = (BaseMessage) msg.obj;
					Toast.makeText(HomeActivity.this, base.toString(),
							Toast.LENGTH_LONG).show();

					// Only these three codes also send the user to sign-in; any other code shows
					// just the toast.
					if (base.getCode() == 3106 || base.getCode() == 3204
							|| base.getCode() == 3205) {
						Intent intent_toLogin = new Intent(HomeActivity.this,
								SignInActivity.class);
						startActivity(intent_toLogin);
						finish();
					}
					break;

				// Error callbacks route their text here; it still ends in hideMyLoad, which clears
				// a loader shown by a query.
				case 0:
					String content = (String) msg.obj;
					Toast.makeText(HomeActivity.this, content, Toast.LENGTH_SHORT)
							.show();
					break;

				case 1:
					// Swaps in the list carried by the message and builds a fresh adapter for it.
					deviceInfo = (List) msg.obj;
					Log.d("tag", "deviceInfo=" + deviceInfo.toString());
					hda = new HomeDeviceAdatper(HomeActivity.this, deviceInfo);
					device_listview.setAdapter(hda);
					break;
				case 2:
					// Assumes Content.userinfo and its nickname are non-null; an empty nickname
					// keeps the name that setviews set.
					if (!Content.userinfo.getNickName().equals("")) {
						tv_username.setText(Content.userinfo.getNickName());
					}
					if (!"".equals(Content.userinfo.getProfilePicUrl())) {
						// The download runs on a worker thread because network access is not
						// allowed on the main thread.
						new Thread() {
							public void run() {
								try {
									// Deleting the old download first makes decodeFile read only
									// the new file.
									File photoFile = new File(path_sd
											+ "/midea/test2.jpg");
									if (photoFile.isFile()
											&& photoFile.exists()) {
										photoFile.delete();
									}
									downloadphoto(
											Content.userinfo
													.getProfilePicUrl(), path_sd
													+ "/midea/", "test2.jpg");
									Bitmap bitmm = BitmapFactory
											.decodeFile(path_sd
													+ "/midea/test2.jpg");
									// If decoding fails, bitmm is null and this line throws; the
									// catch below prints the trace and no message 3 is sent.
									Log.d("tag", "bitmm=" + bitmm.toString());
									UIHandler.obtainMessage(3, bitmm)
											.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}

					break;
				case 3:
					// Shows the picture, then saves a second copy and records its path under the
					// key "<login>_photo", which setviews reads on the next start.
					Bitmap headPic = (Bitmap) msg.obj;
					mImageViewHost.setImageBitmap(headPic);
					try {
						File photoFile = new File(path_sd + "/midea/test.jpg");
						if (photoFile.isFile() && photoFile.exists()) {
							photoFile.delete();
						}
						ImageUtils.saveImage(path_sd + "/midea/test.jpg",
								ImageUtils.bitmap2Bytes(headPic));
						String username = SharedPreferencesTool
								.getStringBySharedPreferences(HomeActivity.this,
										"userLogin", "0");
						SharedPreferencesTool.saveStringBySharedPreferences(
								HomeActivity.this, username + "_photo",
								path_sd + "/midea/test.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				hideMyLoad();
			}
		};

		// myDialog is created after setviews; showMyLoad and hideMyLoad check for null, so calls
		// made before it exists do nothing.
		setviews();

		// 添加生成Loading
		String str_loading = getResources().getString(R.string.Loading);
		myDialog = createLoadingDialog(this, str_loading);

		// 启动后台服务
		startService(new Intent(this, MainService.class));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restarts polling and reloads the profile on every return to this screen.
		initContent();

		// Resets the shared appointment settings in Content each time this screen is shown.
		Content.on_appoint = null;
		Content.off_appoint = null;
		Content.on_week = "";
		Content.off_week = "";
	}

	/**
	 * Only one polling timer is kept; initContent cancels the previous one before making a new
	 * one.
	 */
	private Timer mTimer = null;
	private TimerTask mTask = null;

	private void initContent() {

		Log.e("testLog", "initContent");

		// Without Content.currUser, nothing is loaded and no polling starts.
		if (Content.currUser != null) {

			showMyLoad();
			Log.e("testLog", "getHomeList");

			// stop the previous polling before starting a new one
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTask = new TimerTask() {
				@Override
				public void run() {
					UIHandler.obtainMessage(4, null).sendToTarget();
				}
			};
			// First run after 0 ms, then every 10 * 1000 = 10000 ms. The task runs on the timer's
			// own thread, so it only posts message 4 rather than touching views.
			mTimer.schedule(mTask, 0L, 10 * 1000);

			showMyLoad();

			// Message 2 loads the nickname and profile picture.
			UIHandler.obtainMessage(2, null).sendToTarget();
		}
	}

	private void setviews() {

		View v = LayoutInflater.from(this).inflate(R.layout.myfunctiondialog,
				null);
		// Back closes the function dialog, but a touch outside it does not.
		functionDialog = new Dialog(this, R.style.my_loading_dialog);
		functionDialog.setCanceledOnTouchOutside(false);
		functionDialog.setCancelable(true);
		functionDialog.setContentView(v);

		funtion_iv_cool = (ImageView) v.findViewById(R.id.funtion_iv_cool);
		funtion_iv_heat = (ImageView) v.findViewById(R.id.funtion_iv_heat);
		funtion_iv_cool_heat = (ImageView) v
				.findViewById(R.id.funtion_iv_cool_heat);
		funtion_iv_cool_fan = (ImageView) v
				.findViewById(R.id.funtion_iv_cool_fan);

		RelativeLayout onlyCool = (RelativeLayout) v
				.findViewById(R.id.fuction_only_cool);
		RelativeLayout onlyHeat = (RelativeLayout) v
				.findViewById(R.id.fuction_only_heat);
		RelativeLayout onlyCoolHeat = (RelativeLayout) v
				.findViewById(R.id.fuction_cool_heat);
		RelativeLayout onlyCoolFan = (RelativeLayout) v
				.findViewById(R.id.fuction_cool_fan);

		// All four option rows share this activity as listener and are told apart by id in
		// onClick.
		onlyCoolFan.setOnClickListener(this);
		onlyCool.setOnClickListener(this);
		onlyHeat.setOnClickListener(this);
		onlyCoolHeat.setOnClickListener(this);

		fuction_bt_ok = (Button) v.findViewById(R.id.fuction_bt_ok);
		fuction_bt_ok.setOnClickListener(this);

		device_listview = (XListView) findViewById(R.id.device_listview);
		device_listview.setPullRefreshEnable(true);
		// Load-more is off, so onLoadMore is never needed.
		device_listview.setPullLoadEnable(false);

		hda = new HomeDeviceAdatper(HomeActivity.this, deviceInfo);
		device_listview.setAdapter(hda);
		device_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				UIHandler.obtainMessage(4, null).sendToTarget();

				// Resets the pull header right away; the fetch from message 4 finishes later.
				onLoad();
			}

			@Override
			public void onLoadMore() {

			}
		});

		device_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stored globally because the query methods and later screens read
				// Content.currDevice.
				Content.currDevice = (ApplianceInfo) parent
						.getItemAtPosition(position);

				// A null type ignores the tap. Types match exactly: "0xA1" goes to the
				// dehumidifier query, "0xFD" to the humidifier query, and any other type to the
				// air-conditioner query. Each path first needs the online flag, otherwise it shows
				// an offline toast.
				if (Content.currDevice.getApplianceType() != null) {

					// 除湿机设备
					if (Content.currDevice.getApplianceType().equals(
							"0xA1")) {
						if (Content.currDevice.isOnlineStatus()) {
							queryB5ForDehumi();
						} else {
							Toast.makeText(HomeActivity.this,
									R.string.Deviceisoffline, Toast.LENGTH_LONG)
									.show();
						}
					}
					// 加湿器设备
					else if (Content.currDevice.getApplianceType().equals(
							"0xFD")) {
						if (Content.currDevice.isOnlineStatus()) {
							queryB5ForHumi();
						} else {
							Toast.makeText(HomeActivity.this,
									R.string.Deviceisoffline, Toast.LENGTH_LONG)
									.show();
						}
					} else {
						if (Content.currDevice.isOnlineStatus()) {
							queryDeviceInfo();
						} else {
							Toast.makeText(HomeActivity.this,
									R.string.Deviceisoffline, Toast.LENGTH_LONG)
									.show();
						}
					}

				}
			}
		});
		// The avatar opens AboutMeActivity without finishing this screen.
		mImageViewHost = (ImageView) findViewById(R.id.Host);
		mImageViewHost.setOnClickListener(this);
		String username = SharedPreferencesTool
				.getStringBySharedPreferences(this, "userLogin", "0");
		String photo_path = SharedPreferencesTool
				.getStringBySharedPreferences(this, username + "_photo", "");
		// Nothing stored reads as "", so no photo URI is set.
		if (!photo_path.equals("")) {
			Log.d("tag", "---------------a----------");
			Uri uri = Uri.parse(photo_path);
			mImageViewHost.setImageURI(uri);
			Log.d("tag", "---------------b----------");
		}

		RelativeLayout addDevicelayout = (RelativeLayout) findViewById(R.id.layout_adddevice);
		addDevicelayout.setOnClickListener(this);
		tv_username = (TextView) findViewById(com.branoro.R.id.username);
		String myUsername = (String) SharedPreferencesTool.get(this,
				"username");
		if (myUsername.equals("")) {
			String email_login_name = SharedPreferencesTool
					.getStringBySharedPreferences(this, "userLogin", "0");
			int username_index = email_login_name.indexOf("@");
			if (username_index >= 0) {
				email_login_name = email_login_name
						.substring(0, (username_index + 0)).toString();
			}
			myUsername = email_login_name;
		}
		tv_username.setText(myUsername);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The top-left button leaves for sign-in and closes this screen, as the back key does.
		case R.id.layout_top_left:
			Intent intent = new Intent(HomeActivity.this, SignInActivity.class);
			startActivity(intent);
			finish();

			break;

		case R.id.layout_top_right_icon:
			Intent setting = new Intent(HomeActivity.this, SettingActivity.class);
			startActivity(setting);
			finish();
			break;

		case R.id.Host:
			Intent aboutMe = new Intent(HomeActivity.this,
					AboutMeActivity.class);
			startActivity(aboutMe);
			break;

		case R.id.layout_adddevice:
			Intent addDevice = new Intent(HomeActivity.this,
					AddDeviceMethodActivity.class);
			startActivity(addDevice);
			break;

		case R.id.fuction_cool_heat:

			// If a command is already loaded, hotcold is set to match the choice. The values are 0
			// cool, 1 cool-heat, 2 heat and 3 cool-fan, the same values funcType uses on OK.
			if (Content.acCmdB5 != null) {
				Content.acCmdB5.hotcold = 1;
			}
			isfuntion_iv_cool_heat = true;
			isfuntion_iv_cool = false;
			isfuntion_iv_heat = false;
			isfuntion_iv_cool_fan = false;
			updateFunctionDialog();
			break;
		case R.id.fuction_only_cool:

			if (Content.acCmdB5 != null) {
				Content.acCmdB5.hotcold = 0;
			}
			isfuntion_iv_cool = true;
			isfuntion_iv_heat = false;
			isfuntion_iv_cool_heat = false;
			isfuntion_iv_cool_fan = false;
			updateFunctionDialog();
			break;
		case R.id.fuction_cool_fan:

			if (Content.acCmdB5 != null) {
				Content.acCmdB5.hotcold = 3;
			}
			isfuntion_iv_cool_heat = false;
			isfuntion_iv_cool = false;
			isfuntion_iv_heat = false;
			isfuntion_iv_cool_fan = true;
			updateFunctionDialog();
			break;
		case R.id.fuction_only_heat:

			if (Content.acCmdB5 != null) {
				Content.acCmdB5.hotcold = 2;
			}
			isfuntion_iv_heat = true;
			isfuntion_iv_cool = false;
			isfuntion_iv_cool_heat = false;
			isfuntion_iv_cool_fan = false;
			updateFunctionDialog();
			break;

		case R.id.fuction_bt_ok:
			// OK works only once an option is chosen; otherwise a toast asks for one.
			if (isfuntion_iv_cool || isfuntion_iv_heat
					|| isfuntion_iv_cool_heat || isfuntion_iv_cool_fan) {
				
				int funcType = 0;
				if (isfuntion_iv_cool) {
					funcType = 0;
				} else if (isfuntion_iv_heat) {
					funcType = 2;
				} else if (isfuntion_iv_cool_heat) {
					funcType = 1;
				} else if (isfuntion_iv_cool_fan) {
					funcType = 3;
				}
				
				// Builds the command for the chosen type, then caches it under "<applianceId>ac",
				// the same key queryDeviceInfo passes to QueryB5ForAc.
				Content.acCmdB5 = api.setFunctions(Content.currDevice, funcType,
						MSharePerference.getInstance(this));

				MSharePerference.getInstance(getApplicationContext())
						.updateObject(Content.currDevice.getApplianceId() + "ac",
								Content.acCmdB5);

				functionDialog.dismiss();
				Intent control_intent = new Intent(HomeActivity.this,
						DeviceControlActivity.class);
				startActivity(control_intent);
				finish();
			} else {
				Toast.makeText(this, "Please choose the device type!",
						Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows the mark for the selected option only and hides the other three; with nothing
	 * selected, nothing changes.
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
		} else if (isfuntion_iv_cool_fan) {
			funtion_iv_cool.setVisibility(View.GONE);
			funtion_iv_heat.setVisibility(View.GONE);
			funtion_iv_cool_heat.setVisibility(View.GONE);
			funtion_iv_cool_fan.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Creates the target folder if needed, decodes the response into a Bitmap and saves it
	 * re-encoded through ImageUtils. Failures are thrown to the caller, which catches them.
	 */
	public void downloadphoto(String urlString, String path, String filename)
			throws Exception {
		Log.d("tag", "download...");
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();
		// Only the connect timeout is set to 5000 ms; reading uses the URLConnection default.
		conn.setConnectTimeout(5000);
		InputStream inputStream = conn.getInputStream();
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Bitmap bitmm = BitmapFactory.decodeStream(inputStream);
		inputStream.close();
		ImageUtils
				.saveImage(path + filename, ImageUtils.bitmap2Bytes(bitmm));
		Log.d("tag", "ok");
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(HomeActivity.this, SignInActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Message code for loadingHandler, separate from the codes UIHandler handles.
	 */
	private final int GET_DEVICE_LIST = 0x65;

	/**
	 * Ends the pull-refresh animation and sets the header's time label to "now".
	 */
	private void onLoad() {
		device_listview.stopRefresh();
		device_listview.stopLoadMore();
		device_listview.setRefreshTime("now");
	}

	/**
	 * 查询详细信息 除湿机
	 */
	private void queryB5ForDehumi() {

		// Needs both the current user and the current device; otherwise the tap does nothing. The
		// cache key is the appliance id plus "dh".
		if (Content.currUser != null && Content.currDevice != null) {

			showMyLoad();

			api.QueryB5ForDehumi(Content.currDevice.getApplianceId() + "dh",
					MSharePerference.getInstance(getApplicationContext()),
					new DeHumiB5ResponseHandler() {
						@Override
						public void getDeHumiFuncs(BaseMessage base,
								DeHumiFunctions msg, String result) {

							hideMyLoad();
							Intent dehumidifierIntent = new Intent(
									HomeActivity.this,
									DehumidifierActivity.class);

							// AutoDehumi is passed only when parsing produced functions; the
							// dehumidifier screen starts either way.
							if (msg != null) {
								dehumidifierIntent.putExtra("AutoDehumi",
										msg.AutoDehumi);
							}
							startActivity(dehumidifierIntent);

							finish();
						}

						@Override
						public void mSmartError(int code, String errorMsg) {
							UIHandler.obtainMessage(0,
									StringUtils.errorCodeToString(code))
									.sendToTarget();

							api.sessionInvalid(code, HomeActivity.this,
									SignInActivity.class);
						}
					});
		}
	}

	/**
	 * 查询详细信息 加湿器
	 */
	private void queryB5ForHumi() {

		// Same pattern as the dehumidifier query, with the key suffix "hu"; the parsed functions
		// are not passed to the next screen.
		if (Content.currUser != null && Content.currDevice != null) {

			showMyLoad();

			api.QueryB5ForHumi(Content.currDevice.getApplianceId() + "hu",
					MSharePerference.getInstance(getApplicationContext()),
					new HumiB5ResponseHandler() {
						@Override
						public void getHumiFuncs(BaseMessage base,
								HumiFunctions msg, String result) {

							// parase data success
							hideMyLoad();

							Intent humidifierIntent = new Intent(
									HomeActivity.this,
									HumidifierActivity.class);
							startActivity(humidifierIntent);
							finish();
						}

						@Override
						public void mSmartError(int code, String errorMsg) {
							UIHandler.obtainMessage(0,
									StringUtils.errorCodeToString(code))
									.sendToTarget();

							api.sessionInvalid(code, HomeActivity.this,
									SignInActivity.class);
						}
					});
		}
	}

	/**
	 * 查询详细信息 空调
	 */
	private void queryDeviceInfo() {

		if (Content.currUser != null && Content.currDevice != null) {

			showMyLoad();

			// The key suffix "ac" matches the key the function dialog later writes the chosen
			// command to.
			api.QueryB5ForAc(Content.currDevice.getApplianceId() + "ac",
					MSharePerference.getInstance(getApplicationContext()),
					new CommandC0Response() {
						@Override
						public void notifyData(DeviceBean bean) {

							// Per-appliance flag keyed by the bare appliance id. It is written
							// only when unset: "1" when data came back and "0" when it did not, so
							// an existing value is never overwritten here.
							String b5SignRequest = (String) SharedPreferencesTool
									.get(HomeActivity.this,
											Content.currDevice.getApplianceId());
							if (bean != null) {

								if (b5SignRequest == null
										|| "".equals(b5SignRequest)) {
									SharedPreferencesTool
											.put(HomeActivity.this,
													Content.currDevice
															.getApplianceId(),
													"1");// 默认开启b5指令签名
								}

								// The returned bean is treated as a CmdB5 and handed to message 5.
								UIHandler.obtainMessage(5, (CmdB5) bean)
										.sendToTarget();

							} else {

								if (b5SignRequest == null
										|| "".equals(b5SignRequest)) {
									SharedPreferencesTool.put(
											HomeActivity.this, Content.currDevice
													.getApplianceId(),
											"0");
								}

								// No data leads to message 7, the function-type dialog.
								UIHandler.sendEmptyMessage(7);

							}
						}

						@Override
						public void notifyErrorData(BaseMessage base,
								DeviceBean bean) {
						}

						@Override
						public void mSmartError(int code, String errorMsg) {
							UIHandler.obtainMessage(0,
									StringUtils.errorCodeToString(code))
									.sendToTarget();

							api.sessionInvalid(code, HomeActivity.this,
									SignInActivity.class);
						}
					});
		}
	}

	public void showMyLoad() {
		// Does nothing while finishing or before createLoadingDialog has run.
		if (!isFinishing() && myDialog != null) {
			Log.e("testLog", "showLoad  myDialog-------");
			myDialog.show();
		}
	}

	public void hideMyLoad() {
		// Dismisses only a dialog that is showing, so repeated calls from the handler are
		// harmless.
		if (!isFinishing() && myDialog != null && myDialog.isShowing()) {
			Log.e("testLog", "dismiss  myDialog-------");
			myDialog.dismiss();
		}
	}

	private Dialog myDialog;

	@Override
	public Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.myloadingdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.loadingmsg);// 提示文字
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.my_loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCanceledOnTouchOutside(false);
		// The loader cannot be cancelled by back or an outside touch; only hideMyLoad closes it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);// 设置布局
		return loadingDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the task and its timer so no message 4 is posted to a destroyed activity.
		if (mTimer != null) {
			if (mTask != null) {
				mTask.cancel();
			}
			mTimer.cancel();
		}
	}

}
