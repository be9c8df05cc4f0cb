// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.VideoWndDisplayMode (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.enums;

public interface VideoWndDisplayMode {
    public static final int VIDEO_WND_DISPLAY_AUTO_ADAPT = 0;
}
