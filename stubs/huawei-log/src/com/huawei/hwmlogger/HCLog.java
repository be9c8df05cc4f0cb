// Stand-in for the Huawei meeting SDK's logger (com.huawei.hwmlogger.HCLog, not served): writes to Logcat.
package com.huawei.hwmlogger;

import android.util.Log;

public class HCLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
