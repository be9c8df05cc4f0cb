// Stand-in for the Huawei meeting SDK's built-in "TransVideoMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmmobileconfui.R;

public class TransVideoMenu extends BuiltInMenu {
    public TransVideoMenu() {
        super(R.id.hwmconf_menu_trans_video);
    }
}
