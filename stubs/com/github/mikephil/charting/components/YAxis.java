/*
 * Stand-in for MPAndroidChart's YAxis, which no registry here serves. While enabled, the chart
 * draws the axis line on its side. Only the members the app calls are here.
 */
package com.github.mikephil.charting.components;

/**
 * A vertical value axis of a chart.
 */
public class YAxis extends ComponentBase {
}
