/*
 * Filters a mixed list of Member and Record items and drops any member whose role is VISITOR or
 * OWNER. For each Record, its allowed members are flattened in first and the Record follows. Items
 * of any other type are dropped.
 */
package com.rentedex.lib_a9im.activity

/**
 * 不显示所有者和访客
 */
class NoOwnerAndVisitorShowFilter : ShowFilter {
    override fun filter(list: ArrayList<Any>): ArrayList<Any> {
        val newList = arrayListOf<Any>()

        list.forEach { item ->
            if (item is MembersListFragment.Member) {
                if (item.role != "VISITOR"
                    && item.role != "OWNER"
                ) {
                    newList.add(item)
                }
            } else if (item is MembersListFragment.Record) {
                item.memberList.forEach {
                    if (it.role != "VISITOR"
                        && it.role != "OWNER"
                    ) {
                        newList.add(it)
                    }
                }
                // The Record is kept even when none of its members passed.
                newList.add(item)
            }
        }
        return newList
    }

}
