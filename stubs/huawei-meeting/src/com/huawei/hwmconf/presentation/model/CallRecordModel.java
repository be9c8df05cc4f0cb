// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.model.CallRecordModel (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a record of the call being placed.
package com.huawei.hwmconf.presentation.model;

public class CallRecordModel {
    private final String name;
    private final String number;
    private final String thirdAccountId;

    public CallRecordModel(String name, String number) {
        this(name, number, null);
    }
    public CallRecordModel(String name, String number, String thirdAccountId) {
        this.name = name;
        this.number = number;
        this.thirdAccountId = thirdAccountId;
    }
    public String getName() {
        return name;
    }
}
