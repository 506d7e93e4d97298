/*
 * Shows the second configuration step, choosing the illustration, hint text and step-indicator
 * image by the device type held in the DataBase singleton. For 0xAC and 0xA1 it also fills and
 * reveals a warning block through setAircWarning, which enlarges the tail of the warning text. For
 * 0xFD and 0xAD the warning layout stays as inflated.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mideaoem.utils.DeviceConnectUtil;
import com.branoro.ai.aircondition.common.DataBase;
import com.branoro.residential.R;

public class AddDeviceConfigSecondFragment extends BaseFragment {

    private ImageView configHintImg;
    private TextView configHintText;
    private ImageView configStepTwo;
    private TextView warningTextHint1;
    /**
     * Made visible only for 0xAC and 0xA1.
     */
    private View mWarningLayout;



    public AddDeviceConfigSecondFragment() {
        // Required empty public constructor
    }

    public static AddDeviceConfigSecondFragment newInstance() {
        Bundle args = new Bundle();
        AddDeviceConfigSecondFragment fragment = new AddDeviceConfigSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_layout_two, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        configHintImg = (ImageView) view.findViewById(R.id.add_device_config_img);
        configHintText = (TextView) view.findViewById(R.id.config_hint_one);
        configStepTwo = (ImageView) view.findViewById(R.id.add_device_hint_img);
        warningTextHint1 = (TextView) view.findViewById(R.id.warning_text_hint1);
        mWarningLayout = view.findViewById(R.id.add_device_warning_layout);
        if ("0xAC".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            setAircWarning();
            mWarningLayout.setVisibility(View.VISIBLE);
            // Loaded as an animated GIF bound to the activity's lifecycle, not the fragment's.
            // DiskCacheStrategy.SOURCE caches the original resource data, and unlike the other
            // branches no centerCrop is applied.
            Glide.with(getActivity()).load(R.drawable.add_device_config_airc_two).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(configHintImg);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_airc_2);
            configStepTwo.setImageResource(R.drawable.add_device_img_4_2);
        } else if ("0xA1".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            setAircWarning();
            mWarningLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.add_device_config_dehu_two).centerCrop().into(configHintImg);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_dehu_2);
            configStepTwo.setImageResource(R.drawable.add_device_img_4_2);
        } else if ("0xFD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            Glide.with(this).load(R.drawable.add_device_config_humi_two).centerCrop().into(configHintImg);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_humi_2);
            configStepTwo.setImageResource(R.drawable.add_device_img_4_2);
        } else if ("0xAD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            // The drawable is set directly without Glide, so no cropping or caching is applied.
            configHintImg.setImageResource(R.drawable.add_device_config_airb_three);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_airb_2);
            configStepTwo.setImageResource(R.drawable.add_device_img_5_2);
        }
    }


    /**
     * Called only from the 0xAC and 0xA1 branches, so str is always one of the two warning strings
     * here. Both must be at least 11 characters, because setSpan throws IndexOutOfBoundsException
     * when the start is past the length.
     */
    private void setAircWarning() {
        String str = "";
        if ("0xAC".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            str = getString(R.string.airc_two_warning);
        } else if ("0xA1".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            str = getString(R.string.dehu_two_warning);
        }

        Spannable span = new SpannableString(str);
        // Characters from index 11 onward render at 1.2 times the normal size; with a 20-character
        // string the span covers indices 11 through 19.
        span.setSpan(new RelativeSizeSpan(1.2f), 11, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The Spannable itself is passed, so the TextView keeps the size change.
        warningTextHint1.setText(span);
    }
}
