/*
 * Shows the first step of adding a device, choosing hint text, a step-indicator image and an
 * illustration by the device type read from the DataBase singleton's config bean. onCreateView
 * inflates the layout and hands it to initView. initView builds the warning text first and then
 * branches on the type string. Glide loads the illustration bound to this fragment's lifecycle.
 */
package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mideaoem.utils.DeviceConnectUtil;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.residential.R;

public class AddDeviceConfigFirstFragment extends BaseFragment {

    private ImageView configHintImg;
    private TextView configHintText;
    private ImageView configStepOne;
    /**
     * Made visible only for the 0xAC type; for every other type it keeps the visibility the layout
     * gives it.
     */
    private View mWarningLayout;
    private TextView warningTextHint1;

    public AddDeviceConfigFirstFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty, so BaseFragment.onCreate finds arguments but no params; all per-device
     * data comes from DataBase instead.
     */
    public static AddDeviceConfigFirstFragment newInstance() {
        Bundle args = new Bundle();
        AddDeviceConfigFirstFragment fragment = new AddDeviceConfigFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_layout_one, container, false);
        initView(view);
        return view;
    }

    /**
     * Each branch reads the device type from DataBase again. Types other than the four listed
     * leave the hint text and both images as inflated. The warning text is set for every type, but
     * its layout is shown only for 0xAC.
     */
    public void initView(View view) {
        configHintImg = (ImageView) view.findViewById(R.id.add_device_config_img);
        configHintText = (TextView) view.findViewById(R.id.config_hint_one);
        configStepOne = (ImageView) view.findViewById(R.id.add_device_hint_img);
        mWarningLayout = view.findViewById(R.id.add_device_warning_layout);//本地wifi设备 警告
        warningTextHint1 = (TextView) view.findViewById(R.id.warning_text_hint1);
        setAircWarning();
        // 0xAC, 0xA1 and 0xFD share step image add_device_img_4_1 and the same illustration and
        // differ only in hint string; 0xAD switches to add_device_img_5_1.
        if ("0xAC".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            mWarningLayout.setVisibility(View.VISIBLE);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_airc_1);
            configStepOne.setImageResource(R.drawable.add_device_img_4_1);
            // Glide.with(this) ties the load to this fragment, so it is paused or cleared with the
            // fragment; centerCrop fills the ImageView.
            Glide.with(this).load(R.drawable.add_device_config_one).centerCrop().into(configHintImg);
        } else if ("0xA1".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_dehu_1);
            configStepOne.setImageResource(R.drawable.add_device_img_4_1);
            Glide.with(this).load(R.drawable.add_device_config_one).centerCrop().into(configHintImg);
        } else if ("0xFD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_humi_1);
            configStepOne.setImageResource(R.drawable.add_device_img_4_1);
            Glide.with(this).load(R.drawable.add_device_config_one).centerCrop().into(configHintImg);
        } else if ("0xAD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_airb_1);
            configStepOne.setImageResource(R.drawable.add_device_img_5_1);
            Glide.with(this).load(R.drawable.add_device_config_one).centerCrop().into(configHintImg);
        }
    }

    /**
     * Fills the airc_ap_warning format with a label for the type: 0xAC gives "AC", 0xA1
     * "Dehumidifier" and 0xFD "Humidifier". Any other type leaves an empty string.
     */
    private void setAircWarning() {
        String str = "";
        if ("0xAC".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            str = String.format(getString(R.string.airc_ap_warning), "AC");
        } else if ("0xA1".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            str = String.format(getString(R.string.airc_ap_warning), "Dehumidifier");
        } else if ("0xFD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            str = String.format(getString(R.string.airc_ap_warning), "Humidifier");
        }
        Spannable span = new SpannableString(str);
        // other device types leave the text empty, which has no range to span
        if (str.length() >= 11) {
            // Scales characters from index 11 to the end by 1.2. For a 30-character warning the
            // span covers indices 11 through 29.
            span.setSpan(new RelativeSizeSpan(1.2f), 11, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        warningTextHint1.setText(span.toString());
    }
}
