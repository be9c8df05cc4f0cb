// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.Foundation (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; keeps the app id; statistics are dropped.
package com.huawei.hwmfoundation;

public class Foundation {
    private static String appId;
    private static final UTHandle utHandle = new UTHandle();

    public static void setAppid(String id) {
        appId = id;
    }

    public static String getAppid() {
        return appId;
    }

    public static UTHandle getUTHandle() {
        return utHandle;
    }

    /** Usage statistics: not collected here. */
    public static class UTHandle {
        public void addUTCommonJoinConf(String confId, int joinType, String result, String desc) {
        }
        public void addUTActionCounter(String event, String arg, String value) {
        }
        public void addUTUiUserClick(String page, String item, String arg) {
        }
        public void networkChange() {
        }
    }
}
