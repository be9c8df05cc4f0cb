// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.HwmNativeSDK (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

public class HwmNativeSDK {
    public static String getSdkInfo() {
        return "{}";
    }
    public static long getLoginApi() {
        return 0L;
    }
    public static long getConfMgrApi() {
        return 0L;
    }
    public static long getDeviceMgrApi() {
        return 0L;
    }
    public static long getConfStateApi() {
        return 0L;
    }
    public static long getConfCtrlApi() {
        return 0L;
    }
    public static long getNetworkApi() {
        return 0L;
    }
}
