// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmConfMgr (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the login and meeting state come from MeetingEngine, the rest does no work.
package com.huawei.hwmsdk.jni;

/**
 * Every call here ignores its arguments and returns a fixed value (0, or "{}" from
 * getConfListInfo), unlike the real SDK class, which passes calls to its native library. Only
 * isInConf reports state, and it reads that state from MeetingEngine.
 */
public class IHwmConfMgr {
    public static IHwmConfMgr getInstance() {
        return new IHwmConfMgr();
    }
    public static int setConfMgrResultCallback(long a0) {
        return 0;
    }
    public static int setConfMgrNotifyCallback(long a0) {
        return 0;
    }
    public static boolean isInConf() {
        return MeetingEngine.isInConf();
    }
    public static int queryVmrInfo() {
        return 0;
    }
    public static int queryConfInfo(String a0) {
        return 0;
    }
    public static int createConf(com.huawei.hwmsdk.model.param.CreateConfParam a0) {
        return 0;
    }
    public static int bookConf(com.huawei.hwmsdk.model.param.BookConfParam a0) {
        return 0;
    }
    public static String getConfListInfo() {
        return "{}";
    }
    public static int modifyConf(com.huawei.hwmsdk.model.param.ModifyConfParam a0) {
        return 0;
    }
    public static int modifyVmrInfo(com.huawei.hwmsdk.model.param.ModifyVmrParam a0) {
        return 0;
    }
    public static int cancelConf(com.huawei.hwmsdk.model.param.CancelConfParam a0) {
        return 0;
    }
    public static int joinConfById(com.huawei.hwmsdk.model.param.JoinConfByIdParam a0) {
        return 0;
    }
    public static int joinConfAnonymouslyById(com.huawei.hwmsdk.model.param.AnonymousJoinConfParam a0) {
        return 0;
    }
    public static int acceptConf(com.huawei.hwmsdk.model.param.AcceptConfParam a0) {
        return 0;
    }
    public static int rejectConf(int a0) {
        return 0;
    }
    public static int setClientCapability(com.huawei.hwmsdk.model.result.SupportCapability a0) {
        return 0;
    }
    public static int bookCycleConf(com.huawei.hwmsdk.model.param.BookCycleConfParam a0) {
        return 0;
    }
    public static int modifyCycleConf(com.huawei.hwmsdk.model.param.ModifyCycleConfParam a0) {
        return 0;
    }
    public static int modifySubCycleConf(com.huawei.hwmsdk.model.param.ModifySubCycleConfParam a0) {
        return 0;
    }
    public static int cancelCycleConf(com.huawei.hwmsdk.model.param.CancelCycleConfParam a0) {
        return 0;
    }
    public static int cancelSubCycleConf(com.huawei.hwmsdk.model.param.CancelSubCycleConfParam a0) {
        return 0;
    }
    public static int clearConfCache() {
        return 0;
    }
}
