/*
 * Shows each appliance as a row with its name, an online or offline label and an icon chosen from
 * its appliance type string. Rows are recycled through a holder stored as the view's tag.
 */
package com.branoro.ai.airconditon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mideaoem.model.ApplianceInfo;
import com.branoro.residential.R;

import java.util.List;

public class HomeDeviceAdatper extends BaseAdapter{

	LayoutInflater inflater;
	List<ApplianceInfo> list;
	public HomeDeviceAdatper(Context context,List<ApplianceInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the holder of the row handled last, and getView reassigns it on every call.
	 */
	private Hondler mhHondler;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.device_listview_item, null);
			mhHondler = new Hondler();
			mhHondler.tv_Name = (TextView) convertView.findViewById(R.id.tv_device);
			mhHondler.tv_state = (TextView) convertView.findViewById(R.id.tv_device_on_or_off);
			mhHondler.iv_device = (ImageView) convertView.findViewById(R.id.iv_device);
			convertView.setTag(mhHondler);
		}else {
			mhHondler = (Hondler) convertView.getTag();
		}
		ApplianceInfo applianceInfo = list.get(position);
		String appName = applianceInfo.getName();
		mhHondler.tv_Name.setText(appName);
		// Text is set in both branches because a recycled row still shows the previous appliance's
		// state.
		if (applianceInfo.isOnlineStatus()) {
			mhHondler.tv_state.setText(R.string.Online);
		}else {
			mhHondler.tv_state.setText(R.string.Offline);
		}
		// Null is checked first so that equals is never called on null. The matches are exact and
		// case-sensitive, so "0xa1" and any other unknown type fall to the default icon.
		if (applianceInfo.getApplianceType() == null) {
			mhHondler.iv_device.setImageResource(R.drawable.bg_vdevice);
		}else if (applianceInfo.getApplianceType().equals("0xA1")) {
			mhHondler.iv_device.setImageResource(R.drawable.applince_device_3);
		}else if (applianceInfo.getApplianceType().equals("0xFD")) {
			mhHondler.iv_device.setImageResource(R.drawable.applince_device_4);
		}else {
			mhHondler.iv_device.setImageResource(R.drawable.applince_device_2);
		}
		
		return convertView;
	}
	
	private class Hondler {
		TextView tv_Name,tv_state;
		ImageView iv_device;
	}

}
