// Stand-in for the chart library's v2 API, written for this project from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws a pie data set as slices starting at the top and running clockwise, each slice's angle in
 * proportion to the absolute value of its entry, and reports taps on a slice to a listener.
 */
public class PieChart extends View {
    private static final float START_ANGLE = 270f;

    private PieData data;
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private String description = "";
    private boolean drawHole = true;
    private float holeRadius = 50f;              // percent of the radius
    private float transparentCircleRadius = 55f; // percent of the radius
    private OnChartValueSelectedListener listener;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Redraws the chart; the durations are accepted but the chart is drawn at once. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float total() {
        float total = 0f;
        for (Entry e : data.getDataSet().getEntries()) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    /**
     * Draws no legend, unlike the library's PieChart, which shows a legend by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (description != null && description.trim().length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4f * density, getHeight() - 4f * density, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (data == null || total() == 0f) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float total = total();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        float hole = drawHole ? r * holeRadius / 100f : 0f;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getVal()) / total;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, slicePaint);
        }

        // Value (and label) text sits half-way between the hole and the rim, at each slice's middle.
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * density);
        float textRadius = drawHole ? (r + hole) / 2f : r * 0.6f;
        angle = START_ANGLE;
        for (Entry e : entries) {
            float sweep = 360f * Math.abs(e.getVal()) / total;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            String value = usePercentValues
                    ? String.format("%.1f %%", 100f * Math.abs(e.getVal()) / total)
                    : (e.getVal() == (int) e.getVal() ? String.valueOf((int) e.getVal()) : String.valueOf(e.getVal()));
            canvas.drawText(value, x, y, textPaint);
            List<String> xVals = data.getXVals();
            if (drawSliceText && e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                canvas.drawText(xVals.get(e.getXIndex()), x, y + textPaint.getTextSize(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled. Unlike the library's PieChart, which turns on a drag
        // and draws the tapped slice highlighted, this stub neither rotates nor highlights.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            Entry hit = entryAt(event.getX(), event.getY());
            if (hit == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(hit, 0, new Highlight(hit.getXIndex(), 0));
            }
        }
        return true;
    }

    /** The entry whose slice lies under the point, or null if the point is on no slice. */
    private Entry entryAt(float px, float py) {
        if (data == null || total() == 0f) {
            return null;
        }
        float dx = px - getWidth() / 2f;
        float dy = py - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float r = radius();
        if (distance > r || (drawHole && distance < r * holeRadius / 100f)) {
            return null;
        }
        // Screen y grows downwards, so atan2 gives the clockwise angle from 3 o'clock, as drawArc uses.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720.0) % 360.0;
        float total = total();
        double end = 0.0;
        Entry last = null;
        for (Entry e : data.getDataSet().getEntries()) {
            end += 360.0 * Math.abs(e.getVal()) / total;
            if (e.getVal() != 0f) {
                last = e;
            }
            if (angle < end && e.getVal() != 0f) {
                return e;
            }
        }
        return last; // rounding can leave the sum just short of 360 degrees
    }
}
