/*
 * Stand-in for MPAndroidChart's BarDataSet, which no registry here serves: the bars of one series
 * with their label and slot colours. Only the members the app calls are here.
 */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of bars; slot i of every bar is filled with colour i (colours repeat when fewer).
 */
public class BarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
        mColors.add(Color.GRAY);
    }

    /**
     * Sets the slot colours from colour resource ids, resolved through the context.
     */
    public void setColors(int[] colorResIds, Context c) {
        mColors.clear();
        for (int id : colorResIds) {
            mColors.add(ContextCompat.getColor(c, id));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }
}
