// Stand-in for the Huawei meeting SDK's app context helper (vendor SDK, not served): runs work on the main thread.
package com.huawei.hwmfoundation;

import android.os.Handler;
import android.os.Looper;

public class HwmContext {
    private static final HwmContext instance = new HwmContext();

    public static HwmContext getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
