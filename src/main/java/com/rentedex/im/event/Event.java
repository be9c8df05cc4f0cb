package com.rentedex.im.event;

/**
 * Normal event
 */
public interface Event {
}
