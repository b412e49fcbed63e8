// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.highlight;

/**
 * A selected value of a chart; the app's listeners take it and read nothing of it.
 */
public class Highlight {
}
