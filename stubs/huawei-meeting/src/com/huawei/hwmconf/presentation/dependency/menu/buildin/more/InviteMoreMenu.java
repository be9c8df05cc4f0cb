// Stand-in for the Huawei meeting SDK's built-in "InviteMoreMenu" menu item (vendor SDK, not served): its id and label; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;
import com.huawei.hwmmobileconfui.R;

public class InviteMoreMenu extends BuiltInMenu {
    public InviteMoreMenu() {
        super(R.id.hwmconf_menu_invite_more, R.string.hwmconf_invite_more);
    }
}
