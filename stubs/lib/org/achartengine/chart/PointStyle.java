package org.achartengine.chart;

/**
 * Stand-in for AChartEngine: the shape drawn at each point of a series.
 */
public enum PointStyle {
    /**
     * This stub has only CIRCLE. AChartEngine also has X, SQUARE, TRIANGLE, DIAMOND and POINT.
     */
    CIRCLE
}
