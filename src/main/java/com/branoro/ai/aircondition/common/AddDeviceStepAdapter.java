/*
 * Renders each AddDeviceBean as one step row of the add-device connection list: a step label, a
 * state label and a retry control. getView inflates the row layout only for a new view and keeps
 * its three TextViews in a ViewHolder stored as the view tag, so recycled rows skip the lookups.
 * The bean's add state picks the state text, one color shared by the step and state labels, and
 * whether retry shows. The connecting state reads the string last passed to setProgress, so a new
 * progress value appears only once getView runs again for that row.
 */
package com.branoro.ai.aircondition.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branoro.residential.R;

import java.util.List;

public class AddDeviceStepAdapter extends ArrayAdapter<AddDeviceBean> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Text shown for rows in the connecting state; it stays null until setProgress is called.
     */
    private String mProgress;

    public AddDeviceStepAdapter(Context context, int resource, List<AddDeviceBean> mListstep) {
        super(context, resource, mListstep);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddDeviceBean bean = getItem(position);
        ViewHolder viewHolder;
        if (bean != null) {
            if (convertView == null) {
                // Passing parent with attachToRoot false gives the row the parent's layout params
                // while leaving attachment to the list.
                convertView = mInflater.inflate(R.layout.list_add_device_connect_step, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mConnectStep = (TextView) convertView.findViewById(R.id.add_device_connect_step);
                viewHolder.mConnectState = (TextView) convertView.findViewById(R.id.add_device_connect_state);
                viewHolder.mConnectRetry = (TextView) convertView.findViewById(R.id.add_device_connect_retry);
                viewHolder.mConnectRetry.setOnClickListener(bean.getRetryListener());
                // The holder travels with the view, so the else branch below can recover the same
                // TextViews from a recycled row.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 0: waiting, 1: connecting, 2: failure, 3: done
            switch (bean.getDeviceAddState()) {
                case 0:
                    viewHolder.mConnectState.setText("Waiting");
                    viewHolder.mConnectState.setTextColor(context.getResources().getColor(R.color.add_device_step_entry));
                    viewHolder.mConnectStep.setTextColor(context.getResources().getColor(R.color.add_device_step_entry));
                    // INVISIBLE rather than GONE keeps the retry view's space, so the row layout
                    // does not shift between states.
                    viewHolder.mConnectRetry.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    viewHolder.mConnectState.setText(getProgress());
                    viewHolder.mConnectStep.setTextColor(context.getResources().getColor(R.color.add_device_step_connecting));
                    viewHolder.mConnectState.setTextColor(context.getResources().getColor(R.color.add_device_step_connecting));
                    viewHolder.mConnectRetry.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    viewHolder.mConnectState.setText("Faild");
                    viewHolder.mConnectStep.setTextColor(context.getResources().getColor(R.color.add_device_step_failure));
                    viewHolder.mConnectState.setTextColor(context.getResources().getColor(R.color.add_device_step_failure));
                    // Failure is the only state that makes the retry view visible.
                    viewHolder.mConnectRetry.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.mConnectState.setText("Done");
                    viewHolder.mConnectStep.setTextColor(context.getResources().getColor(R.color.add_device_step_done));
                    viewHolder.mConnectState.setTextColor(context.getResources().getColor(R.color.add_device_step_done));
                    viewHolder.mConnectRetry.setVisibility(View.INVISIBLE);
                    break;
            }
            // Step and retry texts are set on every call, outside the switch, so a recycled row
            // always shows the current bean's text.
            viewHolder.mConnectStep.setText(bean.getDeviceAddStep());
            viewHolder.mConnectRetry.setText(bean.getDeviceAddRetry());

        }
        return convertView;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        this.mProgress = progress;
    }

    class ViewHolder {
        public TextView mConnectStep, mConnectState, mConnectRetry;
    }
}
