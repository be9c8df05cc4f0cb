// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.util.PermissionUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.util;

public class PermissionUtil {
    public static boolean hasPermission(String a0) {
        return false;
    }
    public static boolean hasCamPermission() {
        return false;
    }
}
