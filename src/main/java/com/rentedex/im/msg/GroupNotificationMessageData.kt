/*
 * Serializable holder for group notification details: operator, group, target users, added and
 * deleted names, and old and new creator. Every field is mutable and defaulted; lists start empty
 * yet accept null.
 */
package com.rentedex.im.msg

import java.io.Serializable

data class GroupNotificationMessageData(
    var timestamp: Long = 0,
    var operatorNickname: String? = null,
    var groupName: String? = null,
    var groupId: String? = null,
    var targetGroupName: String? = null,
    var targetUserDisplayNames: MutableList<String>? = mutableListOf(),
    var targetUserIds: MutableList<String>? = mutableListOf(),
    var addNames: MutableList<String>? = mutableListOf(),
    var deleteNames: MutableList<String>? = mutableListOf(),
    var oldCreatorId: String? = null,
    var oldCreatorName: String? = null,
    var newCreatorId: String? = null,
    var newCreatorName: String? = null

) : Serializable
