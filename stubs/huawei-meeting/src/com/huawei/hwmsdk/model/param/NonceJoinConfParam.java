// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.NonceJoinConfParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.param;

public class NonceJoinConfParam {
    private com.huawei.hwmsdk.enums.LoginClientType clientType;
    private String nonce;
    private com.huawei.hwmsdk.model.param.JoinConfByIdParam baseJoinConfParam;
    public NonceJoinConfParam setClientType(com.huawei.hwmsdk.enums.LoginClientType a0) {
        this.clientType = a0;
        return this;
    }
    public NonceJoinConfParam setNonce(String a0) {
        this.nonce = a0;
        return this;
    }
    public NonceJoinConfParam setBaseJoinConfParam(com.huawei.hwmsdk.model.param.JoinConfByIdParam a0) {
        this.baseJoinConfParam = a0;
        return this;
    }
    public com.huawei.hwmsdk.model.param.JoinConfByIdParam getBaseJoinConfParam() {
        return baseJoinConfParam;
    }
}
