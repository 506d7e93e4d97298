package com.branoro.ai.aircondition.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.residential.R;

/**
 * The action sheet that sets the target humidity: a switch for the custom dry mode and a humidity
 * slider. OK hands the dialog's mode, the switch and the humidity to {@link OnclickConfirm}.
 */
public class MineDialog {

    public interface OnclickConfirm {
        void onConfirm(int mode, boolean switchmode, int prograss);
    }

    private final Dialog dialog;
    private final CompoundButton switchMode;
    private final SeekBar seekBar;
    private final TextView value;
    private OnclickConfirm onclickConfirm;
    private int mode;

    public MineDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_prograss, null);
        switchMode = (CompoundButton) view.findViewById(R.id.txt_auto);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        value = (TextView) view.findViewById(R.id.txt_function_num);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                value.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        view.findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(mode, switchMode.isChecked(), seekBar.getProgress());
                }
            }
        });
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnclickConfirm(OnclickConfirm onclickConfirm) {
        this.onclickConfirm = onclickConfirm;
    }

    /**
     * Shows the sheet for the given humidity; the switch is on when the device is in custom dry
     * (mode 6).
     */
    public void builderPrograss(int mode, int humidity, int deviceMode) {
        this.mode = mode;
        switchMode.setChecked(deviceMode == 6);
        seekBar.setProgress(humidity);
        value.setText(humidity + "%");
        dialog.show();
    }
}
