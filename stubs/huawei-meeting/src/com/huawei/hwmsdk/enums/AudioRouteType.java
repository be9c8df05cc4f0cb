// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.AudioRouteType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum AudioRouteType {
    AUDIO_ROUTE_SPEAKER(0), AUDIO_ROUTE_RECEIVER(1);

    private final int value;

    AudioRouteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static AudioRouteType enumOf(int value) {
        for (AudioRouteType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
