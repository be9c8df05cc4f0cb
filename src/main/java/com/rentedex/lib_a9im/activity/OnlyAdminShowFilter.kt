/*
 * Keeps only members whose role is exactly "ADMIN", both at the top level and inside each Record's
 * memberList. Each Record comes right after its admins, and items of other types are dropped.
 */
package com.rentedex.lib_a9im.activity

/**
 * 只显示管理员
 */
class OnlyAdminShowFilter : ShowFilter {
    override fun filter(list: ArrayList<Any>): ArrayList<Any> {
        val newList = arrayListOf<Any>()
        list.forEach { item ->
            if (item is MembersListFragment.Member) {
                // The match is case-sensitive, so "admin" would be filtered out.
                if (item.role == "ADMIN") {
                    newList.add(item)
                }
            } else if (item is MembersListFragment.Record) {
                item.memberList.forEach {
                    if (it.role == "ADMIN") {
                        newList.add(it)
                    }
                }
                // The Record stays even if it has no admins.
                newList.add(item)
            }

        }
        return newList
    }

}
