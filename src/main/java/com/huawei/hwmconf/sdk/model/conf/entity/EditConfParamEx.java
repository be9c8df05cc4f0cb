/*
 * Extends the edit parameters with a VMR id type, a waiting-room switch and an
 * experience-conference flag, and converts the whole set into the SDK's ModifyConfParam. A caller
 * either fills an instance directly or copies an existing EditConfParam through the copy
 * constructor. The caller then passes it to the static transform, which builds the request and its
 * nested ConfCommonParam. The app's language is read during conversion, so the prompt language
 * follows the language at call time rather than any stored field.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfPromptLanguageType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.Timezone;
import com.huawei.hwmsdk.enums.VmrIdType;
import com.huawei.hwmsdk.model.param.ConfCommonParam;
import com.huawei.hwmsdk.model.param.ModifyConfParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import java.util.List;

public class EditConfParamEx extends EditConfParam{
    /**
     * Used when the object is built empty; the copy constructor replaces it with the value
     * converted from the source.
     */
    private VmrIdType vmrIdType = VmrIdType.RANDOM_ID;
    private boolean isOpenWaitingRoom = false;
    private boolean isExperienceConf;

    public EditConfParamEx() {

    }

    /**
     * Copies field by field through the setters, and the attendee list is shared rather than
     * cloned. The source's vmrConfIdType must be non-null because it is dereferenced. On the new
     * object the base vmrConfIdType stays unset, and the waiting-room and experience flags keep
     * their false defaults.
     */
    public EditConfParamEx(EditConfParam param) {
        setConfId(param.getConfId());
        setVmrIdFlag(param.isVmrIdFlag());
        setVmrId(param.getVmrId());
        // Maps the base class's id type to the SDK enum through its numeric code.
        setVmrIdType(VmrIdType.enumOf(param.getVmrConfIdType().getVmrIdType()));
        setConfSubject(param.getConfSubject());
        setStartTime(param.getStartTime());
        setDuration(param.getDuration());
        setConfType(param.getConfType());
        setNeedConfPwd(param.isNeedConfPwd());
        setAttendees(param.getAttendees());
        setTimeZone(param.getTimeZone());
        setJoinConfRestrictionType(param.getJoinConfRestrictionType());
        setRecordOn(param.isRecordOn());
        setAutoRecord(param.isAutoRecord());
        setMailOn(param.isMailOn());
        setSmsOn(param.isSmsOn());
        setEmailCalenderOn(param.isEmailCalenderOn());
        setMediaServerType(param.getMediaServerType());
        setAllowGuestStartConf(param.getAllowGuestStartConf());
        setAllowGuestStartConfTime(param.getAllowGuestStartConfTime());
    }

    public static ModifyConfParam transform(EditConfParamEx editConfParam) {
        ModifyConfParam modifyConfParam = new ModifyConfParam();
        modifyConfParam.setConfId(editConfParam.getConfId());
        modifyConfParam.setStartTime(editConfParam.getStartTime());
        modifyConfParam.setConfLen(editConfParam.getDuration());
        modifyConfParam.setIsSendCalendarNotify(editConfParam.isEmailCalenderOn());
        modifyConfParam.setAllowGuestStartConf(editConfParam.getAllowGuestStartConf());
        modifyConfParam.setAllowGuestStartConfTime(editConfParam.getAllowGuestStartConfTime());
        ConfCommonParam confCommonParam = new ConfCommonParam();
        confCommonParam.setIsExperienceConf(editConfParam.isExperienceConf());
        confCommonParam.setConfMediaType(ConfMediaType.enumOf(editConfParam.getConfType().getId()));
        confCommonParam.setSubject(editConfParam.getConfSubject());
        confCommonParam.setIsSendEmail(editConfParam.isMailOn());
        confCommonParam.setIsSendSms(editConfParam.isSmsOn());

        List<AttendeeBaseInfo> attendeeList = AttendeeModel.transform(editConfParam.getAttendees());
        // If AttendeeModel.transform returns null, the count becomes 0 instead of failing.
        confCommonParam.setNumOfAttendee(attendeeList == null ? 0 : attendeeList.size());
        confCommonParam.setAttendees(attendeeList);
        confCommonParam.setTimezone(Timezone.enumOf(editConfParam.getTimeZone()));
        // Any language code that begins with "zh" in any letter case, such as "zh-TW" or "ZH",
        // selects Chinese prompts; every other code, such as "en" or "fr", gets English.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            confCommonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_ZH_CN);
        } else {
            confCommonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_EN_US);
        }
        // Recording is on if either flag is set: autoRecord true with recordOn false still gives
        // CONF_RECORD_RECORD, and only both false gives CONF_RECORD_DISABLE.
        confCommonParam.setRecordMode(editConfParam.isAutoRecord() || editConfParam.isRecordOn() ?
                ConfRecordMode.CONF_RECORD_RECORD : ConfRecordMode.CONF_RECORD_DISABLE);
        confCommonParam.setIsAutoRecord(editConfParam.isAutoRecord());
        // Negated, so a conference that needs a password is sent as guests not being allowed to
        // join without one.
        confCommonParam.setIsGuestJoinConfWithoutPwd(!editConfParam.isNeedConfPwd());
        confCommonParam.setConfAllowJoinUser(ConfAllowJoinUserType.enumOf(editConfParam.getJoinConfRestrictionType().getCallTypeCode()));
        confCommonParam.setIsOpenWaitingRoom(editConfParam.isOpenWaitingRoom());
        // vmrId and vmrIdType are ignored unless this flag is true.
        if (editConfParam.isVmrIdFlag()){
            confCommonParam.setVmrFlag(true);
            confCommonParam.setVmrId(editConfParam.getVmrId());
            confCommonParam.setVmrIdType(editConfParam.getVmrIdType());
        }
        modifyConfParam.setConfCommonParam(confCommonParam);
        return modifyConfParam;
    }

    public VmrIdType getVmrIdType() {
        return vmrIdType;
    }

    public void setVmrIdType(VmrIdType vmrIdType) {
        this.vmrIdType = vmrIdType;
    }

    public boolean isOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public void setOpenWaitingRoom(boolean openWaitingRoom) {
        isOpenWaitingRoom = openWaitingRoom;
    }

    public boolean isExperienceConf() {
        return isExperienceConf;
    }

    public void setExperienceConf(boolean experienceConf) {
        isExperienceConf = experienceConf;
    }
}
