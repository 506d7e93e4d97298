/*
 * Shows the terms-and-privacy layout under a titled header with a back icon. Tapping the top-left
 * area finishes the screen and returns to whichever screen started it.
 */
package com.branoro.ai.aircondition.activities;

import android.os.Bundle;
import android.view.View;

import com.branoro.residential.R;

/**
 * 类描述: 条款隐私界面
 */
public class TermsAndPrivacyActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        initTopLeft(true,R.drawable.icon_back);
        initTitle(R.string.TermsandPrivacy);
        initTopRight(false, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_top_left:
                finish();
                break;
        }
    }

}
