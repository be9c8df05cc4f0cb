package com.rentedex.a9

import com.rentedex.lib_a9im.entity.MessageReminderConfig

class ReminderSortComparator2 : Comparator<MessageReminderConfig> {

    override fun compare(o: MessageReminderConfig,
                         o1: MessageReminderConfig): Int {
        // Operands are swapped, so higher sortNumber values sort first.
        val s1 = o1.sortNumber
        return s1.compareTo(o.sortNumber)
    }
}
