/*
 * Declares shared actions for logging, toasts shown directly or posted, and setting up views,
 * loading data and refreshing.
 */
package com.branoro.ai.aircondition.common;

public interface IBaseAction {

	void printLog(String log);
	
	void printLog(String tag, String log);
	
	void showToast(String hint);

	void showToast(int resId);
	
	void postShowToast(String hint);

	void postShowToast(int resId);
	
	void initView();
	
	void loadData();
	
	void refresh();
	
}
