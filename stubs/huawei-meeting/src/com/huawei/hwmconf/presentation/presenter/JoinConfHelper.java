// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.presenter.JoinConfHelper (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.presenter;

public class JoinConfHelper {
    public static void joinConfConflict(com.huawei.hwmsdk.model.result.JoinConfFailedInfo a0) {
    }
}
