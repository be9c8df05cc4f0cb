// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.DeviceStatus (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum DeviceStatus {
    DEVICE_CLOSE(0), DEVICE_OPEN(1);

    private final int value;

    DeviceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static DeviceStatus enumOf(int value) {
        for (DeviceStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
