/*
 * Field-less marker Event; its type is the only information it carries.
 */
package com.rentedex.im.event;

public final class RefreshAppPlugEvent implements Event {
}
