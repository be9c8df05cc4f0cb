// Stand-in for the Huawei meeting SDK's built-in "SpeakerMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmmobileconfui.R;

public class SpeakerMenu extends BuiltInMenu {
    public SpeakerMenu() {
        super(R.id.hwmconf_menu_speaker);
    }
}
