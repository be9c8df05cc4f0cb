// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmNetwork (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

public class IHwmNetwork {
    public static IHwmNetwork getInstance() {
        return new IHwmNetwork();
    }
    public static int setServerAddress(com.huawei.hwmsdk.model.result.ServerInfo a0) {
        return 0;
    }
    public static int setNetworkMode(com.huawei.hwmsdk.model.result.NetWorkModeInfo a0) {
        return 0;
    }
}
