// Stand-in for the Huawei meeting SDK's TextMenu: a row in the meeting settings that shows a value text (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;

public class TextMenu extends BuiltInMenu {
    private final int valueRes;

    public TextMenu(int id, int textRes, int valueRes) {
        super(id, textRes);
        this.valueRes = valueRes;
    }
}
