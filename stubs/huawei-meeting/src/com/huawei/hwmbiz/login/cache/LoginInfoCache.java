// Stand-in for the Huawei meeting SDK's com.huawei.hwmbiz.login.cache.LoginInfoCache (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it keeps the display name in memory.
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

public class LoginInfoCache {
    private static final LoginInfoCache instance = new LoginInfoCache();
    private String displayName;

    public static LoginInfoCache getInstance(Application application) {
        return instance;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
