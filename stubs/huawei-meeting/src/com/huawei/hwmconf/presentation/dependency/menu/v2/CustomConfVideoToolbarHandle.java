// Stand-in for the Huawei meeting SDK's default meeting video toolbar, which apps extend (vendor SDK, not served):
// no built-in items of its own.
package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.ArrayList;
import java.util.List;

public class CustomConfVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        return new ArrayList<>();
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        return new ArrayList<>();
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        return new ArrayList<>();
    }
}
