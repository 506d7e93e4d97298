package com.branoro.ai.aircondition.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.branoro.residential.R;

/**
 * The action sheet that picks the fan speed: high (1), middle (2) or low (3), handed with the
 * tapped view to {@link OnclickConfirm}.
 */
public class WindSettingDialog {

    public interface OnclickConfirm {
        void onConfirm(int windMode, View v);
    }

    private final Dialog dialog;
    private OnclickConfirm onclickConfirm;

    public WindSettingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_wind_setting, null);
        int[] ids = {R.id.iv_wind_high, R.id.iv_wind_middle, R.id.iv_wind_low};
        for (int i = 0; i < ids.length; i++) {
            final int windMode = i + 1;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onclickConfirm != null) {
                        onclickConfirm.onConfirm(windMode, v);
                    }
                }
            });
        }
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnclickConfirm(OnclickConfirm onclickConfirm) {
        this.onclickConfirm = onclickConfirm;
    }

    public void builder() {
        dialog.show();
    }
}
