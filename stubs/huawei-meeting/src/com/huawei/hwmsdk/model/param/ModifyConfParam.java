// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.ModifyConfParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.param;

public class ModifyConfParam {
    private String confId;
    private long startTime;
    private int confLen;
    private boolean isSendCalendarNotify;
    private boolean allowGuestStartConf;
    private int allowGuestStartConfTime;
    private com.huawei.hwmsdk.model.param.ConfCommonParam confCommonParam;
    public ModifyConfParam setConfId(String a0) {
        this.confId = a0;
        return this;
    }
    public ModifyConfParam setStartTime(long a0) {
        this.startTime = a0;
        return this;
    }
    public ModifyConfParam setConfLen(int a0) {
        this.confLen = a0;
        return this;
    }
    public ModifyConfParam setIsSendCalendarNotify(boolean a0) {
        this.isSendCalendarNotify = a0;
        return this;
    }
    public ModifyConfParam setAllowGuestStartConf(boolean a0) {
        this.allowGuestStartConf = a0;
        return this;
    }
    public ModifyConfParam setAllowGuestStartConfTime(int a0) {
        this.allowGuestStartConfTime = a0;
        return this;
    }
    public ModifyConfParam setConfCommonParam(com.huawei.hwmsdk.model.param.ConfCommonParam a0) {
        this.confCommonParam = a0;
        return this;
    }
}
