/*
 * Loads an EEPROM image from a classpath resource and splits it into 16-byte blocks. Each block is
 * wrapped in a 21-byte write frame and then in a 32-byte header frame with a checksum. The frames
 * are sent one at a time to the first appliance in the user's first home. The buttons are meant to
 * be used in order (log in, device list, load bin, send), and the send button checks these
 * preconditions. UIHandler drives the sending: each reply decides whether the next message repeats
 * the current index or moves to index plus one.
 */
package com.example.mideaoem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.XPGApplianceApi;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.response.GetLoginIDResponse;
import com.example.mideaoem.api.response.TransparentCmdResponseRaw;
import com.example.mideaoem.api.response.UserLoginResponse;
import com.example.mideaoem.api.security.SecurityBuilder;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.FamilyInfo;
import com.example.mideaoem.model.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WriteEEPROM extends Activity implements View.OnClickListener {
	private static final int SEND = 0;
	private final boolean WRITE = true;
	private final boolean READ = false;
	private TextView text;
	private Button getContent;
	private Button Getbin;
	private Button Send;
	private Button Login;
	private Button DeviceList;
	private EditText userName;
	private EditText passWord;
	private StringBuilder sb;
	/**
	 * Holds the framed commands built by getCommandList, one 32-byte frame per 16-byte block of
	 * the image; it is null until the bin button has been pressed.
	 */
	private List<byte[]> commandList;

	private User currUser;
	private XPGApplianceApi api;
	private ApplianceInfo currDevice;
	private String familyId;
	private static final int TOAST = 0x001;
	private Handler UIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_writeeeprom);
		getContent = (Button) findViewById(R.id.getcontent);
		Send = (Button) findViewById(R.id.send);
		Login = (Button) findViewById(R.id.login);
		Getbin = (Button) findViewById(R.id.getbin);
		DeviceList = (Button) findViewById(R.id.devicelist);
		text = (TextView) findViewById(R.id.bintext);
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		getContent.setOnClickListener(this);
		Send.setOnClickListener(this);
		Login.setOnClickListener(this);
		DeviceList.setOnClickListener(this);
		Getbin.setOnClickListener(this);
		sb = new StringBuilder();
		// Created in onCreate, so its messages run on the main thread. The API callbacks post here
		// to show toasts and to send the next command.
		UIHandler = new Handler() {

			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case SEND:
					// arg1 is the index just handled and arg2 is 0 to retry it or 1 to advance, so
					// retries and advances share one path.
					int mIndex = msg.arg1 + msg.arg2;

					sendCommand(commandList.get(mIndex), mIndex);
					break;
				case TOAST:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			final String email = userName.getText().toString();
			final String password = passWord.getText().toString();
			// Login needs two calls in sequence: the login id from the first call is passed to
			// userLogin, and currUser is set only when the code is 0.
			getApi().getLoginId(email, new GetLoginIDResponse() {

				@Override
				public void getLoginIDResponse(BaseMessage baseMessage, String result) {
					if (baseMessage.getCode() != 0) {
						toastText(baseMessage.getMessage());
						return;
					}
					getApi().userLogin(email, password, result, new UserLoginResponse() {

						@Override
						public void notifyData(BaseMessage error, User user) {
							if (error.getCode() == 0)
								currUser = user;
							toastText(error.getMessage());
						}
					});
				}
			});
			break;
		case R.id.devicelist:
			if (currUser == null) {
				toastText("Please log in first");
				break;
			}
			getApi().getHomeList(currUser.getSessionId(), new ResponseHandler() {

				@Override
				public void DataReceive(String result) {
					List<FamilyInfo> homes = JsonParser.getInstance().getHomeListResponse(result);
					if (homes.isEmpty()) {
						toastText(JsonParser.getInstance().IsSuccess(result).getMessage());
						return;
					}
					// Only the first home and, below, the first appliance are used; an empty list
					// shows the server message instead.
					familyId = homes.get(0).getId();
					getApi().getDeviceList(currUser.getSessionId(), familyId, new ResponseHandler() {

						@Override
						public void DataReceive(String result) {
							List<ApplianceInfo> devices = JsonParser.getInstance().getApplianceListResponse(
									SecurityBuilder.getInstance(), result, currUser.getAccessToken());
							if (devices.isEmpty()) {
								toastText(JsonParser.getInstance().IsSuccess(result).getMessage());
								return;
							}
							currDevice = devices.get(0);
							toastText(currDevice.getName());
						}
					});
				}
			});
			break;
		case R.id.getbin:
			commandList = getCommandList("eeprom.bin");
			break;
		case R.id.getcontent:
			if (commandList == null) {
				toastText("Please load the bin file first");
				break;
			}
			for (byte[] command : commandList)
				sb.append(FactoryDataBody.printHexString(command) + "\n");
			text.setText(sb.toString());
			// The shared builder is cleared after use because getCommandList appends to it as
			// well.
			sb.setLength(0);
			break;
		case R.id.send:
			if (commandList == null) {
				toastText("Please load the bin file first");
				break;
			}
			// sendCommand reads the session, token and appliance id from these fields without
			// checking them, so they are checked here.
			if (currUser == null || currDevice == null) {
				toastText("Please log in and select a device first");
				break;
			}
			sendCommandList();
			break;
		default:
			break;
		}
	}

	private XPGApplianceApi getApi() {
		if (api == null) {
			api = XPGApplianceApi.getInstance(SecurityBuilder.getInstance());
		}
		return api;
	}

	private void toastText(String message) {
		UIHandler.obtainMessage(TOAST, message).sendToTarget();
	}

	// 开始发送队列,index 为 指令的队列的position
	private void sendCommandList() {
		// Starts the chain at index 0: arg1 0 plus arg2 0.
		UIHandler.obtainMessage(SEND, 0, 0).sendToTarget();

	}

	private void sendCommand(byte[] order, int eIndex) {
		Log.i("EEPROM", "正在发送第 " + eIndex + " 条命令   " + FactoryDataBody.printHexString(order));
		toastText("发送命令" + eIndex + ":  " + FactoryDataBody.printHexString(order));
		Log.i("EEPROM", "SEND --> " + FactoryDataBody.printHexString(order));
		getApi().transparentCmd(currUser.getSessionId(), currUser.getAccessToken(), currDevice.getApplianceId(), "1000",
				order,
				new TransparentCmdResponseRaw(currUser.getAccessToken()) {

					@Override
					public void getControlResponse(BaseMessage base, String reply) {
						if (base.getCode() == 0) {
							// The reply arrives as a comma-separated hex string; the commas are
							// removed before it is converted back to bytes.
							byte[] result = FactoryDataBody.hexStringToBytes(reply.replace(",", ""));
							String eeprom_result = FactoryDataBody.printHexString(result);
							Log.d("EEPROM", "RECEIVE --> " + eeprom_result);
							// Index 31 ends the chain on any successful reply, which matches a
							// 512-byte image (32 blocks of 16).
							if (eIndex == 31) {
								toastText("烧写EEPROM成功");
								return;
							}
							if (isESuccess(result, eIndex)) {
								// After index 16 the next frame is posted 2000 ms later instead of
								// at once.
								if (eIndex == 16) // 此处等待2秒后再发送下一条
								{
									Message msg = new Message();
									msg.what = SEND;
									msg.arg1 = eIndex;
									msg.arg2 = 1;
									UIHandler.sendMessageDelayed(msg, 2000);
								} else
									UIHandler.obtainMessage(SEND, eIndex, 1).sendToTarget();
							} else {
								// A reply of the wrong length, or a failing code below, resends
								// the same frame with no limit on retries.
								UIHandler.obtainMessage(SEND, eIndex, 0).sendToTarget();
							}
						} else {
							toastText("失败，重来一次");
							UIHandler.obtainMessage(SEND, eIndex, 0).sendToTarget();
						}
					}
				});
	}

	private boolean isESuccess(byte[] bytes, int index) {
		// Only the reply length is checked; the index is not used.
		return bytes.length == 21;
	}

	private List<byte[]> getCommandList(String path) {
		List<byte[]> rawdata = new ArrayList<byte[]>();
		try {
			byte[] unit = new byte[16];
			InputStream inputStream = getClass().getResourceAsStream(path);
			// available() is taken as the whole resource size, and the loop reads exactly that
			// many bytes.
			int size = inputStream.available();
			int i, len, flip = 0;
			i = 0;
			while (i < size) {
				len = inputStream.read();
				// flip counts the blocks already finished, so i - flip * 16 equals i % 16. For
				// example, i = 17 gives flip 1 and slot 1.
				if ((i % 16 == 0 && i != 0))
					flip++;
				unit[i - flip * 16] = (byte) len;
				sb.append(len + ",");
				// A block is copied when its 16th byte lands, so trailing bytes that do not fill a
				// whole block are dropped.
				if ((i % 16 == 15))
					rawdata.add(unit.clone());
				i++;
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Exception ");
		}
		text.setText(sb.toString());
		sb.setLength(0);
		// The decimal byte dump has already been shown in the text view; the returned frames are
		// built for writing.
		return EepromMessage(rawdata, WRITE);
	}

	private List<byte[]> EepromMessage(List<byte[]> rawbyte, boolean rw) {
		List<byte[]> Results = new ArrayList<byte[]>();
		int frameLength = rawbyte.size();
		for (int i = 0; i < frameLength; i++) {
			byte[] result = new byte[21];
			result[0] = (byte) 0x41;
			result[1] = (byte) 0x31;
			// Byte 2 is the total block count, and the 0x80 bit marks a write. For 32 blocks this
			// gives 0x20 | 0x80 = 0xA0. Byte 3 is the 1-based frame number.
			result[2] = (byte) frameLength;
			if (rw == WRITE)
				result[2] |= 0x80;
			result[3] = (byte) (i + 1);
			for (int j = 0; j < 16; j++) {
				result[j + 4] = rawbyte.get(i)[j];
			}
			// The CRC covers bytes 0 to 19 and is stored in the last byte, 20.
			result[20] = (byte) FactoryDataBody.getCRC(result.clone(), result.length - 1);
			result = addHead(result);
			Results.add(result);
		}
		LogListbyte(Results);
		return Results;
	}

	private void LogListbyte(List<byte[]> src) {
		for (int i = 0; i < src.size(); i++) {
			Log.d("WriteEEP", "" + FactoryDataBody.printHexString(src.get(i)));
		}
	}

	private byte[] AChead = { (byte) 0xAA, 0x00, (byte) 0xAC, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x03, 0x03 };

	public byte[] addHead(byte[] bytes) {
		byte[] result = new byte[bytes.length + AChead.length + 1];
		// This writes into the shared AChead array. For a 21-byte body the frame is 21 + 10 + 1 =
		// 32 bytes, so the length byte is 31.
		AChead[1] = (byte) (result.length - 1);
		System.arraycopy(AChead, 0, result, 0, AChead.length);
		System.arraycopy(bytes, 0, result, AChead.length, bytes.length);
		// The checksum goes in the final slot and covers bytes 1 to 30; the leading 0xAA is
		// skipped.
		result[result.length - 1] = makeSum(result, bytes.length + AChead.length);

		return result;
	}

	/**
	 * 取校验和
	 * 
	 * @param bt
	 *            数据
	 * @param tmpLen
	 *            校验长度
	 * @return 校验和
	 */
	public static byte makeSum(byte[] bt, int tmpLen) {
		byte resVal = 0;
		for (int i = 1; i < tmpLen; i++) {
			resVal += bt[i];
		}
		// This produces the two's complement of the byte sum, so the sum plus the checksum is 0
		// mod 256. For example, a sum of 0x10 gives 256 - 16 = 0xF0, and a sum of 0 gives 256,
		// which truncates to 0.
		resVal = (byte) (0xff - (resVal % 256) + 1);
		return resVal;
	}
}
