// Stand-in for the Huawei meeting SDK's RouterMenu: a row in the meeting settings that opens a route (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;

public class RouterMenu extends BuiltInMenu {
    private final String route;

    public RouterMenu(int id, int textRes, String route) {
        super(id, textRes);
        this.route = route;
    }
}
