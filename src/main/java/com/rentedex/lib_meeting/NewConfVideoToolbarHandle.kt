/*
 * Supplies the meeting toolbar with two menu lists: the entries for its "more" menu and the
 * grouped items of the in-meeting settings page. Both builders override
 * CustomConfVideoToolbarHandle and create new menu objects on every call. The settings list is
 * four MenuContainer groups, each built from an id, a title string and a list of SwitchMenu,
 * TextMenu or RouterMenu items.
 */
package com.rentedex.lib_meeting

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InterpretMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VirtualBackgroundMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VoteMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.CustomConfVideoToolbarHandle
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu
import com.huawei.hwmmobileconfui.R

class NewConfVideoToolbarHandle : CustomConfVideoToolbarHandle() {
    /**
     * Entries are added in display-list order. The invite entry is the local NewInviteMoreMenu,
     * not the built-in class, so it carries this module's meeting_id_invite id. The list type
     * allows null, but every element added here is non-null.
     */
    override fun buildMoreMenuItems(): List<IConfMenu?> {
        return ArrayList<IConfMenu?>().apply {
            add(ChatMenu())
            add(InterpretMenu())
            add(HandsUpOrDownMenu())
            add(NewInviteMoreMenu())
            add(OpenOrCloseRecordMenu())
            add(SwitchCameraMenu())
            add(VirtualBackgroundMenu())
            add(VoteMenu())
            add(ConfSettingMenu())
        }
    }

    override fun buildSettingMenuItems(): MutableList<IConfMenu> {
        // A SwitchMenu takes an id, a label and a Boolean, passed as written. A RouterMenu takes
        // an id, a label and a route string. All four switches in this group pass true.
        val audioVideo = MenuContainer(
            R.id.hwmconf_setting_menu_audio_video, com.huawei.cloudlink.permission.R.string.hwmconf_setting_audio_video, arrayListOf(
                SwitchMenu(R.id.hwmconf_confsetting_whistle_detection, R.string.hwmconf_mine_calling_setting_howl_auto_mute, true),
                SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true),
                SwitchMenu(R.id.hwmconf_confsetting_video_mirror, R.string.hwmconf_video_mirroring, true),
                SwitchMenu(R.id.hwmconf_confsetting_hide_self, R.string.hwmconf_setting_pip, true),
                RouterMenu(R.id.hwmconf_confsetting_camera_direction, R.string.hwmconf_auto, "cloudlink://hwmeeting/cameradirection"),
            )
        )
        // Both switches in this group pass false.
        val safety = MenuContainer(
            R.id.hwmconf_setting_menu_security, com.huawei.cloudlink.permission.R.string.hwmconf_setting_conf_in_control, arrayListOf(
                SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false),
                SwitchMenu(R.id.hwmconf_confsetting_enable_waiting_room, R.string.hwmconf_enable_waiting_room, false),
            )
        )
        // A TextMenu takes two string resources: its label and a second text. In this group only
        // the rename switch passes true.
        val confParticipant = MenuContainer(
            R.id.hwmconf_setting_menu_paticipant_permission, com.huawei.cloudlink.permission.R.string.hwmconf_setting_participant_permission, arrayListOf(
                SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false),
                SwitchMenu(R.id.hwmconf_confsetting_allow_open_camera, R.string.hwmconf_allow_open_video, false),
                SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false),
                TextMenu(R.id.hwmconf_confsetting_chat_permission, R.string.hwmconf_chat_settings, R.string.hwmconf_private_chat_free),
                SwitchMenu(R.id.hwmconf_confsetting_allow_rename, com.huawei.cloudlink.permission.R.string.hwmconf_set_allow_rename, true),
                RouterMenu(R.id.hwmconf_confsetting_local_record_permission, R.string.hwmconf_allow_record, ""),
            )
        )
        // Mixes a TextMenu, whose second string sets the shown notify mode, with a RouterMenu that
        // carries the network-detection route.
        val common = MenuContainer(
            R.id.hwmconf_setting_menu_common, com.huawei.cloudlink.permission.R.string.hwmconf_setting_common, arrayListOf(
                TextMenu(R.id.hwmconf_confsetting_chat_message_remind, R.string.hwmconf_message_notify_mode, R.string.hwmconf_bubble_message_mode),
                RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection"),
            )
        )
        // The groups are returned in this order: audio/video, security, participant permissions,
        // then common.
        return mutableListOf<IConfMenu>().apply {
            add(audioVideo)
            add(safety)
            add(confParticipant)
            add(common)
        }
    }
}
