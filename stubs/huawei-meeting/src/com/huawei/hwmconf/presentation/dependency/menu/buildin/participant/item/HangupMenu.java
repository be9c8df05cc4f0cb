// Stand-in for the Huawei meeting SDK's built-in "HangupMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInStateMenu;
import com.huawei.hwmmobileconfui.R;

public class HangupMenu extends BuiltInStateMenu {
    public HangupMenu() {
        super(R.id.hwmconf_menu_hangup);
    }
}
