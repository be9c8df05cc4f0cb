// Stand-in for the Huawei meeting SDK's instant-meeting parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class CreateConfParam {
    private String subject;
    private ConfType confType;
    private String vmrId;
    private boolean needPassword;
    private com.huawei.hwmconf.sdk.model.conf.entity.JoinConfPermissionType joinConfRestrictionType;
    private boolean micOn;
    private boolean cameraOn;
    private boolean recordOn;
    private boolean autoRecord;
    private java.util.List<com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel> attendeeMembers;
    public String getSubject() { return subject; }
    public CreateConfParam setSubject(String subject) { this.subject = subject; return this; }
    public ConfType getConfType() { return confType; }
    public CreateConfParam setConfType(ConfType confType) { this.confType = confType; return this; }
    public String getVmrId() { return vmrId; }
    public CreateConfParam setVmrId(String vmrId) { this.vmrId = vmrId; return this; }
    public boolean isNeedPassword() { return needPassword; }
    public CreateConfParam setNeedPassword(boolean needPassword) { this.needPassword = needPassword; return this; }
    public com.huawei.hwmconf.sdk.model.conf.entity.JoinConfPermissionType getJoinConfRestrictionType() { return joinConfRestrictionType; }
    public CreateConfParam setJoinConfRestrictionType(com.huawei.hwmconf.sdk.model.conf.entity.JoinConfPermissionType joinConfRestrictionType) { this.joinConfRestrictionType = joinConfRestrictionType; return this; }
    public boolean isMicOn() { return micOn; }
    public CreateConfParam setMicOn(boolean micOn) { this.micOn = micOn; return this; }
    public boolean isCameraOn() { return cameraOn; }
    public CreateConfParam setCameraOn(boolean cameraOn) { this.cameraOn = cameraOn; return this; }
    public boolean isRecordOn() { return recordOn; }
    public CreateConfParam setRecordOn(boolean recordOn) { this.recordOn = recordOn; return this; }
    public boolean isAutoRecord() { return autoRecord; }
    public CreateConfParam setAutoRecord(boolean autoRecord) { this.autoRecord = autoRecord; return this; }
    public java.util.List<com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel> getAttendeeMembers() { return attendeeMembers; }
    public CreateConfParam setAttendeeMembers(java.util.List<com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel> attendeeMembers) { this.attendeeMembers = attendeeMembers; return this; }
}
