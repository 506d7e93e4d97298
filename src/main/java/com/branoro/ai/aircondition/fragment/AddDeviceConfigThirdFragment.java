/*
 * Shows the third configuration step and fills its view only for the 0xAD device type. For that
 * type it hides the warning layout, plays an animated illustration, and sets the hint text and
 * step image. For every other type the layout stays as inflated, with no hint or image set.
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

public class AddDeviceConfigThirdFragment extends BaseFragment {

    private ImageView configHintImg;
    private TextView configHintText;
    private ImageView configStepThree;
    private TextView warningTextHint1;
    private View mWarningLayout;




    public AddDeviceConfigThirdFragment() {
        // Required empty public constructor
    }

    public static AddDeviceConfigThirdFragment newInstance() {
        Bundle args = new Bundle();
        AddDeviceConfigThirdFragment fragment = new AddDeviceConfigThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_layout_three, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {

        mWarningLayout = view.findViewById(R.id.add_device_warning_layout);
        configHintImg = (ImageView) view.findViewById(R.id.add_device_config_img);
        configHintText = (TextView) view.findViewById(R.id.config_hint_one);
        configStepThree = (ImageView) view.findViewById(R.id.add_device_hint_img);
        warningTextHint1 = (TextView) view.findViewById(R.id.warning_text_hint1);
        if ("0xAD".equals(DataBase.getInstance().getDeviceConfigBean().getDeviceType())) {
            mWarningLayout.setVisibility(View.GONE);
            // Loaded as a GIF bound to the activity's lifecycle; DiskCacheStrategy.SOURCE keeps
            // the original resource data in the disk cache.
            Glide.with(getActivity()).load(R.drawable.add_device_config_airb_two).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(configHintImg);
            DeviceConnectUtil.showConfigTip(getContext(), configHintText, R.string.text_hint_airb_3);

            configStepThree.setImageResource(R.drawable.add_device_img_5_3);
        }

    }

    /**
     * Enlarges text from index 11 onward by 1.2. getString is called without format arguments, so
     * any placeholder in airc_ap_warning stays literal, and the string must be at least 11
     * characters or setSpan throws.
     */
    private void setAircWarning() {
        String str = getString(R.string.airc_ap_warning);
        Spannable span = new SpannableString(str);
        span.setSpan(new RelativeSizeSpan(1.2f), 11, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTextHint1.setText(span);
    }

}
