// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.eventbus.PermissionCancel (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.eventbus;

public class PermissionCancel {
    public boolean isCancelPermission() {
        return false;
    }
}
