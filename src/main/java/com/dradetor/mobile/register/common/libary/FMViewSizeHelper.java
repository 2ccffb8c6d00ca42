package com.dradetor.mobile.register.common.libary;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts sizes in dp to pixels of the device's screen.
 */
public class FMViewSizeHelper {
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
