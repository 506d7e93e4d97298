/*
 * Splits check items into two expandable groups, abnormal first and normal second, and shows each
 * item's parameter name as a child row. The constructor does all the grouping once, so later
 * changes to the array are not seen. Group index 0 pairs with the abnormal list and index 1 with
 * the normal list, in both group and child.
 */
package com.branoro.ai.airconditon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.mideaoem.model.AcCheckItemDetails;
import com.branoro.residential.R;

import java.util.ArrayList;
import java.util.List;

public class DetailAdatperOfExpandablelistview extends BaseExpandableListAdapter{

	LayoutInflater inflater;
	AcCheckItemDetails[] details;
	/**
	 * These are overwritten on each getGroupView or getChildView call, so they hold only the views
	 * of the row built last.
	 */
	private TextView tv_detail_group;
	private TextView tv_detail_title;
	private TextView tv_detail_min;
	private TextView tv_detail_max;
	private TextView tv_detail_real;
	private TextView tv_detail_group_childitem_count;
	ArrayList<String> group = new ArrayList<String>();
	ArrayList<List<AcCheckItemDetails>> child = new ArrayList<List<AcCheckItemDetails>>();
	List<AcCheckItemDetails> abnormalitem = new ArrayList<AcCheckItemDetails>();
	List<AcCheckItemDetails> normalitem = new ArrayList<AcCheckItemDetails>();

	public DetailAdatperOfExpandablelistview(Context context,AcCheckItemDetails[] details) {
		inflater = LayoutInflater.from(context);
		this.details = details;
		String str_Abnormal = context.getResources().getString(R.string.Abnormal);
		String str_Normal = context.getResources().getString(R.string.Normal);
		
		// This order must match the child.add order below so that each label pairs with its items.
		group.add(str_Abnormal+":");
		group.add(str_Normal+":");
		for (AcCheckItemDetails acid:details) {
			// Status 1 counts as normal, and any other value, such as 0 or 2, goes to abnormal.
			if (acid.getStatus() == 1) {
				normalitem.add(acid);
			}else {
				abnormalitem.add(acid);
			}

		}
		child.add(abnormalitem);
		child.add(normalitem);

	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return  group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within a group, so both groups reuse the same ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflated fresh on each call; the header shows the group label with its colon and the
		// number of items in that group.
		View view = inflater.inflate(R.layout.check_details_listview_group, null);
		tv_detail_group = (TextView) view.findViewById(R.id.detail_group);
		tv_detail_group_childitem_count = (TextView) view.findViewById(R.id.detail_group_childitem_count);
		tv_detail_group.setText(group.get(groupPosition));
		tv_detail_group_childitem_count.setText(child.get(groupPosition).size()+"");

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View ll = inflater.inflate(R.layout.check_details_listview_item, null);
		tv_detail_title = (TextView) ll.findViewById(R.id.detail_title);

		String detail_tile = child.get(groupPosition).get(childPosition).getParameterName();
		String min = "min:"+child.get(groupPosition).get(childPosition).getMinValue();
		String max = "max:"+child.get(groupPosition).get(childPosition).getMaxValue();
		String real = "real:"+child.get(groupPosition).get(childPosition).getRealValue();

		tv_detail_title.setText(detail_tile);

		return ll;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected, so taps on item rows are not reported as selections.
		return false;
	}

}
