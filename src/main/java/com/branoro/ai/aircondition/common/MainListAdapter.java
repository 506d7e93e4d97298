/*
 * Binds MainListItem rows into list_item_more views for a list. Each inflated row's child views
 * are cached in a ViewHolder stored as the view's tag. Every getView call sets the icon, the name
 * and the visibility of the top and bottom separators from the item.
 */
package com.branoro.ai.aircondition.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branoro.residential.R;

import java.util.ArrayList;

public class MainListAdapter extends ArrayAdapter<MainListItem> {

    private boolean mIsNewest = true;
	Context						mContext;

	public MainListAdapter(Context context, ArrayList<MainListItem> listItems) {
		super(context, 0, listItems);
		mContext = context;
	}

	public class ViewHolder {
		public ImageView	ivIcon;
		public TextView		tvName;
		public View			topLine;
		public View			botLine;
		public ImageView	ivNew;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row: it is inflated and its children are looked up
		// once. A recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_more, null);

			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.imgView_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.txtView_name);
			holder.botLine = convertView.findViewById(R.id.bottom_line);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.ivNew = (ImageView) convertView.findViewById(R.id.imageView_new);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainListItem item = getItem(position);
		// -1 is the value that the icon-less MainListItem constructor stores. Those rows hide the
		// icon with GONE, so it takes no space. Other rows load the resource through Glide.
		if(item.getResIdIcon() != -1) {
			Glide.with(getContext()).load(item.getResIdIcon()).into(holder.ivIcon);
			holder.ivIcon.setVisibility(View.VISIBLE);
		} else {
			holder.ivIcon.setVisibility(View.GONE);
		}
		holder.tvName.setText(item.getStrName());

		// Both states are set explicitly because a recycled row keeps the previous item's
		// visibility. INVISIBLE keeps the line's space, so row heights stay the same.
		if(item.isDrawTopLine()) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else if(item.isDrawTopLine() == false) {
			holder.topLine.setVisibility(View.INVISIBLE);
		}

		if(item.isDrawBotLine()) {
			holder.botLine.setVisibility(View.VISIBLE);
		} else if(item.isDrawBotLine() == false) {
			holder.botLine.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public boolean isNewest() {
		return mIsNewest;
	}

	public void setNewest(boolean newest) {
		mIsNewest = newest;
	}
}
