// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.LoginStatus (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.enums;

public enum LoginStatus {
    LOGIN_STATUS_IDLE(0), LOGIN_STATUS_LOGINED(2);

    private final int value;

    LoginStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
