/*
 * Stand-in for MPAndroidChart's XAxis, which no registry here serves. It holds the settings the
 * chart reads when it places the x labels and grid lines. Only the members the app calls are here.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The horizontal axis of a chart: where labels go and how they are written.
 */
public class XAxis extends ComponentBase {

    /**
     * Where the labels are drawn; this stand-in draws them under the bars.
     */
    public enum XAxisPosition { BOTTOM }

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mGranularityEnabled = false;
    private boolean mCenterAxisLabels = false;
    private float mGranularity = 1f;
    private float mSpaceMax = 0f;
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private ValueFormatter mValueFormatter = new ValueFormatter();

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /**
     * The step between two labels: the granularity when it is enabled and positive, else 1.
     */
    public float getLabelStep() {
        return mGranularityEnabled && mGranularity > 0 ? mGranularity : 1f;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    /**
     * Extra x units left free after the last bar.
     */
    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public float getSpaceMax() {
        return mSpaceMax;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
