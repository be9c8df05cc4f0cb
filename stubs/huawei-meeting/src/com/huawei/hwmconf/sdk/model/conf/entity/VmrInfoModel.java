// Stand-in for the Huawei meeting SDK's cloud meeting room (VMR) entry (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public class VmrInfoModel {
    private String vmrConferenceId;
    private String name;
    private String vmrId;
    public String getVmrConferenceId() { return vmrConferenceId; }
    public void setVmrConferenceId(String vmrConferenceId) { this.vmrConferenceId = vmrConferenceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVmrId() { return vmrId; }
    public void setVmrId(String vmrId) { this.vmrId = vmrId; }
}
