package com.rentedex.im.event;

/**
 * Switching to leader mode
 */
public final class ExecutiveModeEvent implements Event {
}
