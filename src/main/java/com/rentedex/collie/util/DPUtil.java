/*
 * Converts using the system density, not a context's, rounding to nearest: 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28 px.
 */
package com.rentedex.collie.util;

import android.content.res.Resources;

/** dp and px conversions at the screen's density. */
public class DPUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }
}
