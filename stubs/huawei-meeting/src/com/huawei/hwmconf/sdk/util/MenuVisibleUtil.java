// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.util.MenuVisibleUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.sdk.util;

public class MenuVisibleUtil {
    public static boolean isSelectWatchMenuVisible(com.huawei.hwmsdk.model.result.AttendeeInfo a0) {
        return false;
    }
    public static boolean isMoveToWaitingRoomMenuVisible(com.huawei.hwmsdk.model.result.AttendeeInfo a0) {
        return false;
    }
    public static boolean isRecallMenuVisible(com.huawei.hwmsdk.model.result.AttendeeInfo a0) {
        return false;
    }
    public static boolean isChairmanMenuVisible(com.huawei.hwmsdk.model.result.AttendeeInfo a0) {
        return false;
    }
}
