// Stand-in for the Huawei meeting SDK's built-in "ChatMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;
import com.huawei.hwmmobileconfui.R;

public class ChatMenu extends BuiltInMenu {
    public ChatMenu() {
        super(R.id.hwmconf_menu_chat);
    }
}
