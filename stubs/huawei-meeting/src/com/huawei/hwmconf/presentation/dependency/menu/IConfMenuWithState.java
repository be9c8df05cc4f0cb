// Stand-in for the Huawei meeting SDK's participant-list menu item with a checked state (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

public interface IConfMenuWithState extends IConfMenu {
    int getUnCheckedText();

    int getCheckedText();

    boolean isVisible(AttendeeInfo attendeeInfo);

    String getItemType(AttendeeInfo attendeeInfo);

    boolean isChecked(AttendeeInfo attendeeInfo);
}
