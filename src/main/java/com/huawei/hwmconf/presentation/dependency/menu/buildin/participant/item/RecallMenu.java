/*
 * Menu entry for recalling an attendee. It is a stateless action: visibility comes from
 * MenuVisibleUtil.isRecallMenuVisible, its three text getters return the same recall string, and
 * it is never checked.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.List;

/**
 * 重新呼叫参会人操作菜单
 *
 */
@OpenSdkClass(name = "RecallMenu")
public class RecallMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_redial;
    }

    /**
     * Uses the same drawable as CallOtherNumberMenu.
     */
    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_callother;
    }

    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_recall;
    }

    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_recall;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_recall;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isRecallMenuVisible(attendeeInfo);
    }

    /**
     * A constant, independent of the attendee.
     */
    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_RECALL";
    }

    private boolean existMultiTerminal(@NonNull AttendeeInfo attendeeInfo) {
        List<AttendeeInfo> videoAttendeeList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (videoAttendeeList != null && !videoAttendeeList.isEmpty()) {
            for (int position = 0; position < videoAttendeeList.size(); position++) {
                AttendeeInfo videoAttendee = videoAttendeeList.get(position);
                if (videoAttendee != null && videoAttendee.getNumber().equals(attendeeInfo.getNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        return false;
    }
}
