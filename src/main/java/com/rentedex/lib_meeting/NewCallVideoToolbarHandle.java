/*
 * Supplies the toolbar menu strategy for a video call, and each builder returns a newly built
 * list. The main toolbar holds microphone, speaker, camera and a more entry. The more list holds
 * invite, camera flip, both call-type conversions and conference settings. The setting menu has
 * two levels: it returns two MenuContainer groups, audio/video and common, and each group wraps
 * its own list of SwitchMenu and RouterMenu items built from R ids and string resources.
 */
package com.rentedex.lib_meeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class NewCallVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> menu = new ArrayList<>();
        // 麦克风菜单
        menu.add(new MicMenu());
        // 扬声器菜单
        menu.add(new SpeakerMenu());
        // 摄像头菜单
        menu.add(new CameraMenu());
        // 更多菜单
        menu.add(new MoreMenu());

        return menu;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> moreMenu = new ArrayList<>();
        // 邀请与会者
        moreMenu.add(new InviteMoreMenu());
        // 翻转摄像头
        moreMenu.add(new SwitchCameraMenu());
        // 语音与视频通话转换
        moreMenu.add(new CallVideoToAudioMenu());
        // Both conversion directions are listed next to each other, video-to-audio first.
        moreMenu.add(new CallAudioToVideoMenu());
        // 会议设置
        moreMenu.add(new ConfSettingMenu());
        return moreMenu;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {

        List<IConfMenu> settingMenu = new ArrayList<>();

        // 音视频相关的设置
        List<IConfMenu> audioVideoMenus = new ArrayList<>();
        // Each SwitchMenu takes an R.id, a label string resource and a boolean flag, which is true
        // for all three switches built here.
        SwitchMenu beautyMenu = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu videoMirrorMenu = new SwitchMenu(R.id.hwmconf_confsetting_video_mirror,
                R.string.hwmconf_video_mirroring, true);
        SwitchMenu hideSelfMenu = new SwitchMenu(R.id.hwmconf_confsetting_hide_self, R.string.hwmconf_setting_pip, true);
        // RouterMenu takes a route string instead of the boolean flag; this one carries the
        // camera-direction cloudlink route and uses the auto label.
        RouterMenu cameraDirectionMenu = new RouterMenu(R.id.hwmconf_confsetting_camera_direction,
                R.string.hwmconf_auto, "cloudlink://hwmeeting/cameradirection");
        audioVideoMenus.add(beautyMenu);
        audioVideoMenus.add(videoMirrorMenu);
        audioVideoMenus.add(hideSelfMenu);
        audioVideoMenus.add(cameraDirectionMenu);
        // The container gets its own id and title together with the child list filled just above.
        MenuContainer audioVideoContainer = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideoMenus);

        // 通用设置
        List<IConfMenu> commonMenus = new ArrayList<>();
        // The common group holds only this network-detection entry, which has its own cloudlink
        // route.
        RouterMenu networkMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection");
        commonMenus.add(networkMenu);
        MenuContainer commonContainer = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonMenus);

        // The group order is audio/video first, then common.
        settingMenu.add(audioVideoContainer);
        settingMenu.add(commonContainer);

        return settingMenu;
    }
}
