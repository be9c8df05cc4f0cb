// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.route.HCActivityManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;

public class HCActivityManager {
    private static final HCActivityManager instance = new HCActivityManager();

    public static HCActivityManager getInstance() {
        return instance;
    }
    public Activity getCurrentActivity() {
        return null;
    }
    public Activity getResumeActivity() {
        return null;
    }
}
