// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.constant.Constants (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.constant;

public class Constants {
    /** Trailing dots of a "working..." label, one more per tick. */
    public static final String[] POINT_ARRAY = {"", ".", "..", "..."};
}
