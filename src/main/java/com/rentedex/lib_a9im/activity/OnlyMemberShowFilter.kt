/*
 * Keeps only members whose role is exactly "MEMBER", both at the top level and inside each
 * Record's memberList. Each Record is appended after its matching members, and items of other
 * types are dropped.
 */
package com.rentedex.lib_a9im.activity

/**
 * 只显示成员
 */
class OnlyMemberShowFilter : ShowFilter {
    override fun filter(list: ArrayList<Any>): ArrayList<Any> {
        val newList = arrayListOf<Any>()
        list.forEach { item ->
            if (item is MembersListFragment.Member) {
                // A case-sensitive match, so "ADMIN", "OWNER" and "VISITOR" entries are all
                // excluded.
                if (item.role == "MEMBER") {
                    newList.add(item)
                }
            } else if (item is MembersListFragment.Record) {
                item.memberList.forEach {
                    if (it.role == "MEMBER") {
                        newList.add(it)
                    }
                }
                // The Record stays even when none of its members matched.
                newList.add(item)
            }
        }
        return newList
    }

}
