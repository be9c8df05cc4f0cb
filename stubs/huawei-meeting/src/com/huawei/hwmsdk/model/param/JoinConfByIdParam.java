// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.JoinConfByIdParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a plain parameter bean.
package com.huawei.hwmsdk.model.param;

public class JoinConfByIdParam {
    private String nickname;
    private String confId;
    private String confPassword;
    private boolean isCamOn;
    private boolean isSpkOn;
    private boolean isMicOn;
    private boolean isStopConflictConf;
    public JoinConfByIdParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
    public String getNickname() {
        return nickname;
    }
    public JoinConfByIdParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }
    public String getConfId() {
        return confId;
    }
    public JoinConfByIdParam setConfPassword(String confPassword) {
        this.confPassword = confPassword;
        return this;
    }
    public JoinConfByIdParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }
    public JoinConfByIdParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
    public JoinConfByIdParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
    public JoinConfByIdParam setIsStopConflictConf(boolean isStopConflictConf) {
        this.isStopConflictConf = isStopConflictConf;
        return this;
    }
}
