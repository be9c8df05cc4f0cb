// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.JoinStatusType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum JoinStatusType {
    JOIN_STATUS_SUCCESS(0), JOIN_STATUS_WAITINGROOM(1);

    private final int value;

    JoinStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static JoinStatusType enumOf(int value) {
        for (JoinStatusType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
