// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.StartCallInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

public class StartCallInfo {
    public com.huawei.hwmsdk.enums.CallType getCallType() {
        return callType;
    }
    public CallBasicMemberInfo getCalleeInfo() {
        return calleeInfo;
    }
    private com.huawei.hwmsdk.enums.CallType callType;
    private com.huawei.hwmsdk.model.result.CallBasicMemberInfo calleeInfo;
    private boolean isCamOn;
    private boolean isMicOn;
    public StartCallInfo setCallType(com.huawei.hwmsdk.enums.CallType a0) {
        this.callType = a0;
        return this;
    }
    public StartCallInfo setCalleeInfo(com.huawei.hwmsdk.model.result.CallBasicMemberInfo a0) {
        this.calleeInfo = a0;
        return this;
    }
    public StartCallInfo setIsCamOn(boolean a0) {
        this.isCamOn = a0;
        return this;
    }
    public StartCallInfo setIsMicOn(boolean a0) {
        this.isMicOn = a0;
        return this;
    }
}
