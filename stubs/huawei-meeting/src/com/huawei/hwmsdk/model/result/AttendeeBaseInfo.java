// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.AttendeeBaseInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

public class AttendeeBaseInfo {
    private String name;
    private String thirdUserId;
    public AttendeeBaseInfo setName(String a0) {
        this.name = a0;
        return this;
    }
    public AttendeeBaseInfo setThirdUserId(String a0) {
        this.thirdUserId = a0;
        return this;
    }
}
