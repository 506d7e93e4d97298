/*
 * Sleep-curve naming screen with a back icon, a title and a top-right item set to the ok string;
 * tapping the top-left area closes the screen.
 */
package com.branoro.ai.aircondition.activities;

import android.os.Bundle;
import android.view.View;

import com.branoro.residential.R;

/**
 * 类描述: 睡眠曲线编辑命名界面
 */
public class SleepCurveNamingActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_curve_naming);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.named);
        initTopRight(true,1,R.string.ok);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // The top-left area is the only view this screen reacts to. Any other id falls through
            // the switch and nothing happens.
            case R.id.layout_top_left:
                finish();
                break;

        }
    }
}
