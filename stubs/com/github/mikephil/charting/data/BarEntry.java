/*
 * Stand-in for MPAndroidChart's BarEntry, which no registry here serves: one bar at an x position,
 * made of stacked slots drawn bottom-up. Only the members the app calls are here.
 */
package com.github.mikephil.charting.data;

/**
 * One (stacked) bar: its x position and the value of each slot.
 */
public class BarEntry {
    private final float mX;
    private final float[] mYVals;

    public BarEntry(float x, float[] vals) {
        mX = x;
        mYVals = vals;
    }

    public float getX() {
        return mX;
    }

    public float[] getYVals() {
        return mYVals;
    }

    /**
     * The bar's height: the sum of its slots.
     */
    public float getY() {
        float sum = 0;
        for (float v : mYVals) {
            sum += v;
        }
        return sum;
    }
}
