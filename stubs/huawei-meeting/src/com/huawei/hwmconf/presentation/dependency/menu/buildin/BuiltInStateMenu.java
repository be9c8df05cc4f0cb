// Stand-in for the Huawei meeting SDK's built-in participant menu items (vendor SDK, not served): each item is its
// id only and shows for no one; the participant list that would draw them is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class BuiltInStateMenu extends BuiltInMenu implements IConfMenuWithState {
    protected BuiltInStateMenu(int id) {
        super(id);
    }

    @Override
    public int getUnCheckedText() {
        return 0;
    }

    @Override
    public int getCheckedText() {
        return 0;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "";
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }
}
