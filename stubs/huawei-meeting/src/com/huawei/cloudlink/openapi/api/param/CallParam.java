// Stand-in for the Huawei meeting SDK's 1:1 call parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class CallParam {
    private boolean video;
    private String thirdAccountId;
    private String nickName;
    private String number;
    private String account;
    private String calleeUuid;
    public boolean isVideo() { return video; }
    public CallParam setVideo(boolean video) { this.video = video; return this; }
    public String getThirdAccountId() { return thirdAccountId; }
    public CallParam setThirdAccountId(String thirdAccountId) { this.thirdAccountId = thirdAccountId; return this; }
    public String getNickName() { return nickName; }
    public CallParam setNickName(String nickName) { this.nickName = nickName; return this; }
    public String getNumber() { return number; }
    public CallParam setNumber(String number) { this.number = number; return this; }
    public String getAccount() { return account; }
    public CallParam setAccount(String account) { this.account = account; return this; }
    public String getCalleeUuid() { return calleeUuid; }
    public CallParam setCalleeUuid(String calleeUuid) { this.calleeUuid = calleeUuid; return this; }
}
