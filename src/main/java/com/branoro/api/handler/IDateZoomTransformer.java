package com.branoro.api.handler;

/**
 * Converts "HH:mm" times between local and UTC.
 */
public interface IDateZoomTransformer {
    /**
     * Takes and gives the "HH:mm" form.
     */
    String toUTC(String time);

    String toLocal(String time);
}
