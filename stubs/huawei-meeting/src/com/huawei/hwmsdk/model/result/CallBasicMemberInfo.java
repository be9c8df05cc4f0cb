// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.CallBasicMemberInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

public class CallBasicMemberInfo {
    public String getNumber() {
        return number;
    }
    private String name;
    private String number;
    public CallBasicMemberInfo setName(String a0) {
        this.name = a0;
        return this;
    }
    public CallBasicMemberInfo setNumber(String a0) {
        this.number = a0;
        return this;
    }
}
