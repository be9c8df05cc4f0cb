/*
 * Holds the settings for editing an existing conference: identifiers, subject, timing, media type,
 * password and join rules, recording and notification switches, attendees and guest-start options.
 * Every setter stores its argument unchanged and returns this, so calls can be chained in any
 * order; no setter validates or copies what it is given. EditConfParamEx copies these values
 * through its constructor and turns them into an SDK ModifyConfParam, which is where most fields
 * take effect.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

import java.util.List;

@OpenSdkClass(name = "EditConfParam")
public class EditConfParam {
    private String confId;

    /**
     * When true, EditConfParamEx.transform puts vmrId and the VMR id type into the request; when
     * false, both are left out even if they are set.
     */
    private boolean vmrIdFlag;

    private String vmrId;

    /**
     * Has no default; EditConfParamEx's copy constructor reads its numeric code, so it must be set
     * before that constructor runs.
     */
    private VmrIdType vmrConfIdType;

    private String confSubject;

    private long startTime;

    /**
     * Used when setDuration is never called; transform passes it unchanged as the conference
     * length.
     */
    private int duration = 60;

    /**
     * Has no default; transform calls getId() on it, so it must be set before conversion.
     */
    private MeetingType confType;

    /**
     * Inverted on conversion: true is sent as guests not being allowed to join without the
     * password.
     */
    private boolean isNeedConfPwd;

    /**
     * Used when setTimeZone is never called; transform passes it as-is to Timezone.enumOf.
     */
    private int timeZone = 56;

    /**
     * Starts as permit-everyone, so conversion works without calling the setter; its call type
     * code selects the allowed-joiner type in the request.
     */
    private JoinConfPermissionType joinConfRestrictionType = JoinConfPermissionType.PERMIT_EVERYONE;

    /**
     * If either this or isAutoRecord is true, the request's record mode becomes recording.
     */
    private boolean isRecordOn = false;

    private boolean isAutoRecord = false;

    private boolean isSmsOn = false;

    private boolean isMailOn = false;

    /**
     * Sent as the calendar-notify flag of the modify request, while isMailOn and isSmsOn go into
     * the common parameters.
     */
    private boolean isEmailCalenderOn = false;

    /**
     * Package-private, unlike the other fields, so same-package code can read or replace it
     * directly; the list is stored by reference.
     */
    List<AttendeeModel> attendees;

    /**
     * EditConfParamEx copies it, but transform does not place it in the modify request.
     */
    private MediaServerType mediaServerType = MediaServerType.AV_TYPE_UNDEFINED;

    private boolean allowGuestStartConf = true;

    /**
     * Paired with allowGuestStartConf; transform passes both to the modify request unchanged.
     */
    private int allowGuestStartConfTime = 0;

    public String getConfId() {
        return confId;
    }

    public EditConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public boolean isVmrIdFlag() {
        return vmrIdFlag;
    }

    public EditConfParam setVmrIdFlag(boolean vmrIdFlag) {
        this.vmrIdFlag = vmrIdFlag;
        return this;
    }

    public List<AttendeeModel> getAttendees() {
        return attendees;
    }

    public EditConfParam setAttendees(List<AttendeeModel> attendees) {
        this.attendees = attendees;
        return this;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public EditConfParam setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
        return this;
    }

    public boolean isAutoRecord() {
        return isAutoRecord;
    }

    public EditConfParam setAutoRecord(boolean autoRecord) {
        isAutoRecord = autoRecord;
        return this;
    }

    public boolean isSmsOn() {
        return isSmsOn;
    }

    public EditConfParam setSmsOn(boolean smsOn) {
        isSmsOn = smsOn;
        return this;
    }

    public boolean isMailOn() {
        return isMailOn;
    }

    public EditConfParam setMailOn(boolean mailOn) {
        isMailOn = mailOn;
        return this;
    }

    public boolean isEmailCalenderOn() {
        return isEmailCalenderOn;
    }

    public EditConfParam setEmailCalenderOn(boolean emailCalenderOn) {
        isEmailCalenderOn = emailCalenderOn;
        return this;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public EditConfParam setTimeZone(int timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public EditConfParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public EditConfParam setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public EditConfParam setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public MeetingType getConfType() {
        return confType;
    }

    public EditConfParam setConfType(MeetingType confType) {
        this.confType = confType;
        return this;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public EditConfParam setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
        return this;
    }

    public String getVmrId() {
        return vmrId;
    }

    public EditConfParam setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }

    public MediaServerType getMediaServerType() {
        return mediaServerType;
    }

    public EditConfParam setMediaServerType(MediaServerType mediaServerType) {
        this.mediaServerType = mediaServerType;
        return this;
    }

    public JoinConfPermissionType getJoinConfRestrictionType() {
        return joinConfRestrictionType;
    }

    public EditConfParam setJoinConfRestrictionType(JoinConfPermissionType joinConfRestrictionType) {
        this.joinConfRestrictionType = joinConfRestrictionType;
        return this;
    }

    public EditConfParam setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public boolean getAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public EditConfParam setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    public VmrIdType getVmrConfIdType() {
        return vmrConfIdType;
    }

    public EditConfParam setVmrConfIdType(VmrIdType vmrConfIdType) {
        this.vmrConfIdType = vmrConfIdType;
        return this;
    }
}
