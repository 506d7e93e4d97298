/*
 * List row model that adds an icon resource, a top-separator flag and a red-point flag to
 * BaseListItem's name and bottom-line data. An icon of -1 means no icon, and MainListAdapter hides
 * it.
 */
package com.branoro.ai.aircondition.common;

public class MainListItem extends BaseListItem {

	private int			mResIdIcon;
	private boolean 	mIsDrawTopLine;
	private	boolean		mIsDrawRedPoint;

	public MainListItem(int resIdIcon, String strName, boolean isDrawTopLine, boolean isDrawBotLine) {
		super(strName, isDrawBotLine);
		mResIdIcon = resIdIcon;
		mIsDrawTopLine = isDrawTopLine;
	}

	public MainListItem(String strName, boolean isDrawTopLine, boolean isDrawBotLine) {
		super(strName, isDrawBotLine);
		mResIdIcon = -1;
		mIsDrawTopLine = isDrawTopLine;
	}

	/**
	 * This constructor never sets mIsDrawTopLine, so it stays false and the adapter draws no top
	 * separator for these rows.
	 */
	public MainListItem(int resIdIcon, String strName, boolean isDrawTopLine, boolean isDrawBotLine, int toPageID, boolean isDrawRedPoint) {
		super(strName, isDrawBotLine, toPageID);
		mResIdIcon = resIdIcon;
		mIsDrawBotLine = isDrawBotLine;
		mToPageTag = toPageID;
		mIsDrawRedPoint = isDrawRedPoint;
	}


	public int getResIdIcon() {
		return mResIdIcon;
	}

	public boolean isDrawTopLine() {
		return mIsDrawTopLine;
	}

	@Override
	public int getToPageTag() {
		return mToPageTag;
	}

	public boolean isDrawRedPoint() {
		return mIsDrawRedPoint;
	}
}
