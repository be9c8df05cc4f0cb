// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.CameraPosition (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum CameraPosition {
    FRONT(0), BACK(1);

    private final int value;

    CameraPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static CameraPosition enumOf(int value) {
        for (CameraPosition item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
