// Stand-in for the chart library's v2 API, written for this project from its callers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made slice colours. */
public class ColorTemplate {
    /** Five soft, distinct colours: green, amber, sky blue, rose and lavender. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(129, 199, 132), Color.rgb(255, 213, 79), Color.rgb(100, 181, 246),
            Color.rgb(240, 98, 146), Color.rgb(149, 117, 205)
    };
}
