package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for AChartEngine: how one series is drawn (colour, line width, points).
 */
public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    /** Values are never written on the line in this stand-in. */
    public void setDisplayChartValues(boolean display) {
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
