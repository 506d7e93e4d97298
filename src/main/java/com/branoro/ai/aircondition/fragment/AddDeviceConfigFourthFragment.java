/*
 * Shows the fourth configuration step, which compares the phone's current Wi-Fi SSID with the
 * device SSID and offers a retry path when they don't match. The SSID used for matching arrives as
 * ARG_PARAM1, while the displayed SSID and the device type come from the DataBase config bean. A
 * connectivity receiver, registered in onStart and removed in onStop, drives updateView. A
 * SharedPreferences flag under ISRETRY_SP records whether the first event has been seen, so only
 * later events can reveal the retry layout. The flag is cleared on retry and when the view is
 * destroyed.
 */
package com.branoro.ai.aircondition.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mideaoem.utils.DeviceConnectUtil;
import com.branoro.ai.aircondition.activities.AddDeviceConfigActivity;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceConfigFourthFragment extends BaseFragment {
    /**
     * SSID passed to newInstance. updateView matches its first nine characters against the current
     * network name, so it must be non-null and at least nine characters long whenever a retry
     * check runs.
     */
    private String mDeviceSSID;
    /**
     * Preference key for the first-event flag. Empty means the next connectivity event counts as
     * the first; "isShow" means later events may show the retry layout.
     */
    private static final String ISRETRY_SP = "is_show_retry_sp";

    private static final int WIFI_SETTING = 1;
    private TextView deviceSSID;
    private TextView configRetry;
    private TextView findDeviceSSID;
    private ImageView configStepFour;
    private TextView currentWifi;
    private TextView mDeviceConRemind;
    private List<String> mWifiList = new ArrayList<>();

    private BroadcastReceiver mReceiver;//网络状态监听
    private View mRetryLayout;




    public AddDeviceConfigFourthFragment() {
        // Required empty public constructor
    }

    public static AddDeviceConfigFourthFragment newInstance(String param1) {
        AddDeviceConfigFourthFragment fragment = new AddDeviceConfigFourthFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDeviceSSID = getArguments().getString(BaseFragment.ARG_PARAM1);

        }
    }

    /**
     * Registering here and unregistering in onStop keeps the receiver active only while the
     * fragment is started; a new receiver object is built on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }


    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_layout_four, container, false);
        initView(view);
        // Refreshes the current-network label at once, with no retry check, before any broadcast
        // arrives.
        updateView(false);

        return view;
    }

    public void initView(View view) {
        deviceSSID = (TextView) view.findViewById(R.id.config_device_ssid);
        configRetry = (TextView) view.findViewById(R.id.config_retry);
        configStepFour = (ImageView) view.findViewById(R.id.add_device_hint_img);
        mRetryLayout = view.findViewById(R.id.layout_config_retry);
        // Hidden on each new view. updateView only ever makes it visible, so once shown it stays
        // until the view is recreated.
        mRetryLayout.setVisibility(View.GONE);
        findDeviceSSID = (TextView) view.findViewById(R.id.add_device_warning_hint);
        currentWifi = (TextView) view.findViewById(R.id.current_wifi);
        ImageView configHintImg = (ImageView) view.findViewById(R.id.add_device_config_setting_img);
        Glide.with(this).load(R.drawable.add_device_ssid_img).centerCrop().into(configHintImg);
        mDeviceConRemind = (TextView) view.findViewById(R.id.add_device_hint_item);
        DeviceConnectUtil.showConfigTip(getContext(), mDeviceConRemind, R.string.text_hint_4);
        DeviceConnectUtil.showConfigTip(getContext(), configRetry, R.string.text_wifi_not_find_cause_4);
        findDeviceSSID.setText(getResources().getString(R.string.text_wifi_not_find_4) + " " + DataBase.getInstance().getDeviceConfigBean().getDeviceSSID() + "？");
        deviceSSID.setText(DataBase.getInstance().getDeviceConfigBean().getDeviceSSID());
        // This label is rewritten right after by updateView(false) in onCreateView, which also
        // handles an empty SSID.
        currentWifi.setText(getResources().getString(R.string.text_wifi_current_4) + DeviceConnectUtil.getCurrentSSID(getContext()));
        // 0xAC, 0xA1 and 0xFD share step image add_device_img_4_3 and 0xAD uses
        // add_device_img_5_4; other types keep the inflated image.
        if (DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xAC")) {
            configStepFour.setImageResource(R.drawable.add_device_img_4_3);
        } else if (DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xA1")) {
            configStepFour.setImageResource(R.drawable.add_device_img_4_3);
        } else if (DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xFD")) {
            configStepFour.setImageResource(R.drawable.add_device_img_4_3);
        } else if (DataBase.getInstance().getDeviceConfigBean().getDeviceType().equals("0xAD")) {
            configStepFour.setImageResource(R.drawable.add_device_img_5_4);
        }


        // The host must be an AddDeviceConfigActivity or this cast throws ClassCastException; the
        // reference is captured once for the click listener.
        final AddDeviceConfigActivity GetActivity = (AddDeviceConfigActivity) getActivity();
        configRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetActivity.jumpToFragment();
                // Clearing the flag means the next connectivity event again counts as the first
                // and only refreshes the label.
                SharedPreferencesTool.put(getActivity(), ISRETRY_SP, "");


            }
        });

    }

    /**
     * On each CONNECTIVITY_ACTION broadcast the flag decides the path. If the flag is empty, the
     * receiver refreshes without the retry check and then sets the flag to "isShow". If it is set,
     * it refreshes with the check. For example, the first event only updates the label, and a
     * later event that finds a non-matching network shows the retry layout.
     */
    private void registerBroadcastReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    String hasShowRetry = SharedPreferencesTool.get(getActivity(), ISRETRY_SP);
                    if (StringUtils.isNotEmpty(hasShowRetry)) {
                        updateView(true);
                        return;

                    }
                    updateView(false);
                    SharedPreferencesTool.put(getActivity(), ISRETRY_SP, "isShow");
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the hosting activity, which exists while the fragment is started;
        // unregisterBroadcastReceiver must use the same activity.
        getActivity().registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes a recreated view start over with first-event behaviour.
        SharedPreferencesTool.put(getActivity(), ISRETRY_SP, "");
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }
    /**
     * With a null or empty current SSID it shows only the label prefix and never reaches the retry
     * check. Otherwise it appends the SSID, and when isShowRetry is true it shows the retry layout
     * if the SSID lacks the first nine characters of mDeviceSSID. Example: mDeviceSSID
     * "ABCDEFGHIJKL" gives the prefix "ABCDEFGHI", so the current SSID "HomeWifi" shows the retry
     * layout and "ABCDEFGHIJKL" does not.
     */
    public void updateView(boolean isShowRetry){

        final String currentSSID = DeviceConnectUtil.getCurrentSSID(getContext());
        if (StringUtils.isNullorEmpty(currentSSID)) {
            currentWifi.setText("" + getResources().getString(R.string.text_wifi_current_4));
        } else {
            currentWifi.setText(getResources().getString(R.string.text_wifi_current_4) + currentSSID);
            if (isShowRetry) {
                //根据系统返回的ssid和device ssid进行效验
                if (StringUtils.isNullorEmpty(currentSSID) || !currentSSID.contains(mDeviceSSID.substring(0, 9))) {
                    mRetryLayout.setVisibility(View.VISIBLE);
                }

            }
        }


    }



}
