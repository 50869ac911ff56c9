/*
 * Stand-in for MPAndroidChart's Legend, which no registry here serves. While enabled, the chart
 * draws one colour box per colour of its data set, followed by the set's label.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend.
 */
public class Legend extends ComponentBase {
}
