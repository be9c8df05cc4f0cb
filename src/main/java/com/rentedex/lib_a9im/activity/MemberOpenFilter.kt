/*
 * Keeps the first member for each userId, in list order, dropping later repeats; a null member
 * list yields an empty result.
 */
package com.rentedex.lib_a9im.activity

class MemberOpenFilter : MemberFilter {
    override fun filter(result: MembersListFragment.GroupMembersResult): ArrayList<Any> {
        val tempList = arrayListOf<Any>()
        val cacheId = arrayListOf<Any?>()
        result.memberList?.forEach {
            if (!cacheId.contains(it.userId)) {
                tempList.add(it)
                cacheId.add(it.userId)
            }
        }
        return tempList
    }
}
