// Stand-in for MPAndroidChart (2.x API), which is not served here: only the members this app
// calls, written from its callers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Ready-made slice colours.
 */
public class ColorTemplate {

    /** Five strong, clearly different colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(211, 47, 47),
            Color.rgb(245, 124, 0),
            Color.rgb(251, 192, 45),
            Color.rgb(56, 142, 60),
            Color.rgb(25, 118, 210)
    };
}
