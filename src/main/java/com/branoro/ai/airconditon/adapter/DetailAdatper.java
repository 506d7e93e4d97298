/*
 * Lists check items by parameter name, showing each name in black when its status is 1 and in red
 * for any other status.
 */
package com.branoro.ai.airconditon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mideaoem.model.AcCheckItemDetails;
import com.branoro.residential.R;

public class DetailAdatper extends BaseAdapter{

	LayoutInflater inflater;
	AcCheckItemDetails[] details;
	public DetailAdatper(Context context,AcCheckItemDetails[] details) {
		inflater = LayoutInflater.from(context);
		this.details = details;
	}

	@Override
	public int getCount() {
		// The array is used as given, so it must be non-null, and the row count follows its
		// length.
		return details.length;
	}

	@Override
	public Object getItem(int position) {
		return details[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.check_details_listview_item, null);
		AcCheckItemDetails details2 = details[position];
		TextView textView = (TextView) view.findViewById(R.id.detail_title);
		String detail_tile = details2.getParameterName();
		String min = "min:"+details2.getMinValue();
		String max = "max:"+details2.getMaxValue();
		String real = "real:"+details2.getRealValue();
		
		textView.setText(detail_tile);
		if (details2.getStatus() == 1) {
			textView.setTextColor(Color.BLACK);
		}else {
			textView.setTextColor(Color.RED);
		}
		return view;
	}
}
