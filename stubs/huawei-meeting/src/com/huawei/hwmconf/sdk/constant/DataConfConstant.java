// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.constant.DataConfConstant (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.sdk.constant;

public class DataConfConstant {
    public enum ShareEvent { TYPE_START, TYPE_STOP }
}
