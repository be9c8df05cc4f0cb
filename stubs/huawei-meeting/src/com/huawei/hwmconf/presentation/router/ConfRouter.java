// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.router.ConfRouter (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it records the kind of join.
package com.huawei.hwmconf.presentation.router;

import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

public class ConfRouter {
    public static final String ACTION_ANONYMOUS_JOIN_CONF = "anonymousJoinConf";
    private static String joinConfType = "";

    /** The vendor's in-meeting screens are not part of the stand-in: routing only records the kind of join. */
    public static void actionStartCall(boolean isVideo, String name) {
        joinConfType = "startCall";
    }
    public static void actionAnonymousJoinConf(JoinConfResultInfo info) {
        joinConfType = ACTION_ANONYMOUS_JOIN_CONF;
    }
    public static void actionJoinConfOneKey(JoinConfResultInfo info) {
        joinConfType = "joinConfOneKey";
    }
    public static void actionNonceJoinConf(JoinConfResultInfo info) {
        joinConfType = "nonceJoinConf";
    }
    public static void actionJoinConfById(JoinConfResultInfo info) {
        joinConfType = "joinConfById";
    }
    public static String getJoinConfType() {
        return joinConfType;
    }
}
