// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.ConfCommonParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.param;

public class ConfCommonParam {
    private boolean isExperienceConf;
    private String subject;
    private boolean isSendEmail;
    private boolean isSendSms;
    private int numOfAttendee;
    private java.util.List<com.huawei.hwmsdk.model.result.AttendeeBaseInfo> attendees;
    private com.huawei.hwmsdk.enums.ConfPromptLanguageType promptLanguage;
    private com.huawei.hwmsdk.enums.ConfRecordMode recordMode;
    private boolean isAutoRecord;
    private boolean isGuestJoinConfWithoutPwd;
    private boolean isOpenWaitingRoom;
    private boolean vmrFlag;
    private String vmrId;
    private com.huawei.hwmsdk.enums.VmrIdType vmrIdType;
    private com.huawei.hwmsdk.enums.ConfMediaType confMediaType;
    private Object timezone;
    private Object confAllowJoinUser;
    public ConfCommonParam setIsExperienceConf(boolean a0) {
        this.isExperienceConf = a0;
        return this;
    }
    public ConfCommonParam setSubject(String a0) {
        this.subject = a0;
        return this;
    }
    public ConfCommonParam setIsSendEmail(boolean a0) {
        this.isSendEmail = a0;
        return this;
    }
    public ConfCommonParam setIsSendSms(boolean a0) {
        this.isSendSms = a0;
        return this;
    }
    public ConfCommonParam setNumOfAttendee(int a0) {
        this.numOfAttendee = a0;
        return this;
    }
    public ConfCommonParam setAttendees(java.util.List<com.huawei.hwmsdk.model.result.AttendeeBaseInfo> a0) {
        this.attendees = a0;
        return this;
    }
    public ConfCommonParam setPromptLanguage(com.huawei.hwmsdk.enums.ConfPromptLanguageType a0) {
        this.promptLanguage = a0;
        return this;
    }
    public ConfCommonParam setRecordMode(com.huawei.hwmsdk.enums.ConfRecordMode a0) {
        this.recordMode = a0;
        return this;
    }
    public ConfCommonParam setIsAutoRecord(boolean a0) {
        this.isAutoRecord = a0;
        return this;
    }
    public ConfCommonParam setIsGuestJoinConfWithoutPwd(boolean a0) {
        this.isGuestJoinConfWithoutPwd = a0;
        return this;
    }
    public ConfCommonParam setIsOpenWaitingRoom(boolean a0) {
        this.isOpenWaitingRoom = a0;
        return this;
    }
    public ConfCommonParam setVmrFlag(boolean a0) {
        this.vmrFlag = a0;
        return this;
    }
    public ConfCommonParam setVmrId(String a0) {
        this.vmrId = a0;
        return this;
    }
    public ConfCommonParam setVmrIdType(com.huawei.hwmsdk.enums.VmrIdType a0) {
        this.vmrIdType = a0;
        return this;
    }
    public ConfCommonParam setConfMediaType(com.huawei.hwmsdk.enums.ConfMediaType a0) {
        this.confMediaType = a0;
        return this;
    }
    public ConfCommonParam setTimezone(Object a0) {
        this.timezone = a0;
        return this;
    }
    public ConfCommonParam setConfAllowJoinUser(Object a0) {
        this.confAllowJoinUser = a0;
        return this;
    }
}
