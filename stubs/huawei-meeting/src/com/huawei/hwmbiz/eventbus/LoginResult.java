// Stand-in for the Huawei meeting SDK's login result (vendor SDK, not served).
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

public class LoginResult {
    private LoginPrivateResultInfo info;

    public LoginResult() {
    }

    public LoginResult(LoginPrivateResultInfo info) {
        this.info = info;
    }

    public LoginPrivateResultInfo getInfo() { return info; }
}
