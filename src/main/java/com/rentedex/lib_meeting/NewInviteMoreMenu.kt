/*
 * Reuses the built-in invite menu entry, changing only its id to meeting_id_invite.
 */
package com.rentedex.lib_meeting

import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu

class NewInviteMoreMenu : InviteMoreMenu() {
    override fun getId(): Int {
        return R.id.meeting_id_invite
    }
}
