// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.Timezone (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum Timezone {
    ZONE_25(25), ZONE_56(56);

    private final int value;

    Timezone(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static Timezone enumOf(int value) {
        for (Timezone item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
