/*
 * Draws the chart by hand on a Canvas: onDraw maps data to pixels with the bounds from range() and
 * the renderer's margins, then paints the margin fill, Y labels and grid, X labels and grid, axes
 * and series in that order.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Stand-in for AChartEngine: the view of a line chart. It draws the dataset's series as lines
 * with points inside the renderer's margins and axis ranges, with the axes, the X and Y labels
 * (the renderer's text labels, else evenly spaced values) and the grid. It takes every touch and
 * redraws, so a series changed from a touch listener shows at once.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    /**
     * Every touch is taken and only causes a redraw in this stub; the library passes touches to
     * its pan and zoom handling when the renderer enables them, and otherwise leaves them to View.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins();
        float textSize = renderer.getLabelsTextSize();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2] - textSize * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        double[] range = range();
        double xMin = range[0], xMax = range[1], yMin = range[2], yMax = range[3];
        float sx = (float) ((right - left) / (xMax - xMin));
        float sy = (float) ((bottom - top) / (yMax - yMin));

        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, getWidth(), bottom, paint);
        }
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);

        // Y labels and horizontal grid lines
        Map<Double, String> yLabels = renderer.getYTextLabels();
        // Text labels replace the numeric ones in this stub; the library draws both unless the
        // label count is set to zero. The X labels below follow the same rule.
        if (yLabels.isEmpty()) {
            yLabels = new java.util.TreeMap<Double, String>();
            // Divides the range into getYLabels() equal steps: a range of 0 to 10 with 5 labels
            // gives 0, 2, 4, 6, 8, 10. The library rounds its labels to tidy steps instead.
            for (int i = 0; i <= renderer.getYLabels() && renderer.getYLabels() > 0; i++) {
                double v = yMin + (yMax - yMin) * i / renderer.getYLabels();
                yLabels.put(v, format(v));
            }
        }
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (Map.Entry<Double, String> e : yLabels.entrySet()) {
            float y = bottom - (float) (e.getKey() - yMin) * sy;
            if (y < top - 1 || y > bottom + 1) {
                continue;
            }
            if (renderer.isShowGridY() && (renderer.isShowCustomTextGrid() || renderer.getYTextLabels().isEmpty())) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            canvas.drawText(e.getValue(), left - renderer.getYLabelsPadding(), y + textSize / 3, paint);
        }

        // X labels and vertical grid lines
        Map<Double, String> xLabels = renderer.getXTextLabels();
        if (xLabels.isEmpty()) {
            xLabels = new java.util.TreeMap<Double, String>();
            for (int i = 0; i <= renderer.getXLabels() && renderer.getXLabels() > 0; i++) {
                double v = xMin + (xMax - xMin) * i / renderer.getXLabels();
                xLabels.put(v, format(v));
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> e : xLabels.entrySet()) {
            float x = left + (float) (e.getKey() - xMin) * sx;
            if (x < left - 1 || x > right + 1) {
                continue;
            }
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(renderer.getXLabelsColor());
            canvas.drawText(e.getValue(), x, bottom + textSize * 1.2f, paint);
        }

        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // The series
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path line = new Path();
            int count = series.getItemCount();
            for (int i = 0; i < count; i++) {
                float x = left + (float) (series.getX(i) - xMin) * sx;
                float y = bottom - (float) (series.getY(i) - yMin) * sy;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            canvas.drawPath(line, paint);
            if (r.getPointStyle() != null) {
                paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(left + (float) (series.getX(i) - xMin) * sx,
                            bottom - (float) (series.getY(i) - yMin) * sy, renderer.getPointSize(), paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /** xMin, xMax, yMin, yMax: the renderer's where set, else the data's. */
    private double[] range() {
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                r[0] = Math.min(r[0], series.getX(i));
                r[1] = Math.max(r[1], series.getX(i));
                r[2] = Math.min(r[2], series.getY(i));
                r[3] = Math.max(r[3], series.getY(i));
            }
        }
        double[] set = {renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax()};
        for (int i = 0; i < 4; i++) {
            if (!Double.isNaN(set[i])) {
                r[i] = set[i];
            } else if (Math.abs(r[i]) == Double.MAX_VALUE) {
                r[i] = i % 2;
            }
        }
        if (r[1] <= r[0]) {
            r[1] = r[0] + 1;
        }
        if (r[3] <= r[2]) {
            r[3] = r[2] + 1;
        }
        return r;
    }

    private static String format(double v) {
        return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.1f", v);
    }
}
