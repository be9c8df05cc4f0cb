// Stand-in for the Huawei meeting SDK's account login parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class LoginParam {
    private String account;
    private String password;
    private LoginAuthType loginAuthType;
    public String getAccount() { return account; }
    public LoginParam setAccount(String account) { this.account = account; return this; }
    public String getPassword() { return password; }
    public LoginParam setPassword(String password) { this.password = password; return this; }
    public LoginAuthType getLoginAuthType() { return loginAuthType; }
    public LoginParam setLoginAuthType(LoginAuthType loginAuthType) { this.loginAuthType = loginAuthType; return this; }
}
