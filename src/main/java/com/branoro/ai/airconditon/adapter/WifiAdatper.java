/*
 * Lists scanned Wi-Fi networks with their SSID, a signal icon and a select mark. The mark comes
 * from a parallel list of pressed flags. A new row is inflated on every getView call.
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

public class WifiAdatper extends BaseAdapter{

	LayoutInflater inflater;
	List<MyWifiScanResult> list;
	/**
	 * Indexed by the same position as list, so it needs at least as many entries.
	 */
	List<Boolean> ispresslist ;
	
	public WifiAdatper(Context context,List<MyWifiScanResult> list,List<Boolean> ispresslist) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.ispresslist = ispresslist;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the scan result.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.wifi_listview_item, null);
		MyWifiScanResult wifiScanResult = list.get(position);
		
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(wifiScanResult.SSID);
		Math.abs(wifiScanResult.level);
		ImageView imageView = (ImageView) view.findViewById(R.id.wifi_image);
		
		ImageView iv_add_network_select = (ImageView) view.findViewById(R.id.add_network_select);
		// Only the flag at this position decides whether the select icon shows.
		if(ispresslist.get(position))iv_add_network_select.setVisibility(View.VISIBLE);
		else iv_add_network_select.setVisibility(View.INVISIBLE);
		
		// Only two icons result. An absolute level above 80 gives add_network_wifi_17 and anything
		// else gives add_network_wifi, so -85 becomes 85 and gets the first icon, while -65 gets
		// the second.
		if (Math.abs(wifiScanResult.level) > 100) {
			imageView .setImageResource(R.drawable.add_network_wifi_17);
		}else if (Math.abs(wifiScanResult.level) > 80) {
			imageView .setImageResource(R.drawable.add_network_wifi_17);
		}else if (Math.abs(wifiScanResult.level) > 70) {
			imageView .setImageResource(R.drawable.add_network_wifi);
		}else if (Math.abs(wifiScanResult.level) > 60) {
			imageView .setImageResource(R.drawable.add_network_wifi);
		}else if (Math.abs(wifiScanResult.level) >50) {
			imageView .setImageResource(R.drawable.add_network_wifi);
		}else {
			imageView .setImageResource(R.drawable.add_network_wifi);
		}
		return view;
	}

}
