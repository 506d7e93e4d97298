/*
 * Public-field value object for one list row: a display name, whether to draw a bottom line, and
 * an int page tag. The two-argument constructor leaves mToPageTag at its default of 0.
 */
package com.branoro.ai.aircondition.common;

public class BaseListItem {
    public boolean mIsDrawBotLine;
    public String mStrName;
    public int mToPageTag;

    public BaseListItem(String strName, boolean isDrawBotLine) {
        this.mIsDrawBotLine = isDrawBotLine;
        mStrName = strName;
    }

    public BaseListItem(String strName, boolean isDrawBotLine, int toPageTag) {
        mStrName = strName;
        this.mIsDrawBotLine = isDrawBotLine;
        this.mToPageTag = toPageTag;
    }

    public boolean isDrawBotLine() {
        return mIsDrawBotLine;
    }

    public String getStrName() {
        return mStrName;
    }

    public int getToPageTag() {
        return mToPageTag;
    }
}
