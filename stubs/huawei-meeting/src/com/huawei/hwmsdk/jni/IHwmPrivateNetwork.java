// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmPrivateNetwork (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

public class IHwmPrivateNetwork {
    public static IHwmPrivateNetwork getInstance() {
        return new IHwmPrivateNetwork();
    }
    public static String getSvnUrl() {
        return "{}";
    }
    public static String getMsUrl() {
        return "{}";
    }
    public static int setTlsVerify(com.huawei.hwmsdk.model.param.VerifyParam a0) {
        return 0;
    }
    public static int setLocalIp(String a0) {
        return 0;
    }
    public static int updateAccessDesc(java.util.List<com.huawei.hwmsdk.model.result.AccessInfo> a0) {
        return 0;
    }
    public static int setSignalProxy(String a0) {
        return 0;
    }
}
