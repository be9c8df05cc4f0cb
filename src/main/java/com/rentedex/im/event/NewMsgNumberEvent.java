/*
 * Immutable global event carrying a new-message count; it implements GlobalEvent, not this
 * package's Event interface.
 */
package com.rentedex.im.event;

import com.rentedex.common.utils.GlobalEvent;

/**
 * Number of new messages
 */
public final class NewMsgNumberEvent implements GlobalEvent {
    public final int number;

    public NewMsgNumberEvent(int number) {
        this.number = number;
    }

    public final int getNumber() {
        return this.number;
    }
}
