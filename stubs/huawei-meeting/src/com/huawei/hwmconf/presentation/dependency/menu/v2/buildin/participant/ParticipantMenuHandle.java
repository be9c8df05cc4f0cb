// Stand-in for the Huawei meeting SDK's participant-list menu strategy, which apps extend (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.ArrayList;
import java.util.List;

public class ParticipantMenuHandle {
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        return new ArrayList<>();
    }
}
