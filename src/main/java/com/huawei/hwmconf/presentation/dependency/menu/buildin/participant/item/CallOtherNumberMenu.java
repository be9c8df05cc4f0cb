/*
 * Menu entry for calling an attendee on another number. It is visible only when four conditions
 * all hold: an instance flag set through setShowCallOtherItem, corporate PSTN enabled, a join type
 * other than anonymous, and a role check between the local user and the attendee. It is never
 * checked, and its three text getters return the same string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "CallOtherNumberMenu")
public class CallOtherNumberMenu implements IConfMenuWithState {

    /**
     * Defaults to false, so isVisible returns false until setShowCallOtherItem(true) is called on
     * this instance.
     */
    boolean showCallOtherItem;

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_call_other_numbers;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_callother;
    }

    @Override
    public int getTextRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public int getUnCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public int getCheckedText() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public boolean isVisible(@NonNull AttendeeInfo attendeeInfo) {
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHost = (confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST);
        boolean enablePstn = false;
        // Without a corporate config, enablePstn stays false and the entry is hidden.
        if (NativeSDK.getLoginApi().getCorpConfigInfo() != null) {
            enablePstn = NativeSDK.getLoginApi().getCorpConfigInfo().getEnablePstn();
        }

        // && binds tighter than ||, so the role test reads: the attendee is self, or the local
        // user is host or co-host and the attendee is not the host. Example: a co-host viewing
        // another co-host passes, the same co-host viewing the host fails, and anyone viewing
        // themselves passes.
        return (attendeeInfo.getIsSelf() || isHost && attendeeInfo.getRole() != ConfRole.ROLE_HOST) && showCallOtherItem
                && !ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) && enablePstn;
    }

    @Override
    public String getItemType(@NonNull AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_CALL_OTHER_NUMBER";
    }

    /**
     * Returns this so the flag can be set during construction, as in new
     * CallOtherNumberMenu().setShowCallOtherItem(true).
     */
    public CallOtherNumberMenu setShowCallOtherItem(boolean showCallOtherItem) {
        this.showCallOtherItem = showCallOtherItem;
        return this;
    }

    @Override
    public boolean isChecked(@NonNull AttendeeInfo attendeeInfo) {
        return false;
    }

}
