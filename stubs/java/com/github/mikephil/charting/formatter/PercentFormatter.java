// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes a value that already is a percentage with one decimal and a percent sign ("37.5 %").
 */
public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("#,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
