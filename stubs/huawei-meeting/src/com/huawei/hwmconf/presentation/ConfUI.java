// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.ConfUI (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation;

public class ConfUI {
    private static final AnonymousJoinConfDifferenceHandle anonymousHandle = new AnonymousJoinConfDifferenceHandle();

    public static AnonymousJoinConfDifferenceHandle getAnonymousJoinConfDifferenceHandle() {
        return anonymousHandle;
    }

    public static class AnonymousJoinConfDifferenceHandle {
        public boolean isNeedPhoneVerfication() {
            return false;
        }
    }
}
