// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.ConfMediaType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum ConfMediaType {
    CONF_MEDIA_AUDIO(0), CONF_MEDIA_VIDEO(1);

    private final int value;

    ConfMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static ConfMediaType enumOf(int value) {
        for (ConfMediaType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
