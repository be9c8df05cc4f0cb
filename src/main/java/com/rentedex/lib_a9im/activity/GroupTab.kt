/*
 * Models one group tab that can be Java-serialized, with a localized display name and a filtered
 * check that decides whether the tab is hidden and sets hasOption from the viewer's role and the
 * group settings. The @Transient fields icon, colorBg and hasOption are skipped by serialization,
 * so after deserialization they come back as null or false and must be set again.
 */
package com.rentedex.lib_a9im.activity

import androidx.annotation.Keep
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import java.io.Serializable

@Keep
class GroupTab constructor(val id: String, suggestedDisplayName: String, var type: String? = "", var mobileUrl: String? = null) : Serializable {
    /**
     * The stored value stays raw, and every read passes it through i18n.
     */
    var suggestedDisplayName: String = suggestedDisplayName
        get() = field.i18n()
    var entityId: String? = null
    var groupId: String? = null
    var creatorId: String? = null
    var extendData: String? = null
    var editUrl: String? = null
    var removeUrl: String? = null
    var mobileEditUrl: String? = null
    var mobileRemoveUrl: String? = null
    var websiteUrl: String? = null
    var contentUrl: String? = null

    @Transient
    var icon: Any? = null

    @Transient
    var colorBg: Int? = null

    @Transient
    var hasOption = false

    companion object {
        const val ID_IM = "IM"
        const val ID_FILE = "FILE"
        const val ID_GROUP_FILE = "GROUP_FILE"
        const val ID_SET = "set"
        const val ID_WEBSITE = "WEBSITE"
        const val ID_APPLICATION = "APPLICATION"
        const val ID_MENU_PORTAL = "MENU_PORTAL"
    }

    // Returns true when the tab is hidden; otherwise updates hasOption for the given role
    fun filtered(role: String? = null, settings: GroupSetting? = null): Boolean {
        // Only the four built-in types, or a tab with a non-blank mobileUrl, stay visible; a
        // WEBSITE tab with a blank mobileUrl returns true.
        if (type == ID_IM ||
                type == ID_FILE ||
                type == ID_GROUP_FILE ||
                type == ID_SET ||
                mobileUrl.nullAsEmpty().isNotBlank()) {
            // Owners and managers always get options; anyone else gets them when invites are
            // allowed and creatorId matches currentUser?.id (two nulls also match), and otherwise
            // only when mobileUrl is non-blank.
            if (role == Group.RoleType.GROUP_OWNER.value ||
                    role == Group.RoleType.GROUP_MANAGER.value) {
                hasOption = true
            } else if (settings?.inviteAllowed == true && creatorId == currentUser?.id) {
                hasOption = true
                return false
            } else hasOption = mobileUrl.nullAsEmpty().isNotBlank()
        } else return true
        return false
    }
}
