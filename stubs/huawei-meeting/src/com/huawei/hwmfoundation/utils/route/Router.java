// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.route.Router (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmfoundation.utils.route;

public class Router {
    public static void openUrl(String a0) {
    }
}
