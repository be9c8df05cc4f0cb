/*
 * Two forwarding modes, with a cached Kotlin entries list so callers need not copy the array that
 * values() returns.
 */
package com.rentedex.im.forward;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Forward type
 */
public enum ForwardType {
    ITEM_BY_ITEM,

    COMBINE;

    private static final EnumEntries<ForwardType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ForwardType> getEntries() {
        return ENTRIES;
    }
}
