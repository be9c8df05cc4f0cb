// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.util.MediaUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.util;

public class MediaUtil {
    public static MediaUtil getInstance() {
        return new MediaUtil();
    }
    public static void playResponseRing(int a0, String a1) {
    }
}
