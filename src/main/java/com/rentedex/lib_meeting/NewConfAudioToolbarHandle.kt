/*
 * Customizes the audio-conference toolbar by giving the SDK two menu lists. buildMoreMenuItems
 * returns seven entries for the More menu, with NewInviteMoreMenu in the invite slot among SDK
 * built-ins. buildSettingMenuItems builds the whole in-meeting settings screen as four
 * MenuContainer sections: audio/video, in-meeting control, participant permissions and common.
 * Each section wraps its own item list under a section id and a title string. Ids and most strings
 * come from the SDK UI package's R, while several labels come from its permission package, aliased
 * as PermissionR.
 */
package com.rentedex.lib_meeting

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InterpretMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VoteMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.CustomConfAudioToolbarHandle
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu
import com.huawei.hwmmobileconfui.R
import com.huawei.cloudlink.permission.R as PermissionR

class NewConfAudioToolbarHandle : CustomConfAudioToolbarHandle() {

    override fun buildMoreMenuItems(): List<IConfMenu>? {
        // A new list is created on each call, so returned lists are never shared between calls.
        val buildInMenus: MutableList<IConfMenu> = ArrayList()
        val chatMenu = ChatMenu()
        buildInMenus.add(chatMenu)
        val interpretMenu = InterpretMenu()
        buildInMenus.add(interpretMenu)
        val raiseHandMenu = HandsUpOrDownMenu()
        buildInMenus.add(raiseHandMenu)
        // This is the one entry not imported from the SDK's built-in menu package.
        val inviteMoreMenu = NewInviteMoreMenu()
        buildInMenus.add(inviteMoreMenu)
        val recordMenu = OpenOrCloseRecordMenu()
        buildInMenus.add(recordMenu)
        val voteMenu = VoteMenu()
        buildInMenus.add(voteMenu)
        val configSettingMenu = ConfSettingMenu()
        buildInMenus.add(configSettingMenu)

        return buildInMenus
    }

    /*
    * 自定义会议设置界面完全由自己构建
    * 若使用自定义会议设置中不需要的入口，不配置即可
    * */
    override fun buildSettingMenuItems(): MutableList<IConfMenu?> {

        //音视频设置
        val audioVideoMenu = mutableListOf<IConfMenu?>(
            SwitchMenu(R.id.hwmconf_confsetting_whistle_detection, PermissionR.string.hwmconf_mine_calling_setting_howl_auto_mute, true),
        )
        // Section id and title label the group, and audioVideoMenu supplies its single
        // whistle-detection switch.
        val audioVideoMenuContainer = MenuContainer(
            R.id.hwmconf_setting_menu_audio_video,
            R.string.hwmconf_setting_audio_video, audioVideoMenu)

        //会议管控
        val inControlMenu = mutableListOf<IConfMenu?>(
            SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, PermissionR.string.hwmconf_lock, false),
            SwitchMenu(R.id.hwmconf_confsetting_enable_waiting_room, R.string.hwmconf_enable_waiting_room, false),
        )
        // The lock-meeting and waiting-room switches form this group, and both are created with
        // false.
        val inControlMenuContainer = MenuContainer(
            R.id.hwmconf_setting_menu_security,
            R.string.hwmconf_setting_conf_in_control, inControlMenu)


        //参会者设置
        val participantMenu = mutableListOf<IConfMenu>()
        val unMuteMenu = SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, PermissionR.string.hwmconf_allow_ummute_self, false)

        val shareMenu = SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, PermissionR.string.hwmconf_allow_sharing, false)

        // Chat settings is a text entry rather than a switch, and carries a second string resource
        // for private chat.
        val chatSettingMenu = TextMenu(R.id.hwmconf_confsetting_chat_permission, R.string.hwmconf_chat_settings, R.string.hwmconf_private_chat_free)

        val allowRenameMenu = SwitchMenu(R.id.hwmconf_confsetting_allow_rename, PermissionR.string.hwmconf_set_allow_rename, true)
        // This RouterMenu gets an empty route string, unlike the network-check entry in the common
        // section.
        val localRecordPermissionMenu = RouterMenu(R.id.hwmconf_confsetting_local_record_permission,R.string.hwmconf_allow_record,"")


        // Participant items are added in a fixed order: unmute, share, chat settings, rename,
        // local record.
        participantMenu.add(unMuteMenu)
        participantMenu.add(shareMenu)
        participantMenu.add(chatSettingMenu)
        participantMenu.add(allowRenameMenu)
        participantMenu.add(localRecordPermissionMenu)


        val participantMenuContainer = MenuContainer(
            R.id.hwmconf_setting_menu_paticipant_permission,
            R.string.hwmconf_setting_participant_permission, participantMenu)


        // The common section holds a message-reminder text entry and a network-check entry routed
        // by a cloudlink URI.
        val commonMenu = mutableListOf<IConfMenu?>(
            TextMenu(R.id.hwmconf_confsetting_chat_message_remind, R.string.hwmconf_message_notify_mode, R.string.hwmconf_bubble_message_mode),
            RouterMenu(R.id.hwmconf_confsetting_network_detect, PermissionR.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection"),
        )
        val commonMenuContainer = MenuContainer(
            R.id.hwmconf_setting_menu_common,
            R.string.hwmconf_setting_common, commonMenu)


        // The four containers are added in the order audio/video, control, participants, common.
        val menus = mutableListOf<IConfMenu?>()
        menus.add(audioVideoMenuContainer)
        menus.add(inControlMenuContainer)
        menus.add(participantMenuContainer)
        menus.add(commonMenuContainer)

        // The list is returned as MutableList<IConfMenu?> to match the overridden signature.
        return menus
    }

}
