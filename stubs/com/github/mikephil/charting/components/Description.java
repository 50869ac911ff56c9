/*
 * Stand-in for MPAndroidChart's Description, which no registry here serves. The app only ever
 * passes null, which leaves the chart without a description; the type exists for that call.
 */
package com.github.mikephil.charting.components;

/**
 * A chart's description text (none in this stand-in).
 */
public class Description extends ComponentBase {
}
