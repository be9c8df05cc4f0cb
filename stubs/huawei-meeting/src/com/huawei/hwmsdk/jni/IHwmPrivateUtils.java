// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmPrivateUtils (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

/**
 * No tracking data is recorded or uploaded and no network probe runs: each call ignores its
 * arguments and returns 0, or "{}" from getDeviceGuid, whereas the real SDK class calls its native
 * library.
 */
public class IHwmPrivateUtils {
    public static IHwmPrivateUtils getInstance() {
        return new IHwmPrivateUtils();
    }
    public static int setPrivateUtilsResultCallback(long a0) {
        return 0;
    }
    public static int setPrivateUtilsNotifyCallback(long a0) {
        return 0;
    }
    public static int configCustomParam(com.huawei.hwmsdk.model.param.UtilsCustomParam a0) {
        return 0;
    }
    public static int configPublicParam(com.huawei.hwmsdk.model.param.UtilsPublicParam a0) {
        return 0;
    }
    public static int addUserTrack(com.huawei.hwmsdk.model.param.UtilSpecialParam a0) {
        return 0;
    }
    public static int addMediaTrack(com.huawei.hwmsdk.model.param.UtilSpecialParam a0) {
        return 0;
    }
    public static int addConfMediaTrack(int a0, String a1) {
        return 0;
    }
    public static int startEvent(String a0) {
        return 0;
    }
    public static int finishEvent(String a0, com.huawei.hwmsdk.model.param.UtilSpecialParam a1) {
        return 0;
    }
    public static int uploadData() {
        return 0;
    }
    public static int getProxy() {
        return 0;
    }
    public static int networkChange(String a0) {
        return 0;
    }
    public static String getDeviceGuid() {
        return "{}";
    }
    public static int httpSetProxy(com.huawei.hwmsdk.model.result.ProxyInfo a0) {
        return 0;
    }
    public static int httpProxyConnect(int a0, String a1, int a2) {
        return 0;
    }
    public static int setNetDetectSrvs(com.huawei.hwmsdk.model.result.UtilsNetDetectSrvs a0) {
        return 0;
    }
    public static int setLocalIp(String a0, String a1) {
        return 0;
    }
    public static int netDetect(int a0) {
        return 0;
    }
    public static int autoTestBegin(String a0) {
        return 0;
    }
    public static int autoTestEnd(String a0) {
        return 0;
    }
}
