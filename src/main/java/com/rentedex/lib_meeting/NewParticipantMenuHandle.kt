/*
 * Replaces the participant "more" menu with two entries, both derived from ParticipantShareMenu
 * and told apart by their ids and icons.
 */
package com.rentedex.lib_meeting

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant.ParticipantMenuHandle

class NewParticipantMenuHandle : ParticipantMenuHandle() {

    override fun buildParticipantMoreMenuItems(): List<IConfMenu> {
        // The two anonymous subclasses differ in id, icon and, for copy, label. Code that handles
        // them has to tell them apart by getId().
        return arrayListOf(
            object : ParticipantShareMenu() {
                override fun getId(): Int {
                    return R.id.meeting_id_copy
                }

                override fun getImage(): Int {
                    return R.drawable.meeting_ic_copy
                }

                // Only the copy entry overrides its label.
                override fun getTextRes(): Int {
                    return R.string.meeting_copy_invitation
                }
            },
            object : ParticipantShareMenu() {
                override fun getId(): Int {
                    return R.id.meeting_id_share
                }

                // No getTextRes override here, so the share entry keeps the label inherited from
                // ParticipantShareMenu.
                override fun getImage(): Int {
                    return R.drawable.meeting_ic_share
                }
            }
        )
    }
}
