/*
 * Shows the electricity price screen with a back icon and an OK text action. Both header actions
 * just close it.
 */
package com.branoro.ai.aircondition.activities;

import android.os.Bundle;
import android.view.View;

import com.branoro.residential.R;

public class ElectricityPriceCountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_price_count);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.electricity_price);
        initTopRight(true, 1, R.string.ok);
    }

    @Override
    public void onClick(View v) {
        // Neither action reads or saves anything from the layout. OK and back both simply finish
        // the activity.
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_top_right_text:
                finish();
                break;
            default:
                break;
        }
    }
}
