// Stand-in for the Huawei meeting SDK's meeting detail (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public class ConfDetailModel {
    private String confId;
    private String confSubject;
    private int confState;
    public String getConfId() { return confId; }
    public void setConfId(String confId) { this.confId = confId; }
    public String getConfSubject() { return confSubject; }
    public void setConfSubject(String confSubject) { this.confSubject = confSubject; }
    public int getConfState() { return confState; }
    public void setConfState(int confState) { this.confState = confState; }
    @Override public String toString() { return "ConfDetailModel{" + confId + ", " + confSubject + ", state " + confState + "}"; }
}
