/*
 * Stand-in for MPAndroidChart's ValueFormatter, which no registry here serves: turns a chart value
 * into the text drawn for it. Only the members the app calls are here.
 */
package com.github.mikephil.charting.formatter;

/**
 * Writes chart values (bar values, axis positions) as text; by default as the plain number.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
