/*
 * Runs the control screen for one air conditioner. It shows the status the device last reported
 * and turns button taps, popups, a humidity dialog and vertical drags into command frames sent
 * through the SDK device manager. Each action edits set_DeviceStatus or the blowing/avoid flags,
 * builds a frame with createcommand, setMode or createNewCommand, and sends it with the loader
 * shown. Replies reach onComplete, which sorts them by byte 10 and posts to mHandler; the handler
 * stores the new status in Content.currstatus and redraws through show_currstatus_to_View. The
 * capability flags in Content.acCmdB5 decide which fragment pages, modes and functions are
 * offered, and onResume begins every visit with a status query.
 */
package com.branoro.ai.aircondition.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.data.DataBodyDevOld;
import com.example.mideaoem.data.DataResponseOld;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.utils.DataUtils;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl1;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl2;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl3;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl4;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl5;
import com.branoro.ai.aircondition.tools.MineDialog;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.ai.airconditon.adapter.FragmentPagerAdapterOfDeviceControl;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.MyApplication;
import com.branoro.residential.R;

import java.util.List;

/**
 * Serves as the touch listener for the temperature drag and as the SDK data callback, so every
 * send made here gets its reply back in onComplete or onError of this same instance. onClick
 * handles the screen's buttons by view id. Most state lives in instance fields that the handlers
 * read and write on the main thread, while the device status itself is shared with other screens
 * through Content.currstatus.
 */
public class DeviceControlActivity extends BaseFragmentActivity implements View.OnTouchListener, MSmartDataCallback {
    private RelativeLayout close_layout;
    private ImageView close_device;
    private TextView mode_text, temp_text, temp_du;
    private ImageView fan, fan_imgeview, temp_bg, iv_fan;
    private ImageView imgBd;
    private ImageView mode;
    private ImageView power;
    private ImageView start;
    private RelativeLayout bg_mode;
    /**
     * Request types compared with byte 12 of a 0xB0 reply in the DEVICE_CHANGE_BLOWING_AVOID case.
     * onResume also sends BLOWING_REQUEST as the value of the function request with type 177.
     */
    public static final byte BLOWING_REQUEST = 0x20;
    public static final byte AVOID_REQUEST = 0x21;
    /**
     * What-codes for mHandler. onComplete and onError post TOAST_MESSAGE, GET_DEVICE_STATE,
     * DEVICE_CHANGE_BLOWING_AVOID and DEVICE_QUERY_BLOWING_AVOID. The codes from CLOSE_DEVICE to
     * DEVICE_CHANGE_TEMP are passed to sendcommend by the action that built each frame.
     */
    public static final int TOAST_MESSAGE = 0;
    public static final int GET_DEVICE_STATE = 1;
    public static final int CLOSE_DEVICE = 2;
    public static final int OPEN_DEVICE = 3;
    public static final int DEVICE_MODE = 4;
    public static final int DEVICE_FAN = 5;
    public static final int DEVICE_POWER = 6;
    public static final int DEVICE_FAN_UP_AND_DOWN = 7;
    public static final int DEVICE_FAN_LEFT_AND_RIGHT = 8;
    public static final int DEVICE_ECO = 9;
    //转换华氏度和摄氏度
    public static final int DEVICE_FAHRENHEIT = 10;
    //设置温度
    public static final int DEVICE_CHANGE_TEMP = 11;
    //人吹，人避
    public static final int DEVICE_CHANGE_BLOWING_AVOID = 12;
    //查询人吹人避状态
    public static final int DEVICE_QUERY_BLOWING_AVOID = 13;
    /**
     * Values for mCleanFilterIsShow. With ISSHOW, showAlertDialog may open the clean-filter
     * prompt. NOTSHOW is set by the prompt's Cancel button and keeps the prompt closed for as long
     * as this activity instance lives.
     */
    public static final int FILTER_REMIND_NOTSHOW = 0;
    public static final int FILTER_REMIND_ISSHOW = 1;
    /**
     * The clean-filter prompt most recently built by showAlertDialog. onPause dismisses it.
     */
    AlertDialog dialog;
    /**
     * The frame that sendcommend sends. createcommand, setMode, the mode dialog, the power-off
     * button and onResume overwrite it. createNewCommand builds its frame in a local variable, so
     * this field keeps the last full frame.
     */
    public byte[] order;
    /**
     * Local 0/1 copies of the device's blowing and avoid functions, used to draw the first
     * fragment page. A user action or a change reply that turns one on clears the other. Mode
     * changes, power-off and swing changes clear them without asking the device.
     */
    public byte blowingPeople = 0;
    public byte avoidPeople = 0;
    /**
     * The third-from-last byte of the latest frame built by createcommand, which createNewCommand
     * passes on. It stays 0 until createcommand has run once.
     */
    public byte mSoundByte = 0;
    /**
     * Written into every frame with updateProtocol before the frame is turned into bytes.
     */
    public byte protocol = 0x03;
    /**
     * The temperature shown while dragging. onTouch moves it one step at a time and writes it into
     * set_DeviceStatus on ACTION_UP. Every redraw resets it from the reported status, so a drag
     * always starts from the device's value.
     */
    public int temp_set = 26;// 设置的温度
    /**
     * The status that outgoing frames are built from. After the first reply it is the same object
     * as Content.currstatus, because the handler assigns the reference and does not copy it.
     * Editing a field here therefore changes Content.currstatus at once, before the device
     * answers, and checks such as Content.currstatus.mode already see the pending edits.
     */
    DeviceStatus set_DeviceStatus = new DeviceStatus();
    /**
     * Index 0-3 (auto, low, mid, high) used by setFan and the fan popup. show_currstatus_to_View
     * resets it from the reported speed.
     */
    private int fan_setting_index = 0;// 风速的功能设置的位置
    /**
     * Index 0-4 (auto, cool, dry, heat, fan) that setMode reads. The mode button steps it and the
     * popup overwrites it.
     */
    private int mode_setting_index = 0;// 模式的功能设置的位置
    /**
     * Index 0-5 into drawble_id, taken from the reported mode by show_currstatus_to_View. Index 5
     * is custom dry, which the mode popup does not offer.
     */
    private int mode_index;
    private View action_bar;
    /**
     * What-codes for toasts posted with a 500 ms delay. Each sender first removes any pending
     * copy, so several taps within that window give a single toast.
     */
    private static final int DELAY_NOTIFY_ECO = 100;
    private static final int DELAY_NOTIFY_LEFTRIGHT = 102;
    private static final int DELAY_NOTIFY_UPDOWN = 103;
    private static final int DELAY_NOTIFY_TURBO = 104;

    private int mCleanFilterIsShow = FILTER_REMIND_ISSHOW;// 当前滤网是否需要提醒

