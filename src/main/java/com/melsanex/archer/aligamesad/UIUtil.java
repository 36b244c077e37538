/*
 * Reads the screen width and height in pixels from the display metrics that the context's
 * resources report at the time of the call.
 */
package com.melsanex.archer.aligamesad;

import android.content.Context;

public class UIUtil {
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
