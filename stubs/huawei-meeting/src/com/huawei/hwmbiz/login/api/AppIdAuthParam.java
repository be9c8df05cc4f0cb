// Stand-in for the Huawei meeting SDK's app-id login parameters (vendor SDK, not served).
package com.huawei.hwmbiz.login.api;

public class AppIdAuthParam {
    private long expireTime;
    private String nonce;
    private String corpId;
    private String thirdUserId;
    private String signature;
    private String userName;
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public String getNonce() { return nonce; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public String getCorpId() { return corpId; }
    public void setCorpId(String corpId) { this.corpId = corpId; }
    public String getThirdUserId() { return thirdUserId; }
    public void setThirdUserId(String thirdUserId) { this.thirdUserId = thirdUserId; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
