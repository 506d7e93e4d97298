/*
 * Converts time strings between UTC and local time by passing each direction to DateUtil, through
 * one lazily created shared instance.
 */
package com.example.mideaoem.api.handler;

import com.example.mideaoem.utils.DateUtil;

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
