// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.error.ErrorMessageFactory (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.error;

public class ErrorMessageFactory {
    /** No vendor error texts here: callers fall back to their own message. */
    public static String create(int retCode) {
        return "";
    }
}
