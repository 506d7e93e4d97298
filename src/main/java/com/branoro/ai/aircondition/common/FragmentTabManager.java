/*
 * Drives a set of fragments from a RadioGroup, so the child button at position i shows fragment i
 * in one shared container and hides the others. The constructor adds every fragment, hands this
 * manager to each BaseFragment, shows tab 0, then starts listening to the group. Each check change
 * pauses the old tab, resumes or adds the new one, switches visibility and notifies the listener.
 * Every transaction is executed at once so that isAdded() is accurate at the next step. The
 * RadioGroup's child order must match the list order, because a child's position is used directly
 * as the list index.
 */
package com.branoro.ai.aircondition.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.branoro.ai.aircondition.fragment.BaseFragment;

import java.util.List;

public class FragmentTabManager implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Fragments in tab order, where index i belongs to the i-th child of rgs.
	 */
	private List<Fragment> fragments;
	private OnTabChangedListener onTabChangedListener;
	private FragmentActivity fragmentActivity;
	private RadioGroup rgs;
	private int fragmentContentId;
	/**
	 * currentTab is only set by showTab, while currentIndex is set earlier in onCheckedChanged,
	 * before the old tab is paused.
	 */
	private int currentTab;
	private int currentIndex;

	public FragmentTabManager(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs)
	{
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// Fragments are added before showTab because showTab only touches added fragments. The
		// listener is registered last, so building the manager never fires onTabChanged.
		addAllFragments();
		setManagerForFragments();
		showTab(0);

		rgs.setOnCheckedChangeListener(this);
	}

	private void addAllFragments()
	{
		// A null or empty list adds nothing.
		if(fragments == null || fragments.size() == 0)
			return;

		for(int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction();
			ft.add(fragmentContentId, fragment);
			ft.commit();
			// Executing each add at once makes isAdded() true before showTab checks it.
			fragmentActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}

	public void setManagerForFragments()
	{
		if(fragments == null || fragments.size() == 0)
			return;

		for(int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);
			// Only BaseFragment subclasses receive a back-reference to the manager; other
			// fragments are skipped.
			if(fragment instanceof BaseFragment)
				((BaseFragment) fragment).setManager(this);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
	{
		for(int i = 0; i < rgs.getChildCount(); i++)
		{
			// Maps the checked id to a child position. For example, checking the third button
			// gives i = 2, which selects fragments.get(2). An id that matches no child changes
			// nothing.
			if(rgs.getChildAt(i).getId() == checkedId)
			{
				Fragment fragment = fragments.get(i);

				currentIndex = i;

				// currentTab still holds the previous tab here because showTab has not run yet, so
				// this pauses the tab being left.
				getCurrentFragment().onPause();

				// An already added fragment gets onResume called directly. Otherwise it is added
				// now so that showTab can show it.
				if(fragment.isAdded())
					fragment.onResume();
				else
				{
					FragmentTransaction ft = obtainFragmentTransaction();
					ft.add(fragmentContentId, fragment);
					ft.commit();
					fragmentActivity.getSupportFragmentManager().executePendingTransactions();
				}
				showTab(i);

				if(onTabChangedListener != null)
					onTabChangedListener.onTabChanged(radioGroup, checkedId, i);

				break;
			}
		}
	}

	private void showTab(int idx)
	{
		// Hides every added fragment and then shows the one at idx. If that fragment is not added,
		// every tab stays hidden, but currentTab is still set to idx.
		hideAllTab();
		for(int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);

			if(fragment.isAdded())
			{
				if(idx == i)
				{
					FragmentTransaction ft = obtainFragmentTransaction();
					ft.show(fragment);
					ft.commit();

					//实时执行任务，确保任务结束后在进行下一步操作。
					fragmentActivity.getSupportFragmentManager().executePendingTransactions();
					break;
				}
			}
		}
		currentTab = idx;
	}

	private void hideAllTab()
	{
		for(int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);
			if(fragment.isAdded())
			{
				FragmentTransaction ft = obtainFragmentTransaction();
				ft.hide(fragment);
				ft.commit();
				fragmentActivity.getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	private FragmentTransaction obtainFragmentTransaction(int index)
	{
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		if(index > currentTab)
		{
		}
		return ft;
	}

	private FragmentTransaction obtainFragmentTransaction()
	{
		return fragmentActivity.getSupportFragmentManager().beginTransaction();
	}

	public int getCurrentTab(){
		return currentTab;
	}
	public int getCurrentIndex(){

		return currentIndex;
	}

	public Fragment getCurrentFragment()
	{
		return fragments.get(currentTab);
	}

	public OnTabChangedListener getOnTabChangedListener()
	{
		return onTabChangedListener;
	}

	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener)
	{
		this.onTabChangedListener = onTabChangedListener;
	}

	/**
	 * Called after the switch with the checked id and its list position.
	 */
	public interface OnTabChangedListener
	{
		void onTabChanged(RadioGroup radioGroup, int checkedId, int position);
	}
}
