package com.rentedex.im.event;

/**
 * Marking all as read
 */
public final class AppMsgReadAllEvent implements Event {
}
