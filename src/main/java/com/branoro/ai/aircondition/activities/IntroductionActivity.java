/*
 * Shows the product introduction screen: onCreate sets the layout, a back icon on the left, the
 * introduction title and no right-hand button, and a tap on layout_top_left finishes the activity.
 */
package com.branoro.ai.aircondition.activities;

import android.os.Bundle;
import android.view.View;

import com.branoro.residential.R;

/**
 * 类描述: 产品介绍界面
 */
public class IntroductionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.introductiontitle);
        initTopRight(false, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
        }
    }

}
