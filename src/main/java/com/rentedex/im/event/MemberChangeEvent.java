/*
 * Immutable event carrying a member count fixed when the event is constructed.
 */
package com.rentedex.im.event;

public final class MemberChangeEvent implements Event {
    public final int memberCount;

    public final int getMemberCount() {
        return memberCount;
    }

    public MemberChangeEvent(int memberCount) {
        this.memberCount = memberCount;
    }
}
