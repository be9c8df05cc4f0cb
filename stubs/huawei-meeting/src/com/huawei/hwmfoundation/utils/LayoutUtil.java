// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.LayoutUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; plain size sums.
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class LayoutUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public static int getScreenShortEdge(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
