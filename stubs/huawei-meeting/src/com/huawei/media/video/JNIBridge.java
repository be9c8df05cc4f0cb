// Stand-in for the Huawei meeting SDK's com.huawei.media.video.JNIBridge (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.media.video;

public class JNIBridge {
    public static void setJniType(int a0) {
    }
}
