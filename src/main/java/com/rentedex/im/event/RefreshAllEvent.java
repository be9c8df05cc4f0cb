/*
 * Field-less marker Event; its class is the only information it carries.
 */
package com.rentedex.im.event;

public final class RefreshAllEvent implements Event {
}
