/*
 * Lazily creates one shared instance that converts time strings between UTC and local form. Each
 * direction is handed straight to DateUtil, and the instance keeps no state of its own.
 */
package com.branoro.api.handler;

import com.branoro.util.DateUtil;

public class DateZoomTransformer implements IDateZoomTransformer {

	private static DateZoomTransformer instance;
	
	private DateZoomTransformer() {
		
	}

	public static DateZoomTransformer getInstance() {
		if (instance == null) {
			instance = new DateZoomTransformer();
		}
		return instance;
	}

	@Override
	public String toUTC(String time) {
		return DateUtil.toUTCTime(time);
	}

	@Override
	public String toLocal(String time) {
		return DateUtil.toLOCALTime(time);
	}

}
