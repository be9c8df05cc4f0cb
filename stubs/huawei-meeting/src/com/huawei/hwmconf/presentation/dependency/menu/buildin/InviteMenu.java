// Stand-in for the Huawei meeting SDK's built-in "InviteMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmmobileconfui.R;

public class InviteMenu extends BuiltInMenu {
    public InviteMenu() {
        super(R.id.hwmconf_menu_invite);
    }
}
