// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.VmrIdType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum VmrIdType {
    FIXED_ID(0), RANDOM_ID(1);

    private final int value;

    VmrIdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static VmrIdType enumOf(int value) {
        for (VmrIdType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
