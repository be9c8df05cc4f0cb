// Stand-in for the Huawei meeting SDK's built-in "ParticipantShareMenu" menu item (vendor SDK, not served): its id and label; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;
import com.huawei.hwmmobileconfui.R;

public class ParticipantShareMenu extends BuiltInMenu {
    public ParticipantShareMenu() {
        super(R.id.hwmconf_menu_participant_share, R.string.hwmconf_participant_share);
    }
}
