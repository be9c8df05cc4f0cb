/*
 * Menu entry that selects an attendee for watching or cancels that selection. Its state comes from
 * ConfUIConfig's watch-lock user id. When that id equals the attendee's user id, the entry is
 * checked, shows the cancel text and reports CONF_CONTROL_CANCEL_WATCH; otherwise it shows the
 * select text and reports CONF_CONTROL_WATCH.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * 选看参会人操作菜单
 *
 */
@OpenSdkClass(name = "SelectWatchOrCacnelMenu")
public class SelectWatchOrCacnelMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_watch;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_requestwatch;
    }

    /**
     * The default text is the cancel string, the same as the checked text.
     */
    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_cancel_select_watch;
    }

    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_select_watch;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_cancel_select_watch;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isSelectWatchMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        // The comparison uses ==, the same test getItemType applies, so for a given attendee and
        // config state the two agree.
        return ConfUIConfig.getInstance().getWatchLockUserId() == attendeeInfo.getUserId();
    }

    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return ConfUIConfig.getInstance().getWatchLockUserId() == attendeeInfo.getUserId() ? "CONF_CONTROL_CANCEL_WATCH" :
                "CONF_CONTROL_WATCH";
    }
}
