// Stand-in for the Huawei meeting SDK's SwitchMenu: a switch row in the meeting settings (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;

public class SwitchMenu extends BuiltInMenu {
    private final boolean defaultOn;

    public SwitchMenu(int id, int textRes, boolean defaultOn) {
        super(id, textRes);
        this.defaultOn = defaultOn;
    }
}
