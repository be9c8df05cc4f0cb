// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.ScreenShareManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; no screen is shared.
package com.huawei.hwmconf.sdk;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;

public class ScreenShareManager {
    private static final ScreenShareManager instance = new ScreenShareManager();

    public static ScreenShareManager getInstance() {
        return instance;
    }
    public void stopShareScreen(DataConfConstant.ShareEvent shareEvent, boolean notify) {
    }
}
