/*
 * Feeds a list of electricity records in one of two modes. In record mode, the row count is what
 * Utils.getLastDay returns for currentMonth, and each row shows a value with a month.day label.
 * Otherwise the rows are the list entries with a nonzero value, each labelled with a month name
 * and the year.
 */
package com.branoro.ai.airconditon.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoro.ai.aircondition.tools.Utils;
import com.branoro.api.model.QueryElecCell;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Activity activity;
	private boolean isRecord;
	/**
	 * The constructor replaces this with its argument and keeps it by reference, so removals in
	 * getCount change the caller's list.
	 */
	private List<QueryElecCell> currQueryElecCelllist = new ArrayList<QueryElecCell>();

	private int currentMonth;

	Utils utils = null;

	/**
	 * Read once at construction and added to every month label.
	 */
	int year = 0;
	private String[] monthArray;

	public RecordAdapter(Activity activity, boolean isRecord, List<QueryElecCell> currQueryElecCelllist, int currentMonth) {
		this.activity = activity;
		this.isRecord = isRecord;
		this.currentMonth = currentMonth;
		this.currQueryElecCelllist = currQueryElecCelllist;
		utils = new Utils(activity);
		year = Calendar.getInstance().get(Calendar.YEAR);
		
		monthArray = activity.getResources().getStringArray(R.array.month_array);
		
	}

	@Override
	public int getCount() {
		// In record mode the count does not depend on the list length.
		if(isRecord) return Utils.getLastDay(currentMonth);
		
		for (int i = 0; i < currQueryElecCelllist.size(); i++) {
			QueryElecCell curr = currQueryElecCelllist.get(i);
			if (curr.getElecValue() == 0) {
				currQueryElecCelllist.remove(curr);
				// the next element moved into slot i, check it again
				i--;
				notifyDataSetChanged();
			}
		}
		return currQueryElecCelllist.size();
	}

	@Override
	public Object getItem(int position) {
		return currQueryElecCelllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_record_power, parent, false);
			holder.tv_text01 = (TextView) convertView.findViewById(R.id.tv_text01);
			holder.tv_text02 = (TextView) convertView.findViewById(R.id.tv_text02);
			// Record styling stays fixed for each adapter, so it is applied only when a row is
			// first inflated.
			if(isRecord){
				holder.tv_text02.setTextColor(Color.parseColor("#dddddd"));
				holder.tv_text02.setCompoundDrawables(null, null, null, null);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(currQueryElecCelllist.size() > 0){
			QueryElecCell qec = currQueryElecCelllist.get(position);
			if(isRecord){
				holder.tv_text01.setText(""+qec.getElecValue());
				holder.tv_text02.setText(currentMonth + "."+ qec.getDateKey());
			}else{
				if(qec.getElecValue() != 0){
					int month = qec.getDateKey();
					// dateKey is a month starting at 1: a key of 3 gives monthArray[2], a space
					// and the year, and a key past the array length gives an empty label.
					String monthStr = month - 1 < monthArray.length ? (monthArray[month - 1] + " " + year) : "";
					
					holder.tv_text01.setText(monthStr);
					holder.tv_text02.setText(""+qec.getElecValue());
				} 
			}
		}

		return convertView;
	}
	class ViewHolder{
		TextView tv_text01;
		TextView tv_text02;
	}

}
