// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.AccountAuthInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

public class AccountAuthInfo {
    private String account;
    private String password;
    public AccountAuthInfo setAccount(String a0) {
        this.account = a0;
        return this;
    }
    public AccountAuthInfo setPassword(String a0) {
        this.password = a0;
        return this;
    }
}
