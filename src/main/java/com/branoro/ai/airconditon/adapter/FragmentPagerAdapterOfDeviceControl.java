/*
 * Serves a fixed array of fragments to a ViewPager, one page per entry, in array order.
 */
package com.branoro.ai.airconditon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentPagerAdapterOfDeviceControl extends FragmentPagerAdapter {

	Fragment[] lists;
	public FragmentPagerAdapterOfDeviceControl(FragmentManager fm,Fragment[] lists) {
		super(fm);
		this.lists = lists;
	}

	@Override
	public Fragment getItem(int arg0) {
		return lists[arg0];
	}

	@Override
	public int getCount() {
		return lists.length;
	}

}
