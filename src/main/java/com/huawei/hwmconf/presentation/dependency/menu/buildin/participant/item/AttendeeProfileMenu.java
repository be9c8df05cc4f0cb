/*
 * Menu entry for viewing an attendee's profile, with no toggle state. All three text getters
 * return one string, it is never checked and it is visible for every attendee.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * 查看参会人属性
 *
 */
@OpenSdkClass(name = "AttendeeProfileMenu")
public class AttendeeProfileMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_menu_attendee_profile;
    }

    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_attendee_profile;
    }

    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_attendee_profile;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_attendee_profile;
    }

    /**
     * A constant, independent of the attendee.
     */
    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_ATTENDEE_PROFILE";
    }

    /**
     * Returns 0 instead of a drawable resource id.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo attendeeInfo) {
        return true;
    }
}
