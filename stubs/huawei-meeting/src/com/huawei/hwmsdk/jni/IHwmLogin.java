// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmLogin (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the login and meeting state come from MeetingEngine, the rest does no work.
package com.huawei.hwmsdk.jni;

public class IHwmLogin {
    public static IHwmLogin getInstance() {
        return new IHwmLogin();
    }
    public static int setLoginResultCallback(long a0) {
        return 0;
    }
    public static int setLoginNotifyCallback(long a0) {
        return 0;
    }
    public static int loginByAppId(com.huawei.hwmsdk.model.result.AppIdAuthInfo a0) {
        return 0;
    }
    public static int logout() {
        return 0;
    }
    public static int queryNonce() {
        return 0;
    }
    public static int switchToForeground() {
        return 0;
    }
    public static int switchToBackground() {
        return 0;
    }
    /** The login state as the native layer reports it: 2 once logged in, else 0. */
    public static String getLoginStateInfo() {
        return "{\"loginStateInfo\":{\"loginState\":\"" + (MeetingEngine.isLoggedIn() ? "LOGIN_STATUS_LOGINED" : "LOGIN_STATUS_IDLE") + "\"}}";
    }
    public static String getCorpConfigInfo() {
        return "{}";
    }
    public static int queryUserInfo(com.huawei.hwmsdk.model.param.QueryUserInfoParam a0) {
        return 0;
    }
    public static boolean getSupportWaitingRoom(boolean a0) {
        return false;
    }
    public static int cancelDownloadUpgrade() {
        return 0;
    }
    public static int downloadUpgradeFile(com.huawei.hwmsdk.model.result.DownloadUpgradeInfo a0) {
        return 0;
    }
    public static int queryVersionInfo(com.huawei.hwmsdk.model.result.VersionInfo a0) {
        return 0;
    }
    public static int requestUploadInfo(com.huawei.hwmsdk.model.result.UploadInfo a0) {
        return 0;
    }
    public static int clearLoginCache() {
        return 0;
    }
}
