/*
 * Menu entry that moves an attendee into the waiting room. It has no toggle state: all three text
 * getters share one string, isChecked is always false and the item type is a constant. Visibility
 * is decided entirely by MenuVisibleUtil.isMoveToWaitingRoomMenuVisible.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * @brief hwmconf 移入等候室
 *
 */
@OpenSdkClass(name = "MoveToWaitingRoomMenu")
public class MoveToWaitingRoomMenu implements IConfMenuWithState {
    private static final String TAG = "MoveToWaitingRoomMenu";

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_move_to_waiting_room;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_move_to_waitingroom;
    }

    /**
     * The text resources come from this module's R class, not from the permission module's R used
     * by most other entries here.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo item) {
        return MenuVisibleUtil.isMoveToWaitingRoomMenuVisible(item);
    }

    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_MOVE_TO_WAITING_ROOM";
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        return false;
    }

}
