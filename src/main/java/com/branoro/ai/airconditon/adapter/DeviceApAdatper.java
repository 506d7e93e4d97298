/*
 * Lists scanned Wi-Fi networks by SSID and shows a select icon on the row whose position equals
 * chooseId.
 */
package com.branoro.ai.airconditon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.residential.R;

import java.util.List;

public class DeviceApAdatper extends BaseAdapter{

	LayoutInflater inflater;
	List<MyWifiScanResult> result;
	/**
	 * -1 matches no position, so no row is marked until setChooseId is called.
	 */
	int chooseId = -1;
	
	public DeviceApAdatper(Context context,List<MyWifiScanResult> result) {
		inflater = LayoutInflater.from(context);
		this.result = result;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public MyWifiScanResult getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private Hondler mhHondler;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled with their Hondler stored as the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_ap_listview_item, null);
			mhHondler = new Hondler();
			mhHondler.tv_decive_ap = (TextView) convertView.findViewById(R.id.device_ap_item_name);
			mhHondler.iv_select = (ImageView) convertView.findViewById(R.id.add_network_select);
			convertView.setTag(mhHondler);
		}else {
			mhHondler = (Hondler) convertView.getTag();
		}
		MyWifiScanResult scanResult = result.get(position);
		String apName = scanResult.SSID;
			
		mhHondler.tv_decive_ap.setText(apName);
		// Both branches set the visibility because a recycled row may still show the mark from
		// another position.
		if (position == chooseId) {
			mhHondler.iv_select.setVisibility(View.VISIBLE);
		}else {
			mhHondler.iv_select.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private class Hondler {
		TextView tv_decive_ap;
		ImageView iv_select;
	}
	
	/**
	 * This does not refresh the list; the caller must call notifyDataSetChanged for the mark to
	 * move.
	 */
	public void setChooseId(int id){
		this.chooseId = id;
	}

}
