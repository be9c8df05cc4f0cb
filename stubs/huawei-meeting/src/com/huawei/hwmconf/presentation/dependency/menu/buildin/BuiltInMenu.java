// Stand-in for the Huawei meeting SDK's built-in meeting menu items (vendor SDK, not served): each item is its id
// only; the meeting screen that would draw them is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class BuiltInMenu implements IConfMenu {
    private final int id;
    private final int textRes;

    protected BuiltInMenu(int id) {
        this(id, 0);
    }

    protected BuiltInMenu(int id, int textRes) {
        this.id = id;
        this.textRes = textRes;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return textRes;
    }
}
