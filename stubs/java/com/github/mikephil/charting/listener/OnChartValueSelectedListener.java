// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * What the app implements to hear of selections; the stand-in chart selects nothing, so it is never called.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
