// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.CastShareManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.sdk;

public class CastShareManager {
    public static CastShareManager getInstance() {
        return new CastShareManager();
    }
    public static void stopCastShare() {
    }
}