    /**
     * 滤网清洁按钮监听事件
     */
    private DialogInterface.OnClickListener myonclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both buttons of the clean-filter prompt use this listener. Clean sets cleanFanTime
            // to 1, rebuilds the full frame and sends it with the loader. Cancel only stops
            // further prompts, so later status replies that still report dusFull do not reopen the
            // prompt.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// 清洁
                    set_DeviceStatus.cleanFanTime = 1;
                    createcommand();
                    sendcommend(300, true);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:// 取消
                    mCleanFilterIsShow = FILTER_REMIND_NOTSHOW;
                    dialog.cancel();
                    break;
            }
        }
    };
    private TextView tv_water_full;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, the
     * main thread, so view updates caused by SDK replies happen here. Every case that carries a
     * DeviceStatus stores msg.obj in Content.currstatus and points set_DeviceStatus at it before
     * redrawing, which keeps the two aliased.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_MESSAGE:
                    // Shows the error text that onError posted.
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case GET_DEVICE_STATE:// 获取当前的状态
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    // The prompt opens only when the nestCheck capability is set and the new
                    // status reports dusFull == 1. It is also subject to the checks inside
                    // showAlertDialog.
                    if (Content.acCmdB5.nestCheck) {
                        if (Content.currstatus.dusFull == 1) {
                            showAlertDialog();
                        }
                    }
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case CLOSE_DEVICE: // 关闭设备
                    // In this case the overlay is hidden first and then redrawn, so the final
                    // visibility follows powerStatus inside show_currstatus_to_View.
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    close_layout.setVisibility(View.GONE);
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case OPEN_DEVICE:
                    // In this case the overlay is made visible after the redraw, so it stays
                    // visible whatever powerStatus was reported.
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    close_layout.setBackgroundResource(drawble_id[mode_index]);
                    close_layout.setVisibility(View.VISIBLE);
                    break;
                case DEVICE_MODE:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    Log.d("tag", "mode_fan=" + Content.currstatus.fanSpeed);
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_FAN:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    Log.d("tag", "fan=" + Content.currstatus.fanSpeed);
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_POWER:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_FAN_UP_AND_DOWN:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_FAN_LEFT_AND_RIGHT:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_ECO:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_FAHRENHEIT:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_CHANGE_TEMP:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    show_currstatus_to_View(Content.currstatus);
                    break;
                case DEVICE_CHANGE_BLOWING_AVOID:
                    // The payload is bytes 12, 14 and 16 of a 0xB0 reply. Byte 0 selects the
                    // function (BLOWING_REQUEST or AVOID_REQUEST). Byte 1 is handled only when it
                    // is 0x00 or 0x10, and both values do the same thing. Byte 2 == 1 means on.
                    // Turning one function on clears the other flag: {0x21, 0x00, 0x01} sets
                    // avoidPeople to 1 and blowingPeople to 0. A payload left at zeros by a short
                    // reply matches no case and changes nothing.
                    byte[] temp = (byte[]) msg.obj;
                    if (temp != null && temp.length > 0) {
                        switch (temp[0]) {
                            // The casts to FragmentOfDeviceControl1 and FragmentOfDeviceControl2
                            // assume the two-page layout that initView builds when both person
                            // functions exist.
                            case BLOWING_REQUEST:
                                if (temp[1] == (byte) 0x00) {
                                    if (temp[2] == (byte) 0x01) {
                                        blowingPeople = 1;
                                        avoidPeople = 0;
                                    } else {
                                        blowingPeople = 0;
                                    }

                                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                    ((FragmentOfDeviceControl2) lists[1]).update(set_DeviceStatus);
                                } else if (temp[1] == (byte) 0x10) {
                                    if (temp[2] == (byte) 0x01) {
                                        blowingPeople = 1;
                                        avoidPeople = 0;
                                    } else {
                                        blowingPeople = 0;
                                    }
                                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                    ((FragmentOfDeviceControl2) lists[1]).update(set_DeviceStatus);
                                }

                                break;
                            case AVOID_REQUEST:
                                if (temp[1] == (byte) 0x00) {
                                    if (temp[2] == (byte) 0x01) {
                                        avoidPeople = 1;
                                        blowingPeople = 0;
                                    } else {
                                        avoidPeople = 0;
                                    }
                                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                    ((FragmentOfDeviceControl2) lists[1]).update(set_DeviceStatus);
                                } else if (temp[1] == (byte) 0x10) {
                                    if (temp[2] == (byte) 0x01) {
                                        avoidPeople = 1;
                                        blowingPeople = 0;
                                    } else {
                                        avoidPeople = 0;
                                    }
                                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                    ((FragmentOfDeviceControl2) lists[1]).update(set_DeviceStatus);
                                }
                                break;
                        }
                    }
                    break;
                case DEVICE_QUERY_BLOWING_AVOID:
                    // The payload is bytes 16 and 21 of a 0xB1 reply. A value of 1 sets the
                    // matching flag and updates the first page. Any other value leaves the flag
                    // unchanged, so this case can turn a function on but never off. When both are
                    // 1, the avoid update is the last one made.
                    byte[] tempQuery = (byte[]) msg.obj;
                    if (tempQuery != null && tempQuery.length > 0) {
                        if (tempQuery[0] == 0x01) {
                            blowingPeople = 1;
                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                        }
                        if (tempQuery[1] == 0x01) {
                            avoidPeople = 1;
                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                        }

                        ((FragmentOfDeviceControl2) lists[1]).update(set_DeviceStatus);
                    }
                    break;
                // Code 101 updates only the temperature text and unit. It then resets temp_set,
                // both setting indexes and Content.DEVICE_MODE_VALUE from the current status and
                // the last computed indexes, without a full redraw.
                case 101:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    if (Content.currstatus != null) {
                        temp_text.setText(String.valueOf(Content.currstatus.setTemperature));
                        if (Content.currstatus.tempUnit == 0) {
                            temp_du.setText("℃");
                        } else {
                            temp_du.setText("℉");
                        }
                    }
                    set_DeviceStatus = Content.currstatus;
                    temp_set = set_DeviceStatus.setTemperature;
                    fan_setting_index = fan_index;
                    mode_setting_index = mode_index;
                    Content.DEVICE_MODE_VALUE = mode_index;
                    break;
                // The delayed toasts queued by onClick when eco, swing or turbo is not allowed
                // arrive here.
                case DELAY_NOTIFY_ECO:
                    Toast.makeText(DeviceControlActivity.this, R.string.ECOcanbeusedonlyundercoolmode,
                            Toast.LENGTH_SHORT).show();

                    break;
                case DELAY_NOTIFY_LEFTRIGHT:
                    Toast.makeText(DeviceControlActivity.this, R.string.LeftorRightoffanisnotsupportedatthisdevice,
                            Toast.LENGTH_LONG).show();
                    break;

                case DELAY_NOTIFY_UPDOWN:
                    Toast.makeText(DeviceControlActivity.this, R.string.UpDownfanisnotsupportedatthisdevice,
                            Toast.LENGTH_LONG).show();
                    break;
                case DELAY_NOTIFY_TURBO:
                    Toast.makeText(DeviceControlActivity.this, R.string.Strongisnotsupportedatthismode,
                            Toast.LENGTH_LONG).show();
                    break;
                // Code 300 is the label that the clean-filter button passes to sendcommend. It is
                // handled like GET_DEVICE_STATE, including the filter prompt check.
                case 300:
                    Content.currstatus = (DeviceStatus) msg.obj;
                    set_DeviceStatus = Content.currstatus;
                    if (Content.acCmdB5.nestCheck) {
                        if (Content.currstatus.dusFull == 1) {
                            showAlertDialog();
                        }
                    }
                    show_currstatus_to_View(Content.currstatus);

                    break;
            }
            // Runs after every message, including the delayed toasts, so any reply or notice hides
            // the loader.
            hideLoad();
        }
    };
    /**
     * Fan icons indexed by fan_index: 0 auto, 1 low, 2 mid, 3 high. The order must match
     * fan_settings, the speed mapping in show_currstatus_to_View and the cases in setFan.
     */
    private int[] iv_fan_id = new int[]{R.drawable.fan_auto, R.drawable.fan_low, R.drawable.fan_mid, R.drawable.fan_high,};

    /**
     * Created in initDialog. Its confirm listener is where mode 6 gets set.
     */
    private MineDialog mineDialog = null;
    /**
     * The mode captured at the start of each humidity confirm. It starts at 1 and is overwritten
     * on every confirm.
     */
    private byte mOldMode = 1;
    private byte versionNum = 3;
    private ImageView iv_home_power;
    private ViewPager mViewPager;
    private List<ImageView> mLists;
    private int fan_index;


    private void showAlertDialog() {
        // A new AlertDialog is built each time the prompt may show. It is skipped while the
        // activity is finishing and after Cancel has set NOTSHOW.
        if (!isFinishing()) {
            // 如果当前不是隐藏
            if (mCleanFilterIsShow == FILTER_REMIND_ISSHOW) {
                String mStrMessage = getResources().getString(R.string.pleasecleanthefilter);
                String mStrClean = getResources().getString(R.string.Clean);
                String mStrCancel = getResources().getString(R.string.Cancel);
                dialog = new AlertDialog.Builder(this).setMessage(mStrMessage).setPositiveButton(mStrClean, myonclick).setNegativeButton(mStrCancel, myonclick).create();
                dialog.show();
            }
        }
    }

    private TextView tv_Indoor_temp;
    private TextView tv_layout_top_title;
    private PopupWindow popupWindow4Mode;
    private PopupWindow popupWindow4Fan;
    private FragmentPagerAdapterOfDeviceControl fpa;

    /**
     * The fragment pages that initView chooses once from the capability flags. The handler and
     * onClick cast its entries according to the same flags.
     */
    Fragment[] lists;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initDialog and before any reply is handled, because the handler
        // and show_currstatus_to_View use the views, lists and pager it sets up.
        setContentView(R.layout.activity_device_control);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.cassette);
        initTopRight(true, 0, R.drawable.icon_more);
        initView();
        initDialog();

        // 导航栏背景设为透明
        View primier_action_bar = findViewById(R.id.primier_action_bar);
        // Color.argb is static. An alpha of 0 makes the action bar fully transparent.
        Color color = new Color();
        primier_action_bar.setBackgroundColor(color.argb(0, 0, 0, 0));
    }

    @Override
    protected void onPause() {
        // Hides the loader and closes the clean-filter prompt when the screen leaves the
        // foreground. If the filter still needs cleaning, a later status reply can build the
        // prompt again unless Cancel was pressed.
        super.onPause();
        hideLoad();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void onResume() {
        // Each return to the screen refreshes the title and asks the device for its full status,
        // which comes back as a 0xC0 reply. Without a user or device it shows a warning and sends
        // nothing.
        super.onResume();

        if (Content.currUser == null || Content.currDevice == null) {
            Toast.makeText(this, "Device is'not connected.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Content.currDevice != null) {
            tv_layout_top_title.setText(Content.currDevice.getName());
        }
        showLoad();
        order = FactoryDataBody.createQueryRequest().toBytes();
        sendcommend(GET_DEVICE_STATE, false);
        // When both person functions exist, a second request (type 177, value BLOWING_REQUEST) is
        // sent right after the status query without its own loader. onComplete tells the two
        // replies apart by byte 10.
        if (Content.acCmdB5.hasBlowingPeople && Content.acCmdB5.hasAvoidPeople) {
            createNewCommand(177, BLOWING_REQUEST, false);
        }

    }

    /**
     * Sends whatever order holds, so the caller must build the frame first with createcommand,
     * setMode or an inline FactoryDataBody. The reply comes back to onComplete or onError because
     * this activity is the callback, and the handler message posted there is chosen from the reply
     * bytes. The loader stays up until the handler or onComplete hides it.
     */
    private void sendcommend(final int handler_num, boolean isShow) {
        if (Content.currUser != null && Content.currDevice != null) {
            if (isShow) {
                showLoad();
            }
            // Logs the outgoing frame as hex.
            String string = DataUtils.getByteArrayToHexString(order);
            Log.i("more", "新查询：" + string);
            ((MSmartUserDeviceManager) MSmartSDK
                    .getInstance().getSDKManager("deviceManager"))
                    .sendDeviceData(Content.currDevice.getApplianceId().toString(), order, this);
        } else {
            Toast.makeText(this, "Device is'not connected.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses pairs of hex digits into bytes, ignoring case. A null or empty string gives null. The
     * result has s.length()/2 bytes, so a trailing odd digit is dropped: "1a3" becomes {0x1A}.
     * Each byte is the high digit shifted left four bits, ORed with the low digit; for example
     * "7F" gives 7<<4 | 15 = 0x7F.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String s = hexString.toUpperCase();
        int length = s.length() / 2;
        char[] hexChars = s.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Returns the character's position in the upper-case digit string, 0-15. indexOf returns
        // -1 for any other character.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Animated fan backgrounds indexed like iv_fan_id. Each must be an AnimationDrawable, because
     * show_currstatus_to_View casts the background to that type and starts it.
     */
    int[] fan_settings = new int[]{R.anim.auto_fan, R.anim.min_fan, R.anim.mid_fan, R.anim.max_fan,};
    /**
     * Mode backgrounds indexed by mode_index 0-5. Dry and custom dry share one drawable.
     */
    private int[] drawble_id = new int[]{R.drawable.bg_dehumidification_2,// auto
            R.drawable.bg_cold,// cooling
            R.drawable.bg_dehumidification_1,// dry
            R.drawable.bg_warm,// heat
            R.drawable.bg_wind,// fan
            R.drawable.bg_dehumidification_1// custom dry
    };

    private void initView() {
        tv_layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        close_device = (ImageView) findViewById(R.id.close_device);
        close_layout = (RelativeLayout) findViewById(R.id.close_layout);
        iv_fan = (ImageView) findViewById(R.id.iv_fan);
        // The button on the power-off overlay, which can be reached only while the overlay shows.
        // It sets powerStatus to 1, applies dianfure when the mode is heat (4), and sends the full
        // frame.
        close_device.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                set_DeviceStatus.powerStatus = 1;
                if (Content.currstatus.mode == 4) {
                    dianfure();
                }
                createcommand();
                sendcommend(CLOSE_DEVICE, true);
            }
        });
        mode_text = (TextView) this.findViewById(R.id.tx1);
        temp_text = (TextView) this.findViewById(R.id.number);
        temp_du = (TextView) this.findViewById(R.id.temp_du);
        temp_bg = (ImageView) this.findViewById(R.id.tmp_bg);
        tv_water_full = (TextView) findViewById(R.id.tv_water_full);
        fan_imgeview = (ImageView) findViewById(R.id.fan_mode);
        bg_mode = (RelativeLayout) this.findViewById(R.id.bg_mode);
        action_bar = findViewById(R.id.primier_action_bar);
        tv_Indoor_temp = (TextView) findViewById(R.id.text_Indoor_temp);
        // A temperature drag can start on the fan image, the temperature number or the mode text.
        // All three feed the same onTouch.
        fan_imgeview.setOnTouchListener(this);
        temp_text.setOnTouchListener(this);
        mode_text.setOnTouchListener(this);

        // One animation scales each view from 0 to full size around its centre over 800 ms and
        // keeps the end state. Sharing the object makes the four views animate together.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(800);
        sa.setFillAfter(true);
        sa.setRepeatCount(0);
        temp_text.startAnimation(sa);
        temp_du.startAnimation(sa);
        temp_bg.startAnimation(sa);
        mode_text.startAnimation(sa);

        // With both person functions the pages are 1 and 2. With hand humidity and neither person
        // function they are 4 and 5. Otherwise there is a single page 3, which is also the result
        // when acCmdB5 is null. show_currstatus_to_View uses the same tests to choose its casts,
        // so the two must change together.
        if (Content.acCmdB5 != null && Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
            lists = new Fragment[2];
            lists[0] = new FragmentOfDeviceControl1();
            lists[1] = new FragmentOfDeviceControl2();

        } else if (Content.acCmdB5 != null && Content.acCmdB5.hasHandClearHumidity && !Content.acCmdB5.hasAvoidPeople && !Content.acCmdB5.hasBlowingPeople) {
            lists = new Fragment[2];
            lists[0] = new FragmentOfDeviceControl4();
            lists[1] = new FragmentOfDeviceControl5();
        } else {
            lists = new Fragment[1];
            lists[0] = new FragmentOfDeviceControl3();
        }
        // fragment处理
        mViewPager = (ViewPager) findViewById(R.id.vp);
        fpa = new FragmentPagerAdapterOfDeviceControl(getSupportFragmentManager(), lists);
        //  为viewpager增加一个适配器
        mViewPager.setAdapter(fpa);
    }

    public void initDialog() {
        // The humidity dialog reports (mode, switchmode, prograss). Mode 1 sends a full mode frame
        // at once. Mode 2 only stores the humidity, which goes out with the next frame that
        // another action builds.
        mineDialog = new MineDialog(this);
        mineDialog.setOnclickConfirm(new MineDialog.OnclickConfirm() {

            @Override
            public void onConfirm(int mode, boolean switchmode, int prograss) {
                // mOldMode is the mode before this confirm. Leaving custom dry maps 6 to 3: mode 6
                // with switchmode false gives 3, mode 2 with switchmode false stays 2, and any
                // mode with switchmode true gives 6.
                mOldMode = set_DeviceStatus.mode;
                switch (mode) {
                    case 1:// 模式
                        try {
                            int huvalue = prograss;
                            if (set_DeviceStatus != null) {
                                if (switchmode) {
                                    set_DeviceStatus.mode = 6;
                                } else {
                                    if (mOldMode == 6) {
                                        mOldMode = 3;
                                    }
                                    set_DeviceStatus.mode = mOldMode;
                                }
                                set_DeviceStatus.humidity = (byte) huvalue;
                                // Switching mode from the dialog cancels an active blowing or
                                // avoid function locally, the same way setMode does.
                                if (blowingPeople == (byte) 0x01) {
                                    blowingPeople = 0;
                                    if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                        if (lists[0] instanceof FragmentOfDeviceControl1) {
                                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                        }
                                    }
                                }
                                if (avoidPeople == (byte) 0x01) {
                                    avoidPeople = 0;
                                    if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                        if (lists[0] instanceof FragmentOfDeviceControl1) {
                                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                        }
                                    }
                                }
                                set_DeviceStatus.Eight_Hot = 0;
                                FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                                old.updateProtocol(protocol);
                                old.setDataBodyStatus(set_DeviceStatus);

                                Log.d("rawData", "点击模式按钮  " + set_DeviceStatus.toString());
                                // Devices with special_eco get the two-argument toBytes. Both
                                // forms are DataBodyDevOld methods. The frame is built inline, so
                                // mSoundByte is not refreshed.
                                if (Content.acCmdB5.special_eco) {
                                    order = ((DataBodyDevOld) old).toBytes(true, false);
                                } else {
                                    order = ((DataBodyDevOld) old).toBytes(true);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendcommend(DEVICE_MODE, true);
                        break;
                    case 2:// 除湿
                        set_DeviceStatus.humidity = (byte) prograss;
                        break;


                    default:
                        break;
                }
            }
        });
    }

    private void dianfure() {
        // Copies the dianfure capability into ptcAssis as 1 or 0. It is called when heat (mode 4)
        // is chosen or when the device is powered on in heat.
        if (Content.acCmdB5.dianfure) {
            set_DeviceStatus.ptcAssis = 1;
        } else {
            set_DeviceStatus.ptcAssis = 0;
        }
    }

    /**
     * onclick的相应事件
     */

    @Override
    public void onClick(View v) {
        // Most buttons need set_DeviceStatus and Content.currstatus. A missing status gives a Time
        // Out toast, and while powerStatus is 0 these buttons do nothing. The blowing and avoid
        // buttons check neither.
        switch (v.getId()) {
            case R.id.layout_top_left: {
                // The back arrow goes to HomeActivity and finishes this screen, the same as
                // onBackPressed.
                Intent home_inetnet = new Intent(this, HomeActivity.class);
                startActivity(home_inetnet);
                this.finish();
            }
            break;
            case R.id.layout_top_right_icon:
                // 更多界面
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        // FunctionActivity opens only after a status reply has arrived.
                        Intent to_function = new Intent(this, FunctionActivity.class);
                        startActivity(to_function);
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_start:
                // 关闭设备
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (set_DeviceStatus == null) {
                            Toast.makeText(this, "failed", Toast.LENGTH_LONG).show();
                        } else {
                            // Acts only while the device is on. It sets power to 0, clears eco,
                            // turbo, both swings and cleanUp, and clears the local person flags,
                            // so the frame it sends carries all of them off. The frame is built
                            // inline with toBytes(true) rather than through createcommand.
                            if (Content.currstatus.powerStatus != 0) {
                                set_DeviceStatus.powerStatus = 0;
                                set_DeviceStatus.eco = 0;
                                set_DeviceStatus.tubro = 0;
                                set_DeviceStatus.leftRightFan = 0;
                                set_DeviceStatus.updownFan = 0;
                                set_DeviceStatus.cleanUp = 0;
                                if (blowingPeople == (byte) 0x01) {
                                    blowingPeople = 0;
                                    if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                        if (lists[0] instanceof FragmentOfDeviceControl1) {
                                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                        }
                                    }
                                }
                                if (avoidPeople == (byte) 0x01) {
                                    avoidPeople = 0;
                                    if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                        if (lists[0] instanceof FragmentOfDeviceControl1) {
                                            ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                        }
                                    }
                                }
                                try {
                                    if (set_DeviceStatus != null) {
                                        set_DeviceStatus.Eight_Hot = 0;
                                        FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                                        old.updateProtocol(protocol);
                                        old.setDataBodyStatus(set_DeviceStatus);
                                        order = ((DataBodyDevOld) old).toBytes(true);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 下发命令
                                sendcommend(OPEN_DEVICE, true);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.home_mode:
                // 弹出模式
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // The index is stepped and wrapped at 5 before the popup opens, so 4
                            // becomes 0. A tap in the popup then overwrites it with the chosen
                            // item.
                            mode_setting_index += 1;

                            if (mode_setting_index == 5) {
                                mode_setting_index = 0;
                            }
                            showPopupWindow4Mode();
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_fan:
                // 风速
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // 设置风速
                            if (Content.currstatus.mode == 1 || Content.currstatus.mode == 3 || Content.currstatus.mode == 6) {
                                Toast.makeText(this, R.string.WindSpeedcannotbechangedunderAutoDrymode, Toast.LENGTH_LONG).show();
                            } else {
                                fan_setting_index = fan_setting_index + 1;
                                if (fan_setting_index == 4) {
                                    fan_setting_index = 0;
                                }
                                showPopupWindow4Fan();
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_power:
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // 制冷或制热模式下才支持Turbo
                            if ((Content.currstatus.mode == 2 && Content.acCmdB5.strongCool) || (Content.currstatus.mode == 4 && Content.acCmdB5.strongHot)) {
                                if (set_DeviceStatus.tubro == 0) {
                                    set_DeviceStatus.tubro = 1;
                                    set_DeviceStatus.eco = 0;
                                } else {
                                    set_DeviceStatus.tubro = 0;
                                }
                                set_DeviceStatus.Eight_Hot = 0;
                                createcommand();
                                sendcommend(DEVICE_POWER, true);
                            } else {
                                mHandler.removeMessages(DELAY_NOTIFY_TURBO);
                                mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_TURBO, 500);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_eco:
                // Eco
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            if (Content.acCmdB5 != null) {
                                Log.e("testLog", "eco:" + Content.acCmdB5.eco + " sp:" + Content.acCmdB5.special_eco);
                                // There are two eco variants. special_eco allows toggling in modes
                                // 1, 2 and 3. Plain eco allows only mode 2 and, when switching on,
                                // raises the set temperature to at least 24 ℃ or 75 ℉: 22 ℃
                                // becomes 24, while 26 ℃ stays 26. Both variants clear turbo when
                                // eco turns on. Everything else gets the delayed eco toast.
                                if (Content.acCmdB5.special_eco) {// Eco2.0
                                    if (Content.currstatus != null && (Content.currstatus.mode == 2 || Content.currstatus.mode == 3 || Content.currstatus.mode == 1)) {
                                        if (set_DeviceStatus.eco == 0) {
                                            set_DeviceStatus.eco = 1;
                                            set_DeviceStatus.tubro = 0;
                                        } else {
                                            set_DeviceStatus.eco = 0;
                                        }
                                        createcommand();
                                        sendcommend(DEVICE_ECO, true);
                                    } else {
                                        mHandler.removeMessages(DELAY_NOTIFY_ECO);
                                        mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_ECO, 500);
                                    }
                                    Log.d("rawData", set_DeviceStatus.toString());
                                } else if (Content.acCmdB5.eco) {
                                    if (Content.currstatus != null && Content.currstatus.mode == 2) {
                                        if (set_DeviceStatus.eco == 0) {
                                            set_DeviceStatus.eco = 1;
                                            if (set_DeviceStatus.tempUnit == 0) {
                                                if (set_DeviceStatus.setTemperature < 24) {
                                                    set_DeviceStatus.setTemperature = 24;
                                                }
                                            } else {
                                                if (set_DeviceStatus.setTemperature < 75) {
                                                    set_DeviceStatus.setTemperature = 75;
                                                }
                                            }
                                            set_DeviceStatus.tubro = 0;
                                        } else {
                                            set_DeviceStatus.eco = 0;
                                        }
                                        createcommand();
                                        sendcommend(DEVICE_ECO, true);
                                    } else {
                                        mHandler.removeMessages(DELAY_NOTIFY_ECO);
                                        mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_ECO, 500);
                                    }
                                } else {
                                    mHandler.removeMessages(DELAY_NOTIFY_ECO);
                                    mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_ECO, 500);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_wind_blowing:
                // 人吹
                if (Content.acCmdB5.hasBlowingPeople) {
                    if (set_DeviceStatus.mode == 1 || set_DeviceStatus.mode == 2 || set_DeviceStatus.mode == 4) {
                        if (blowingPeople == 0) {
                            blowingPeople = 1;
                            set_DeviceStatus.updownFan = 1;
                            set_DeviceStatus.leftRightFan = 1;
                        } else {
                            blowingPeople = 0;
                        }
                        set_DeviceStatus.Eight_Hot = 0;
                        createNewCommand(50, blowingPeople, true);
                    } else {
                        Toast.makeText(this, R.string.BlowingPeopleisnotsupportedatthismode, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, R.string.BlowingPeoplecanntbechangedunderFanmode, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.home_wind_avoid:
                // 人避
                if (Content.acCmdB5.hasAvoidPeople) {
                    if (set_DeviceStatus.mode == 1 || set_DeviceStatus.mode == 2 || set_DeviceStatus.mode == 4) {
                        if (avoidPeople == 0) {
                            avoidPeople = 1;
                            set_DeviceStatus.updownFan = 0;
                            set_DeviceStatus.leftRightFan = 0;
                        } else {
                            avoidPeople = 0;
                        }
                        set_DeviceStatus.Eight_Hot = 0;
                        createNewCommand(51, avoidPeople, true);
                    } else {
                        Toast.makeText(this, R.string.AvoidPeopisnotsupportedatthismode, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, R.string.AvoidPeoplecanntbechangedunderFanmode, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.home_dehumidification:
                // 除湿
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // Opens the humidity slider with the current humidity and mode. The
                            // result comes back through the confirm listener set in initDialog.
                            mineDialog.builderPrograss(1, set_DeviceStatus.humidity, set_DeviceStatus.mode);
                        }
                    }
                }
                break;
            case R.id.home_leftright:
                Log.i("testLog", "ffffff");
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // Turning the left/right swing on cancels avoid, and turning it off
                            // cancels blowing, which matches how those functions set the swings.
                            // When acCmdB5 is null, the swing still toggles.
                            if (Content.acCmdB5 != null && !Content.acCmdB5.leftrightFan) {
                                mHandler.removeMessages(DELAY_NOTIFY_LEFTRIGHT);
                                mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_LEFTRIGHT, 500);
                            } else {
                                // 左右风
                                if (set_DeviceStatus.leftRightFan == 0) {
                                    set_DeviceStatus.leftRightFan = 1;
                                    if (avoidPeople == 1) {
                                        avoidPeople = 0;
                                        if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                            if (lists[0] instanceof FragmentOfDeviceControl1) {
                                                ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                            }
                                        }
                                    }
                                } else {
                                    set_DeviceStatus.leftRightFan = 0;
                                    if (blowingPeople == (byte) 0x01) {
                                        blowingPeople = 0;
                                        if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                            if (lists[0] instanceof FragmentOfDeviceControl1) {
                                                ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                            }
                                        }
                                    }
                                }
                                createcommand();
                                sendcommend(DEVICE_FAN_LEFT_AND_RIGHT, true);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_updown:
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {
                            // The same rules as left/right, applied to the up/down swing.
                            if (Content.acCmdB5 != null && !Content.acCmdB5.updownFan) {
                                mHandler.removeMessages(DELAY_NOTIFY_UPDOWN);
                                mHandler.sendEmptyMessageDelayed(DELAY_NOTIFY_UPDOWN, 500);
                            } else {
                                // 上下风
                                if (set_DeviceStatus.updownFan == 0) {
                                    set_DeviceStatus.updownFan = 1;
                                    if (avoidPeople == 1) {
                                        avoidPeople = 0;
                                        if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                            if (lists[0] instanceof FragmentOfDeviceControl1) {
                                                ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                                            }
                                        }
                                    }
                                } else {
                                    set_DeviceStatus.updownFan = 0;
                                    if (blowingPeople == (byte) 0x01) {
                                        blowingPeople = 0;
                                        if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                                            if (lists[0] instanceof FragmentOfDeviceControl1) {
                                                ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                                            }
                                        }
                                    }
                                }
                                createcommand();
                                sendcommend(DEVICE_FAN_UP_AND_DOWN, true);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.home_fahrenheit:
                if (set_DeviceStatus != null) {
                    if (Content.currstatus != null) {
                        if (Content.currstatus.powerStatus != 0) {// 摄氏度和华氏度处理
                            // Toggles tempUnit between 0 (℃) and 1 (℉) and sends the full frame.
                            // The set temperature value is sent as it is, with no conversion here.
                            if (Content.acCmdB5 != null && !Content.acCmdB5.unitChangeable) {
                                Toast.makeText(this, R.string.TempUnitisnotsupportatthisdevice, Toast.LENGTH_LONG).show();
                            } else {
                                if (set_DeviceStatus.tempUnit == 0) {
                                    set_DeviceStatus.tempUnit = 1;
                                } else {
                                    set_DeviceStatus.tempUnit = 0;
                                }
                                createcommand();
                                sendcommend(DEVICE_FAHRENHEIT, true);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Time Out", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }

    /**
     * downY is the Y of the last point where a step was taken. It is reset on every step, so each
     * further 30 px of travel gives one more step.
     */
    int downY = 0;
    int upY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dragging up raises and dragging down lowers the set temperature while the device is on
        // and not in fan mode (5). The new value is only shown during the drag and is sent once,
        // on ACTION_UP.
        if (set_DeviceStatus != null) {
            if (Content.currstatus != null) {
                if (Content.currstatus.powerStatus != 0) {
                    if (set_DeviceStatus.mode == 5) {
                        showOKDialog(DeviceControlActivity.this, R.string.TemperaturecanntbechangedunderFanmode);
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Log.d("tag", "down.temp=" + set_DeviceStatus.setTemperature);
                            Log.d("tag", "down.temp_set=" + temp_set);

                            downY = (int) event.getY();
                            if (Content.currstatus != null) {
                                if (Content.currstatus.tempUnit == 0) {
                                    temp_du.setText("℃");
                                    temp_text.setText("" + Content.currstatus.setTemperature);
                                } else {
                                    temp_du.setText("℉");
                                    temp_text.setText("" + Content.currstatus.setTemperature);
                                }
                            } else {
                                temp_du.setText("℉");
                                temp_text.setText("" + Content.currstatus.setTemperature);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            upY = (int) event.getY();
                            // 与DOWN相差多少时去设置温度信息
                            if (downY - upY > 30) {
                                downY = upY;
                                // 设置温度分摄氏度的范围和华氏度的范围
                                if (set_DeviceStatus.tempUnit == 0) {
                                    if (temp_set < 30) {
                                        temp_set += 1;
                                        if (temp_set > 30) {
                                            temp_set = 30;
                                        }
                                        temp_text.setText(String.valueOf(temp_set));
                                    }
                                } else {
                                    // 华氏度
                                    if (temp_set < 86) {
                                        temp_set += 1;
                                        if (temp_set > 86) {
                                            temp_set = 86;
                                        }
                                        temp_text.setText(String.valueOf(temp_set));
                                    }
                                }
                            } else if (downY - upY < -30) {
                                // 设置温度分摄氏度的范围和华氏度的范围
                                downY = upY;
                                // The Celsius lower limit is 17, or 16 when the adjust-down value
                                // for the current mode in acCmdB5 is 16 or less. Auto (1) and dry
                                // (3) both use auto_adjust_down_temp. Reaching the limit also
                                // writes it into Content.currstatus.setTemperature.
                                if (set_DeviceStatus.tempUnit == 0) {
                                    int downTemp = 17;
                                    if (set_DeviceStatus.mode == 4 && Content.acCmdB5.hot_adjust_down_temp <= 16) {
                                        downTemp = 16;
                                    }
                                    if (set_DeviceStatus.mode == 2 && Content.acCmdB5.cool_adjust_down_temp <= 16) {
                                        downTemp = 16;
                                    }
                                    if (set_DeviceStatus.mode == 1 && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                        downTemp = 16;
                                    }
                                    if (set_DeviceStatus.mode == 3 && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                        downTemp = 16;
                                    }
                                    if (temp_set > downTemp) {
                                        temp_set -= 1;
                                        if (temp_set <= downTemp) {
                                            temp_set = downTemp;
                                            Content.currstatus.setTemperature = downTemp;
                                        }
                                        temp_text.setText(String.valueOf(temp_set));
                                    }
                                } else {
                                    // The Fahrenheit lower limit is 62, or 60 under the same
                                    // per-mode conditions.
                                    int downTemp = 62;
                                    if (set_DeviceStatus.mode == 4 && Content.acCmdB5.hot_adjust_down_temp <= 16) {
                                        downTemp = 60;
                                    }
                                    if (set_DeviceStatus.mode == 2 && Content.acCmdB5.cool_adjust_down_temp <= 16) {
                                        downTemp = 60;
                                    }
                                    if (set_DeviceStatus.mode == 1 && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                        downTemp = 60;
                                    }
                                    if (set_DeviceStatus.mode == 3 && Content.acCmdB5.auto_adjust_down_temp <= 16) {
                                        downTemp = 60;
                                    }
                                    // 华氏度
                                    if (temp_set > downTemp) {
                                        temp_set -= 1;
                                        if (temp_set <= downTemp) {
                                            temp_set = downTemp;
                                        }
                                        temp_text.setText(String.valueOf(temp_set));
                                    }
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 设置温度,提交设置
                            // Commits the dragged value into set_DeviceStatus. Without
                            // special_eco, a value below 24 ℃ or 75 ℉ turns eco off, which is the
                            // same floor the plain eco button enforces when switching on.
                            set_DeviceStatus.setTemperature = (byte) temp_set;
                            if (set_DeviceStatus.tempUnit == 0) {
                                // 摄氏度下
                                if (!Content.acCmdB5.special_eco) {// 2.0
                                    if (temp_set < 24) {
                                        set_DeviceStatus.eco = 0;
                                    }
                                }
                            } else {
                                if (!Content.acCmdB5.special_eco) {// 2.0
                                    if (temp_set < 75) {
                                        set_DeviceStatus.eco = 0;
                                    }
                                }

                            }

                            createcommand();
                            sendcommend(DEVICE_CHANGE_TEMP, true);
                        }
                    }
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public void createcommand() {
        // Builds the full status frame from set_DeviceStatus into order, always with Eight_Hot
        // cleared, and keeps its third-from-last byte as mSoundByte for later function requests.
        // If building throws, the exception is printed and order keeps its previous content.
        try {
            if (set_DeviceStatus != null) {
                set_DeviceStatus.Eight_Hot = 0;
                FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                old.updateProtocol(protocol);
                old.setDataBodyStatus(set_DeviceStatus);
                order = old.toBytes();
                mSoundByte = order[order.length - 3];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createNewCommand(int funType, byte funTypeValue, boolean isShow) {
        // Builds a function request with the caller's type and value plus the current mSoundByte,
        // and sends it at once. The frame stays in a local variable, so the field order is
        // untouched and a later sendcommend still sends the last full frame. Without a user or
        // device it shows a warning and returns after building.
        FactoryDataBody newData = FactoryDataBody.createNewDataBodyDev(funType, funTypeValue, mSoundByte);
        newData.updateProtocol(protocol);
        byte[] order = newData.toBytes();
        if (Content.currUser == null || Content.currDevice == null) {
            Toast.makeText(this, "Device is'not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isShow) {
            showLoad();
        }
        String string = DataUtils.getByteArrayToHexString(order);
        Log.i("more", "新查询：" + string);
        ((MSmartUserDeviceManager) MSmartSDK
                .getInstance().getSDKManager("deviceManager"))
                .sendDeviceData(Content.currDevice.getApplianceId().toString(), order, this);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity and closes this screen, instead of returning to
        // whatever started it.
        Intent home_inetnet = new Intent(this, HomeActivity.class);
        startActivity(home_inetnet);
        this.finish();
    }

    /**
     * 显示华氏度还是摄氏度,以及状态
     *
     * @param temp 传回温度
     */
    private void indoorTemp(int temp) {
        // Shows the indoor reading only within 32-122 ℉ or 0-50 ℃, inclusive, and "--" otherwise.
        // For example, 55 in Celsius shows --, while 50 shows 50℃. The unit is taken from
        // Content.currstatus, not from the argument.
        Log.i("testLog", "indoortemp=" + temp);
        if (Content.currstatus.tempUnit == 1) {
            if (temp >= 32 && temp <= 122) {
                tv_Indoor_temp.setText(getString(R.string.Indoor) + " " + temp + "℉");
            } else {
                tv_Indoor_temp.setText(getString(R.string.Indoor) + " --");
            }
        } else {
            if (temp >= 0 && temp <= 50) {
                tv_Indoor_temp.setText(getString(R.string.Indoor) + " " + temp + "℃");
            } else {
                tv_Indoor_temp.setText(getString(R.string.Indoor) + " --");
            }
        }
    }


    private void show_currstatus_to_View(DeviceStatus deviceStatus) {
        // 室内温度
        indoorTemp(Content.currstatus.indoor_temp);

        // Modes 1-6 map to indexes 0-5. Any other mode keeps the previous mode_index, which starts
        // at 0.
        if (deviceStatus.mode == 1) {
            mode_index = 0;
            mode_text.setText(R.string.AUTO); // auto
        } else if (deviceStatus.mode == 2) {
            mode_index = 1;
            mode_text.setText(R.string.COOL);// cooling
        } else if (deviceStatus.mode == 3) {
            mode_index = 2;
            mode_text.setText(R.string.DRY);// dry
        } else if (deviceStatus.mode == 4) {
            mode_index = 3;
            mode_text.setText(R.string.HEAT);// heat
        } else if (deviceStatus.mode == 5) {
            mode_index = 4;
            mode_text.setText(R.string.FAN);// fan
        } else if (deviceStatus.mode == 6) {
            mode_index = 5;
            mode_text.setText(R.string.CUSTOM_DRY);// custom dry
        }
        mode_setting_index = mode_index;

        // clickMode skips a popup choice equal to this stored index. Custom dry is index 5, which
        // no popup item uses, so any choice made from custom dry is sent.
        Content.DEVICE_MODE_VALUE = mode_index;

        // An errInfo of 38 shows tv_water_full; any other value hides it.
        if (deviceStatus.errInfo == 38) {
            tv_water_full.setVisibility(View.VISIBLE);
        } else {
            tv_water_full.setVisibility(View.GONE);
        }

        Log.d("tag", "mode=" + mode_setting_index);
        bg_mode.setBackgroundResource(drawble_id[mode_index]);
        // 切换到当前状态的风速,判断当前的状态
        if (deviceStatus.fanSpeed == 102 || deviceStatus.fanSpeed == 101) {
            fan_index = 0;
        } else if (deviceStatus.fanSpeed == 40) {
            fan_index = 1;
        } else if (deviceStatus.fanSpeed == 60) {
            fan_index = 2;
        } else if (deviceStatus.fanSpeed >= 80 && deviceStatus.fanSpeed <= 100) {
            fan_index = 3;
        }
        iv_fan.setImageResource(iv_fan_id[fan_index]);
        fan_setting_index = fan_index;
        // 动画处理
        fan_imgeview.setBackgroundResource(fan_settings[fan_index]);
        // The background set just before is cast to AnimationDrawable and restarted on every
        // redraw.
        AnimationDrawable anim = (AnimationDrawable) fan_imgeview.getBackground();
        anim.start();
        // When Eight_Hot is on and the device supports eightHot, the temperature area shows FP
        // with no unit. temp_set is still taken from the status.
        if (deviceStatus.Eight_Hot == 1 && Content.acCmdB5 != null && Content.acCmdB5.eightHot) {
            temp_du.setText("");
            temp_text.setText("FP");
            temp_set = deviceStatus.setTemperature;
        } else {
            temp_set = deviceStatus.setTemperature;
            temp_text.setText(String.valueOf(temp_set));
            if (deviceStatus.tempUnit == 0) {
                temp_du.setText("℃");
            } else {
                temp_du.setText("℉");
            }
        }

        // A power status of 0 shows the overlay in the mode's colour and hides the fan animation
        // and the pages. Any other value shows them.
        if (deviceStatus.powerStatus == 0) {
            close_layout.setBackgroundResource(drawble_id[mode_index]);
            close_layout.setVisibility(View.VISIBLE);
            fan_imgeview.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        } else {
            close_layout.setVisibility(View.GONE);
            fan_imgeview.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }

        // Fragment updates follow the same capability tests that initView used to build lists.
        if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
            if (lists[0] instanceof FragmentOfDeviceControl1) {
                ((FragmentOfDeviceControl1) lists[0]).update(deviceStatus);
                ((FragmentOfDeviceControl2) lists[1]).update(deviceStatus);
            }
        } else {
            if (Content.acCmdB5.hasHandClearHumidity && !Content.acCmdB5.hasAvoidPeople && !Content.acCmdB5.hasBlowingPeople) {
                ((FragmentOfDeviceControl4) lists[0]).update(deviceStatus);
                ((FragmentOfDeviceControl5) lists[1]).update(deviceStatus);
            } else {
                if (lists[0] instanceof FragmentOfDeviceControl3) {
                    ((FragmentOfDeviceControl3) lists[0]).update(deviceStatus);
                }
            }
        }
    }

    private void showPopupWindow4Mode() {
        // The popup is built once, on first use, and then reused, so the grey backgrounds for
        // unsupported modes are fixed at that moment. Unsupported items still react to taps, but
        // only with a toast. The fan item has no capability check.
        if (popupWindow4Mode == null) {
            Log.i("testLog", "new popupWindow");
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_window_mode, null);
            popupWindow4Mode = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupWindow4Mode.setTouchable(true);
            popupWindow4Mode.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("mengdd", "onTouch : ");

                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            popupWindow4Mode.setBackgroundDrawable(getResources().getDrawable(com.dtr.zbar.build.R.drawable.ic_launcher)); // 要为popWindow设置一个背景才有效

            TextView tv_mode_auto = (TextView) contentView.findViewById(R.id.mode_auto);
            TextView tv_mode_cool = (TextView) contentView.findViewById(R.id.mode_cool);
            TextView tv_mode_dry = (TextView) contentView.findViewById(R.id.mode_dry);
            TextView tv_mode_heat = (TextView) contentView.findViewById(R.id.mode_heat);
            TextView tv_mode_fan = (TextView) contentView.findViewById(R.id.mode_fan);
            String color = "#eeeeee";
            if (Content.acCmdB5 != null && !Content.acCmdB5.auto) {
                tv_mode_auto.setBackgroundColor(Color.parseColor(color));
            }
            if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                tv_mode_cool.setBackgroundColor(Color.parseColor(color));
            }
            if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                tv_mode_dry.setBackgroundColor(Color.parseColor(color));
            }
            if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                tv_mode_heat.setBackgroundColor(Color.parseColor(color));
            }
            tv_mode_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.auto) {
                        Toast.makeText(getApplicationContext(), MyApplication.context.getResources().getString(R.string.auto_mode_not_supported), Toast.LENGTH_LONG).show();
                    } else {
                        clickMode(0);
                    }
                }
            });
            tv_mode_cool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                        Toast.makeText(getApplicationContext(), MyApplication.context.getResources().getString(R.string.cool_mode_not_supported), Toast.LENGTH_LONG).show();
                    } else {
                        clickMode(1);
                    }
                }
            });
            tv_mode_dry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                        Toast.makeText(getApplicationContext(), MyApplication.context.getResources().getString(R.string.dry_mode_not_supported), Toast.LENGTH_LONG).show();
                    } else {
                        clickMode(2);
                    }
                }
            });
            tv_mode_heat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                        Toast.makeText(getApplicationContext(), MyApplication.context.getResources().getString(R.string.heat_mode_not_supported), Toast.LENGTH_LONG).show();
                    } else {
                        clickMode(3);
                    }
                }
            });
            tv_mode_fan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMode(4);
                }
            });
        }

        // Shown at the bottom of the window that holds the pager.
        popupWindow4Mode.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);

    }

    private void showPopupWindow4Fan() {
        // Built once. Each item calls clickFan with its index: auto 0, low 1, mid 2, high 3.
        if (popupWindow4Fan == null) {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_window_fan, null);
            popupWindow4Fan = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupWindow4Fan.setTouchable(true);
            popupWindow4Fan.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("mengdd", "onTouch : ");

                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            popupWindow4Fan.setBackgroundDrawable(getResources().getDrawable(com.dtr.zbar.build.R.drawable.ic_launcher)); // 要为popWindow设置一个背景才有效

            TextView tv_fan_auto = (TextView) contentView.findViewById(R.id.tv_fan_auto);
            TextView tv_fan_high = (TextView) contentView.findViewById(R.id.tv_fan_high);
            TextView tv_fan_mid = (TextView) contentView.findViewById(R.id.tv_fan_mid);
            TextView tv_fan_low = (TextView) contentView.findViewById(R.id.tv_fan_low);

            tv_fan_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFan(0);
                }
            });
            tv_fan_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFan(3);
                }
            });
            tv_fan_mid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFan(2);
                }
            });
            tv_fan_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFan(1);
                }
            });
        }
        popupWindow4Fan.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    private void clickFan(int index) {
        // Sends even when the chosen speed equals the current one.
        popupWindow4Fan.dismiss();
        fan_setting_index = index;
        setFan();
    }

    private void clickMode(int index) {
        // Only a change of mode is sent. Example: with the device in cool (DEVICE_MODE_VALUE 1),
        // tapping Cool just closes the popup, while tapping Heat stores 3 and runs setMode. The
        // stored value is overwritten again by the next redraw.
        popupWindow4Mode.dismiss();
        if (Content.DEVICE_MODE_VALUE != index) {
            mode_setting_index = index;
            Content.DEVICE_MODE_VALUE = index;
            setMode();
        }
    }

    /**
     * 完成模式的各种设置
     */
    private void setMode() {
        // Clears blowing and avoid locally, maps the chosen index to a mode, and sends a full mode
        // frame with turbo and Eight_Hot off.
        Log.d("testLog", "mode-set=" + mode_setting_index);
        if (avoidPeople == 1) {
            avoidPeople = 0;
            if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                if (lists[0] instanceof FragmentOfDeviceControl1) {
                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid((byte) 0, avoidPeople);
                }
            }
        }
        if (blowingPeople == 1) {
            blowingPeople = 0;
            if (Content.acCmdB5.hasAvoidPeople && Content.acCmdB5.hasBlowingPeople) {
                if (lists[0] instanceof FragmentOfDeviceControl1) {
                    ((FragmentOfDeviceControl1) lists[0]).updateBlowingAvoid(blowingPeople, (byte) 0);
                }
            }
        }
        // An unsupported choice falls through to the next supported mode in the order auto, cool,
        // dry, heat, fan, with fan (5) as the last resort. Example: auto chosen, auto and cool
        // unsupported, dry supported gives mode 3. Whenever heat (4) results, dianfure sets
        // ptcAssis.
        switch (mode_setting_index) {
            case 0:
                // auto
                if (Content.acCmdB5 != null && !Content.acCmdB5.auto) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                        if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                            if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                                set_DeviceStatus.mode = 5;
                            } else {
                                set_DeviceStatus.mode = 4;
                                dianfure();
                            }
                        } else {
                            set_DeviceStatus.mode = 3;
                        }
                    } else {
                        set_DeviceStatus.mode = 2;
                    }
                } else {
                    set_DeviceStatus.mode = 1;
                }
                break;
            case 1:
                // cool
                if (Content.acCmdB5 != null && !Content.acCmdB5.cool) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                        if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                            set_DeviceStatus.mode = 5;
                        } else {
                            set_DeviceStatus.mode = 4;
                            dianfure();
                        }
                    } else {
                        set_DeviceStatus.mode = 3;
                    }
                } else {
                    set_DeviceStatus.mode = 2;
                }
                break;
            case 2:
                // dry
                if (Content.acCmdB5 != null && !Content.acCmdB5.dry) {
                    if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                        set_DeviceStatus.mode = 5;
                    } else {
                        set_DeviceStatus.mode = 4;
                        dianfure();
                    }
                } else {
                    set_DeviceStatus.mode = 3;
                }
                break;
            case 3:
                // heat
                if (Content.acCmdB5 != null && !Content.acCmdB5.hot) {
                    set_DeviceStatus.mode = 5;
                } else {
                    set_DeviceStatus.mode = 4;
                    dianfure();
                }
                break;
            case 4:
                // fan
                set_DeviceStatus.mode = 5;
                break;
        }
        set_DeviceStatus.Eight_Hot = 0;
        set_DeviceStatus.tubro = 0;
        // The frame is built inline, as in the mode dialog, so mSoundByte is not refreshed.
        try {
            if (set_DeviceStatus != null) {
                set_DeviceStatus.Eight_Hot = 0;
                FactoryDataBody old = FactoryDataBody.createFactoryDataBody(64);
                old.updateProtocol(protocol);
                old.setDataBodyStatus(set_DeviceStatus);
                Log.d("rawData", "点击模式按钮  " + set_DeviceStatus.toString());
                if (Content.acCmdB5.special_eco) {
                    order = ((DataBodyDevOld) old).toBytes(true, false);
                } else {
                    order = ((DataBodyDevOld) old).toBytes(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendcommend(DEVICE_MODE, true);
    }

    /**
     * 完成风速的设置
     */
    private void setFan() {
        // Index 0-3 becomes speed 102, 40, 60 or 80. sleepFunc is cleared before the full frame is
        // built and sent.
        switch (fan_setting_index) {
            case 0:
                // auto
                set_DeviceStatus.fanSpeed = 102;
                break;
            case 1:
                // low
                set_DeviceStatus.fanSpeed = 40;
                break;
            case 2:
                // mid
                set_DeviceStatus.fanSpeed = 60;
                break;
            case 3:
                // high
                set_DeviceStatus.fanSpeed = 80;
                break;
        }
        set_DeviceStatus.sleepFunc = 0;
        createcommand();
        sendcommend(DEVICE_FAN, true);
    }

    @Override
    public void onComplete(Object o) {
        // Handles the device's reply as raw bytes. Byte 8 may update capability flags, and byte 10
        // selects how the rest is read. Both are read without a length check, so a reply is
        // expected to be at least 11 bytes long.
        hideLoad();
        if (o != null && o instanceof byte[]) {
            byte[] bytes = (byte[]) o;

            // When the value saved for this appliance id is empty or "0", byte 8 of each reply
            // sets the flags: 0x00 clears eightHot and updownFan; 0x02 sets updownFan only; 0x03
            // clears updownFan and sets eightHot when hotcold is 1 or 2; any other value clears
            // eightHot and leaves updownFan unchanged.
            String hasB5 = SharedPreferencesTool.get(DeviceControlActivity.this, Content.currDevice.getApplianceId());
            if ("".equals(hasB5) || "0".equals(hasB5)) {
                // 非b5
                switch (bytes[8]) {
                    // 24个字节不一定会携带此信息,不是01或者02或者03就给默认值
                    case 0x00:
                        Content.acCmdB5.eightHot = false;
                        Content.acCmdB5.updownFan = false;
                        break;
                    case 0x02:// 非d或者打底类的机器不支持八度
                        Content.acCmdB5.eightHot = false;
                        Content.acCmdB5.updownFan = true;
                        break;
                    case 0x03:
                        if (Content.acCmdB5.hotcold == 2 || Content.acCmdB5.hotcold == 1) {
                            Content.acCmdB5.eightHot = true;
                        } else {
                            Content.acCmdB5.eightHot = false;
                        }
                        Content.acCmdB5.updownFan = false;
                        break;
                    default:
                        Content.acCmdB5.eightHot = false;
                        break;
                }
            }

            // A 0xC0 reply is parsed by DataResponseOld and posted as GET_DEVICE_STATE. If the
            // parsed object is not a DeviceStatus, the cast throws, the exception is caught, and
            // nothing is posted.
            if ((bytes[10] == (byte) 0xc0) || (bytes[10] == (byte) 0xC0)) {
                DataResponseOld dataResponseOld = new DataResponseOld();
                Object object = dataResponseOld.toObject(bytes);

                try {
                    DeviceStatus status = (DeviceStatus) object;
                    mHandler.obtainMessage(GET_DEVICE_STATE, status).sendToTarget();
                } catch (Exception e) {
                    Log.i("", "");
                }
            } else if ((bytes[10] == (byte) 0xb1) || (bytes[10] == (byte) 0xB1)) {
                // A 0xB1 reply passes bytes 16 and 21 on to the query case. A reply of 21 bytes or
                // fewer passes zeros.
                byte[] temp = new byte[2];
                if (bytes.length > 21) {
                    temp[0] = bytes[16];
                    temp[1] = bytes[21];
                }
                mHandler.obtainMessage(DEVICE_QUERY_BLOWING_AVOID, temp).sendToTarget();
            } else if ((bytes[10] == (byte) 0xb0) || (bytes[10] == (byte) 0xB0)) {
                // A 0xB0 reply first redraws the temperature text from set_DeviceStatus, then
                // posts bytes 12, 14 and 16 to the change case. A reply of 16 bytes or fewer posts
                // zeros.
                temp_set = set_DeviceStatus.setTemperature;
                temp_text.setText(String.valueOf(temp_set));
                if (set_DeviceStatus.tempUnit == 0) {
                    temp_du.setText("℃");
                } else {
                    temp_du.setText("℉");
                }
                byte[] temp = new byte[3];
                if (bytes.length > 16) {
                    temp[0] = bytes[12];
                    temp[1] = bytes[14];
                    temp[2] = bytes[16];
                }
                mHandler.obtainMessage(DEVICE_CHANGE_BLOWING_AVOID, temp).sendToTarget();
            }
        }
        Log.i("", "");
    }


    @Override
    public void onError(MSmartErrorMessage mSmartErrorMessage) {
        // Every error is shown as a toast with the text from StringUtils.errorCodeToString. Codes
        // 3106, 3204 and 3205 also open SignInActivity and close this screen.
        int errorCode = mSmartErrorMessage.getErrorCode();
        mSmartErrorMessage.getErrorMessage();
        mHandler.obtainMessage(TOAST_MESSAGE, StringUtils.errorCodeToString(errorCode)).sendToTarget();

        if (errorCode == 3106
                || errorCode == 3204
                || errorCode == 3205) {
            Intent intent_signin = new Intent(this, SignInActivity.class);
            startActivity(intent_signin);
            this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
