// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A plain View drawing a pie: one slice per entry, its angle proportional to the entry's value,
 * clockwise from the top, in the data set's colours, with the slice's label and formatted value
 * written on it, an optional hole (radius in percent of the pie's radius) and the description at
 * the bottom right. Taps select nothing: the app's listeners only log.
 */
public class PieChart extends View {

    private PieData data;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private String description = "";

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float centerX, centerY, radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.FILL);
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setColor(Color.WHITE);
        separatorPaint.setStrokeWidth(dp(1.5f));
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setTextAlign(Paint.Align.RIGHT);
        descriptionPaint.setColor(Color.GRAY);
        descriptionPaint.setTextSize(dp(11f));
    }

    public void setData(PieData data) {
        this.data = data;
        if (data != null && data.getDataSet() != null) {
            setContentDescription(data.getDataSet().getLabel());
        }
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /**
     * The radius is ignored and no transparent circle is drawn, unlike MPAndroidChart, whose
     * PieChart draws a half-transparent circle of this radius, in percent of the pie's radius,
     * around the hole.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /**
     * The listener is not kept, unlike MPAndroidChart, which calls it when a tap selects a slice
     * or clears the selection.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private List<Entry> entries() {
        if (data == null || data.getDataSet() == null) {
            return null;
        }
        return data.getDataSet().getYVals();
    }

    private float total(List<Entry> entries) {
        float sum = 0f;
        for (Entry e : entries) {
            sum += Math.max(0f, e.getVal());
        }
        return sum;
    }

    /** Centre and radius of the pie inside the padding, leaving a line below for the description. */
    private void updateGeometry() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - descriptionPaint.getTextSize() * 1.5f;
        centerX = left + w / 2f;
        centerY = top + Math.max(h, 0f) / 2f;
        radius = Math.max(0f, Math.min(w, h) / 2f - dp(8f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateGeometry();
        List<Entry> entries = entries();
        float sum = entries == null ? 0f : total(entries);
        if (entries == null || entries.isEmpty() || sum <= 0f || radius <= 0f) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(dp(14f));
            canvas.drawText("No data to show", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<String> labels = data.getXVals();

        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.max(0f, e.getVal()) / sum * 360f;
            if (sweep > 0f) {
                oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                if (entries.size() > 1) {
                    canvas.drawArc(oval, start, sweep, true, separatorPaint);
                }
            }
            start += sweep;
        }

        if (drawHole) {
            canvas.drawCircle(centerX, centerY, radius * holeRadiusPercent / 100f, holePaint);
        }

        // Label and value of each slice, halfway across the ring (or at 60% of a full pie).
        float textRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        float lineHeight = textPaint.getFontSpacing();
        start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.max(0f, e.getVal()) / sum * 360f;
            if (sweep > 0f) {
                double mid = Math.toRadians(start + sweep / 2f);
                float x = centerX + (float) Math.cos(mid) * textRadius;
                float y = centerY + (float) Math.sin(mid) * textRadius;
                int index = e.getXIndex();
                String label = index >= 0 && index < labels.size() ? labels.get(index) : null;
                String value = data.formatValue(e.getVal());
                if (label != null && !label.isEmpty()) {
                    canvas.drawText(label, x, y - lineHeight * 0.1f, textPaint);
                    canvas.drawText(value, x, y + lineHeight * 0.9f, textPaint);
                } else {
                    canvas.drawText(value, x, y + lineHeight * 0.4f, textPaint);
                }
            }
            start += sweep;
        }

        if (!description.isEmpty()) {
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4f),
                    getHeight() - getPaddingBottom() - dp(4f), descriptionPaint);
        }
    }
}
