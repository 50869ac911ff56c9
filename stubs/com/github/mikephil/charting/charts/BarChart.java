/*
 * Stand-in for MPAndroidChart's BarChart, which no registry here serves. It is not the real
 * library: a plain view that draws the stacked bars of the data it is given, with x labels, grid
 * lines, values, axis lines and legend as its settings ask, without touch, zoom or animation.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart view: one bar per entry at its x, slots stacked bottom-up, scaled to the tallest bar.
 */
public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mFitBars = false;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    // Touch, drag, scale and zoom settings: this stand-in takes no gestures, so they have no effect.

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Draws at once: this stand-in does not animate.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * This stand-in draws no description, so the chart has none whatever is given.
     */
    public void setDescription(Description description) {
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * With fit, the x range ends half a bar width beyond the outer bars instead of half a unit.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * At most this many x units are shown, counted from the left end.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet set = mData.getDataSet();
        float textHeight = mPaint.getTextSize();
        RectF content = new RectF(getPaddingLeft(), getPaddingTop() + (mLegend.isEnabled() ? 2 * textHeight : textHeight),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()
                - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? 2 * textHeight : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }

        float half = mFitBars ? mData.getBarWidth() / 2 : 0.5f;
        float[] range = mData.getXRange();
        float xMin = range[0] - half;
        float xRange = Math.min(range[1] + half + mXAxis.getSpaceMax() - xMin, mVisibleXRangeMaximum);
        float yMax = mData.getYMax() > 0 ? mData.getYMax() : 1;
        float xScale = content.width() / xRange;
        float yScale = content.height() / yMax;

        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry e : set.getEntries()) {
            float left = content.left + (e.getX() - mData.getBarWidth() / 2 - xMin) * xScale;
            float right = left + mData.getBarWidth() * xScale;
            if (mDrawBarShadow) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawRect(left, content.top, right, content.bottom, mPaint);
            }
            float bottom = content.bottom;
            float[] slots = e.getYVals();
            for (int i = 0; i < slots.length; i++) {
                float top = bottom - slots[i] * yScale;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (mData.isDrawValuesEnabled()) {
                    mPaint.setColor(mData.getValueTextColor());
                    canvas.drawText(mData.getValueFormatter().getFormattedValue(slots[i]), (left + right) / 2, (top + bottom + textHeight) / 2, mPaint);
                }
                bottom = top;
            }
        }

        if (mXAxis.isEnabled()) {
            float step = mXAxis.getLabelStep();
            float first = (float) Math.ceil(xMin / step) * step + (mXAxis.isCenterAxisLabelsEnabled() ? step / 2 : 0);
            for (float x = first; x <= xMin + xRange; x += step) {
                float px = content.left + (x - xMin) * xScale;
                mPaint.setColor(Color.DKGRAY);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px, content.top, px, content.bottom, mPaint);
                }
                // XAxisPosition has only BOTTOM: labels go under the bars.
                if (mXAxis.isDrawLabelsEnabled()) {
                    canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x), px, content.bottom + 1.5f * textHeight, mPaint);
                }
            }
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        canvas.restore();

        mPaint.setColor(Color.DKGRAY);
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
        if (mLegend.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            float x = content.left;
            for (int color : set.getColors()) {
                mPaint.setColor(color);
                canvas.drawRect(x, getPaddingTop(), x + textHeight, getPaddingTop() + textHeight, mPaint);
                x += 1.5f * textHeight;
            }
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, getPaddingTop() + textHeight, mPaint);
        }
    }
}
