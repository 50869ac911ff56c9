/*
 * Stand-in for part of MPAndroidChart, which no registry here serves: a chart part that can be
 * switched off. Only the members the app calls are here.
 */
package com.github.mikephil.charting.components;

/**
 * A chart part (axis, legend) that is drawn only while enabled.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
