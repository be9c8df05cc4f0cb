// Stand-in for the Huawei meeting SDK's meeting description (vendor SDK, not served); times are "yyyy-MM-dd HH:mm" in GMT.
package com.huawei.hwmconf.sdk.model.conf.entity;

public class ConfInfo {
    private String confId;
    private String confSubject;
    private String confStartTime;
    private String confEndTime;
    private String confPwd;
    private com.huawei.hwmsdk.enums.ConfRole selfConfRole;
    public String getConfId() { return confId; }
    public void setConfId(String confId) { this.confId = confId; }
    public String getConfSubject() { return confSubject; }
    public void setConfSubject(String confSubject) { this.confSubject = confSubject; }
    public String getConfStartTime() { return confStartTime; }
    public void setConfStartTime(String confStartTime) { this.confStartTime = confStartTime; }
    public String getConfEndTime() { return confEndTime; }
    public void setConfEndTime(String confEndTime) { this.confEndTime = confEndTime; }
    public String getConfPwd() { return confPwd; }
    public void setConfPwd(String confPwd) { this.confPwd = confPwd; }
    public com.huawei.hwmsdk.enums.ConfRole getSelfConfRole() { return selfConfRole; }
    public void setSelfConfRole(com.huawei.hwmsdk.enums.ConfRole selfConfRole) { this.selfConfRole = selfConfRole; }
    @Override public String toString() { return "ConfInfo{" + confId + ", " + confSubject + ", " + confStartTime + "-" + confEndTime + "}"; }
}
