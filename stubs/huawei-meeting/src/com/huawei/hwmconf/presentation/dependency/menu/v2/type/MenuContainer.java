// Stand-in for the Huawei meeting SDK's MenuContainer: a titled group of setting rows (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;

import java.util.List;

public class MenuContainer extends BuiltInMenu {
    private final List<? extends IConfMenu> menus;

    public MenuContainer(int id, int textRes, List<? extends IConfMenu> menus) {
        super(id, textRes);
        this.menus = menus;
    }
}
