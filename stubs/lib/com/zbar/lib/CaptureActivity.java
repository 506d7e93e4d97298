package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the ZBar QR scanner screen. The camera is a device and is not rebuilt here: the
 * code is typed into a text field instead of scanned, and handed on as the scanner does, to the
 * device set-up screen with the extra KEY_QR_CODE.
 */
public class CaptureActivity extends Activity {

    static final String CONFIG_ACTIVITY = "com.branoro.ai.aircondition.activities.AddDeviceConfigActivity";

    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setHint("QR code");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDecode(code.getText().toString());
            }
        });
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }

    /** What the scanner does with a decoded code: starts the set-up screen with it and closes. */
    public void handleDecode(String result) {
        Intent intent = new Intent();
        intent.setClassName(this, CONFIG_ACTIVITY);
        intent.putExtra("KEY_QR_CODE", result);
        startActivity(intent);
        finish();
    }
}
