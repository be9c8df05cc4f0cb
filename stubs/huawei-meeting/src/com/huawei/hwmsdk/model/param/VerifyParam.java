// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.VerifyParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.param;

public class VerifyParam {
    private com.huawei.hwmsdk.enums.VerifyMode verifyMode;
    private String certPath;
    public VerifyParam setVerifyMode(com.huawei.hwmsdk.enums.VerifyMode a0) {
        this.verifyMode = a0;
        return this;
    }
    public VerifyParam setCertPath(String a0) {
        this.certPath = a0;
        return this;
    }
}
