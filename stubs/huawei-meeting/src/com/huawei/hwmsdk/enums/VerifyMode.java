// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.VerifyMode (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.enums;

public enum VerifyMode {
    VERIFY_MODE_NONE, VERIFY_MODE_SERVER;
}
