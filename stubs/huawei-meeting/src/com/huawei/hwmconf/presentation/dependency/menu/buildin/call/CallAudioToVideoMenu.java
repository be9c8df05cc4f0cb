// Stand-in for the Huawei meeting SDK's built-in "CallAudioToVideoMenu" menu item (vendor SDK, not served): its id only; the
// meeting screen that would draw it is not rebuilt.
package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.hwmconf.presentation.dependency.menu.buildin.BuiltInMenu;
import com.huawei.hwmmobileconfui.R;

public class CallAudioToVideoMenu extends BuiltInMenu {
    public CallAudioToVideoMenu() {
        super(R.id.hwmconf_menu_call_audio_to_video);
    }
}
