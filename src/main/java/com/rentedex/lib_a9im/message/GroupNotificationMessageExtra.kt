package com.rentedex.lib_a9im.message

/**
 * The extra JSON that a group notification message carries (GNMessagepParseUtile): the name of the group that the
 * change concerns.
 */
class GroupNotificationMessageExtra(var groupName: String? = null)
