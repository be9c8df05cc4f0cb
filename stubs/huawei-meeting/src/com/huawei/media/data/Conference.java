// Stand-in for the Huawei meeting SDK's com.huawei.media.data.Conference (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.media.data;

public class Conference {
    public static Conference getInstance() {
        return new Conference();
    }
    public static void SetLocalIp(String a0) {
    }
}
