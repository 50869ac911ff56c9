/*
 * Stand-in for MPAndroidChart's BarData, which no registry here serves: a data set plus how its
 * values are drawn. Only the members the app calls are here.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The data a bar chart draws: one data set, the bar width in x units and the value-text settings.
 */
public class BarData {
    private final BarDataSet mDataSet;
    private float mBarWidth = 0.85f;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private ValueFormatter mValueFormatter = new ValueFormatter();

    public BarData(BarDataSet dataSet) {
        mDataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /**
     * Whether a touched bar may be highlighted. This stand-in takes no touches, so it has no effect.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * The lowest and highest x of the entries, or {0, 0} without entries.
     */
    public float[] getXRange() {
        if (mDataSet.getEntries().isEmpty()) {
            return new float[]{0, 0};
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (BarEntry e : mDataSet.getEntries()) {
            min = Math.min(min, e.getX());
            max = Math.max(max, e.getX());
        }
        return new float[]{min, max};
    }

    /**
     * The tallest bar, at least 0.
     */
    public float getYMax() {
        float max = 0;
        for (BarEntry e : mDataSet.getEntries()) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}
