/*
 * Menu entry that toggles the local user's chairman role. While the local role is ROLE_HOST it is
 * checked, shows the release text and reports the release item type; otherwise it shows the
 * request text and the request type. Visibility is delegated to MenuVisibleUtil.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "ReleaseOrRequestChairManMenu")
public class ReleaseOrRequestChairManMenu implements IConfMenu, IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_participant_release_host;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_requestchair;
    }

    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_request_chairman;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_release_chairman;
    }

    /**
     * Only visibility looks at the attendee; isChecked and getItemType ignore the argument.
     */
    @Override
    public boolean isVisible(@NonNull AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isChairmanMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        // Only ROLE_HOST counts as checked, so a co-host gets the request text and the request
        // item type. getItemType applies the same test, which keeps the two consistent.
        return NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
    }

    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST ? "CONF_CONTROL_RELEASE_CHAIRMAN" : "CONF_CONTROL_REQUEST_CHAIRMAN";
    }
}
