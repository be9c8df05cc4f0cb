/*
 * Supplies the toolbar menu strategy for an audio call. The main toolbar gets microphone, speaker
 * and switch-to-video entries in that order, and the more and setting menus are returned as null
 * rather than as lists.
 */
package com.rentedex.lib_meeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.TransVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;

import java.util.ArrayList;
import java.util.List;

public class NewCallAudioToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // Each call builds a new list, so a caller can change it without affecting later builds.
        List<IConfMenu> menu = new ArrayList<>();
        menu.add(new com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu());
        menu.add((new  SpeakerMenu()));
        menu.add((new TransVideoMenu()));
        return menu;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        return null;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        return null;
    }
}
