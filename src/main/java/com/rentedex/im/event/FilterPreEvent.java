/*
 * Immutable event carrying one long time value fixed at construction.
 */
package com.rentedex.im.event;

public final class FilterPreEvent implements Event {
    public final long time;

    public final long getTime() {
        return this.time;
    }

    public FilterPreEvent(long time) {
        this.time = time;
    }
}
