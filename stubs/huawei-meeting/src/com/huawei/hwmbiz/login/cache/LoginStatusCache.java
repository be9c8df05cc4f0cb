// Stand-in for the Huawei meeting SDK's com.huawei.hwmbiz.login.cache.LoginStatusCache (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmbiz.login.cache;

public class LoginStatusCache {
    /** Account login of the vendor's own accounts: none here. */
    public static boolean isLogin() {
        return false;
    }
    public static boolean hasAccountInfo() {
        return false;
    }
    public static boolean isIsAnonymousConfLogin() {
        return false;
    }
}
