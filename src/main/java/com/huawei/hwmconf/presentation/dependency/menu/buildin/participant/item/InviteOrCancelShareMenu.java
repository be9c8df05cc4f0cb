/*
 * Menu entry that either invites an attendee to share their screen or cancels that attendee's
 * sharing. isVisible picks one of two rule sets from the attendee's sharing state. isChecked and
 * getItemType share one test: an attendee who is neither sharing nor already invited means invite
 * (checked); anything else means cancel.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * 邀请共享
 *
 */
@OpenSdkClass(name = "InviteOrCancelShareMenu")
public class InviteOrCancelShareMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_invite_screen_share;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_inviteshare;
    }

    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_participant_invite_to_share;
    }

    /**
     * Checked means the invite action is offered. So the checked text is the invite string and the
     * unchecked text is the stop-sharing string.
     */
    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_participant_stop_sharing;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_participant_invite_to_share;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo info) {
        // A null attendee yields false here. isChecked and getItemType guard the same way,
        // returning false and an empty string.
        if (info == null) {
            return false;
        }
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHost = (confRole == ConfRole.ROLE_COHOST
                || confRole == ConfRole.ROLE_HOST);

        boolean inviteEnable = NativeSDK.getConfStateApi().getConfSupportInviteShare()
                && isHost
                && !info.getIsSelf()
                && (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF)
                && info.getHasInviteShareCapability();

        // Cancel mode requires that the conference allows cancelling share and that the attendee
        // is sharing. The attendee must also have invite-share capability or be a hard or
        // third-party device.
        boolean isCanceable = NativeSDK.getConfStateApi().getConfEnableCancelShare()
                && (info.getHasInviteShareCapability()
                || info.getClientDeviceType()
                == ClientDeviceType.CLIENT_DEVICE_HARD
                || info.getClientDeviceType()
                == ClientDeviceType.CLIENT_DEVICE_TYPE_THIRD)
                && info.getIsSharing();
        boolean cancelEnable = isHost
                && !info.getIsSelf()
                && info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        // Example: the local user is host, cancel is enabled, and an in-conference hard terminal
        // without invite capability is sharing. isCanceable and cancelEnable are both true, so the
        // entry is visible. If the same terminal is not sharing, the check falls to inviteEnable,
        // which fails for lack of capability.
        if (isCanceable) {
            return cancelEnable;
        } else {
            return inviteEnable;
        }

    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        // 未在共享且未被邀请共享时，为checked状态
        return !(attendeeInfo.getIsSharing()) && !(attendeeInfo.getIsInviteShare());
    }

    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return "";
        }
        return !(attendeeInfo.getIsSharing()) && !(attendeeInfo.getIsInviteShare()) ? "CONF_CONTROL_INVITE_SHARE"
                : "CONF_CONTROL_CANCLE_INVITE_SHARE";
    }
}
