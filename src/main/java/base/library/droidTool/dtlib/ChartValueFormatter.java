package base.library.droidTool.dtlib;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Writes a chart value as a number with at most one decimal, followed by a suffix ("75" + "%").
 */
public class ChartValueFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.#");
    private final String suffix;

    public ChartValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + suffix;
    }
}
