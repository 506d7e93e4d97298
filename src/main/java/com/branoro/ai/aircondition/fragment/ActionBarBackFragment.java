/*
 * Inflates a back-style action bar and wires its back button and left cancel text to finish the
 * host activity after a short delay. Its views are exposed through getters so the host can change
 * them. The title and back text can be stored before inflation, and initView applies them to the
 * views.
 */
package com.branoro.ai.aircondition.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branoro.residential.R;

public class ActionBarBackFragment extends Fragment implements View.OnClickListener {
	private RadioButton mBackButton;
	private TextView mTvTitle;
	private FrameLayout mBarFullLayout;
	private TextView mTvBarRight;
	private TextView mTvBarLeft;
	private ImageView mTvBarRedPoint;
	private View mBotLine;
	private TextView mTvMoreFunction;
	private String mStrTitle;
	private String mStrBack;
	private ImageView mIvBarRight;
	private TextView mTvBarClose;

	/**
	 * Writes to mBackButton directly, so it must only be called after onCreateView has run.
	 */
	public void setStrBack(String strBack) {
		mStrBack = strBack;
		mBackButton.setText(mStrBack);
	}

	/**
	 * Only stores the title, which reaches the screen when initView runs. After that point, use
	 * getTvTitle() to change it.
	 */
	public void setStrTitle(String strTitle) {
		mStrTitle = strTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBarFullLayout = (FrameLayout) inflater.inflate(
				R.layout.fragment_action_bar_back, container, false);
		initView(mBarFullLayout);
		return mBarFullLayout;
	}

	public void initView(View view) {
		mBackButton = (RadioButton) view.findViewById(R.id.back_button);
		mBackButton.setText(mStrBack);
		mBackButton.setOnClickListener(this);

		mTvTitle = (TextView) view.findViewById(R.id.tv_device);
		mTvTitle.setText(mStrTitle);

		mTvMoreFunction = (TextView) view.findViewById(R.id.tv_more_function);
		// The more-function text starts empty, and the right text and red point start GONE. The
		// host can reveal them through the getters.
		mTvMoreFunction.setText("");

		mBotLine = view.findViewById(R.id.bot_line);

		mTvBarRight = (TextView) view.findViewById(R.id.tv_action_bar_right);
		mTvBarRight.setVisibility(View.GONE);

		mTvBarRedPoint = (ImageView) view.findViewById(R.id.more_red_point);
		mTvBarRedPoint.setVisibility(View.GONE);

		mTvBarLeft = (TextView) view.findViewById(R.id.tv_action_bar_cancel);
		mTvBarLeft.setOnClickListener(this);

		mIvBarRight = (ImageView) view.findViewById(R.id.iv_right_btn);
		mTvBarClose = (TextView) view.findViewById(R.id.tv_action_bar_close);

		// Pixel sizes come from the height_12dp and height_22dp dimensions and are used as the
		// back icon's width and height.
		int width = getResources().getDimensionPixelOffset(R.dimen.height_12dp);
		int height = getResources().getDimensionPixelOffset(R.dimen.height_22dp);
		setDrawableLeft(this.mBackButton, R.drawable.icon_back, width, height);
	}

	public ImageView getIvBarRight() {
		return mIvBarRight;
	}

	public RadioButton getBackButton() {
		return mBackButton;
	}

	public TextView getTvTitle() {
		return mTvTitle;
	}

	public FrameLayout getBarFullLayout() {
		return mBarFullLayout;
	}

	public TextView getTvBarRight() {
		return mTvBarRight;
	}

	public ImageView getmTvBarRedPoint() {
		return mTvBarRedPoint;
	}

	public TextView getTvBarLeft() {
		return mTvBarLeft;
	}

	public View getBotLine() {
		return mBotLine;
	}

	public TextView getTvBarClose() {
		return mTvBarClose;
	}

	public void setTvBarClose(TextView tvBarClose) {
		mTvBarClose = tvBarClose;
	}

	public void setDrawableLeft(RadioButton radioButton, int drawableId,
			int width, int height) {
		Drawable leftDrawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the bounds given here, so without setBounds the icon
		// would have zero size.
		leftDrawable.setBounds(0, 0, width, height);
		radioButton.setCompoundDrawables(leftDrawable, null, null, null);
	}

	public void setBackLeftIcon(int drawableId) {
		// Does nothing before the view is built.
		if (mBackButton != null) {
			int width = getResources().getDimensionPixelOffset(
					R.dimen.height_12dp);
			int height = getResources().getDimensionPixelOffset(
					R.dimen.height_22dp);
			setDrawableLeft(mBackButton, drawableId, width, height);
		}
	}

	private static final int DELAY_FLAG = 100;
	/**
	 * Handles DELAY_FLAG by finishing the activity, but only while the fragment is attached and
	 * the activity is not already finishing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELAY_FLAG:
				if (getActivity() != null && !getActivity().isFinishing())
					getActivity().finish();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
		case R.id.tv_action_bar_cancel:// 左键操作
			if (mHandler != null) {
				// Clearing any pending message first means repeated taps within 200 ms queue only
				// one finish. The finish runs 200 ms after the last tap.
				mHandler.removeMessages(DELAY_FLAG);
				mHandler.sendEmptyMessageDelayed(DELAY_FLAG, 200);
			}
			break;
		}
	}

}
