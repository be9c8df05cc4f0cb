// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.SdkPreInit (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it keeps the application.
package com.huawei.hwmsdk;

import android.app.Application;

import com.huawei.hwmsdk.model.param.AppInfoParam;

public class SdkPreInit {
    private static final SdkPreInit instance = new SdkPreInit();
    private Application application;

    public static SdkPreInit getInstance() {
        return instance;
    }
    public Application getApplication() {
        return application;
    }
    public void sdkPreInit(Application application, AppInfoParam appInfoParam) {
        this.application = application;
    }
}
