/*
 * Serializable bundle of a group id, selected members and an optional, mutable start and end time.
 */
package com.rentedex.im.fragment

import java.io.Serializable
import java.util.ArrayList

data class ScreenData(
    val groupId: String,
    val list: ArrayList<A9AtMemberSelectFragment.MemberInfo>,
    var startTime: Long? = null,
    var endTime: Long? = null,
) : Serializable
