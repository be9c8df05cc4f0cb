// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.AnonymousJoinConfParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a plain parameter bean.
package com.huawei.hwmsdk.model.param;

public class AnonymousJoinConfParam {
    private String nickname;
    private boolean isNeedSmsVerify;
    private String confId;
    private String confPassword;
    private boolean isCamOn;
    private boolean isSpkOn;
    private boolean isMicOn;
    public AnonymousJoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
    public String getNickname() {
        return nickname;
    }
    public AnonymousJoinConfParam setIsNeedSmsVerify(boolean isNeedSmsVerify) {
        this.isNeedSmsVerify = isNeedSmsVerify;
        return this;
    }
    public AnonymousJoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }
    public String getConfId() {
        return confId;
    }
    public AnonymousJoinConfParam setConfPassword(String confPassword) {
        this.confPassword = confPassword;
        return this;
    }
    public AnonymousJoinConfParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }
    public AnonymousJoinConfParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
    public AnonymousJoinConfParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
}
