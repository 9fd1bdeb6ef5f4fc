package com.garderio.app_ajb.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class DensityUtils {

    /**
     * @return the width of the screen in pixels
     */
    public static float getWidthInPx(Context context) {
        // Width in the current orientation, so the value changes when the screen rotates. The int
        // is widened to float.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
