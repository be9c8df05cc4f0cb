/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.rentedex.lib_a9im.event;

public class CMPQuickProcessAppearEvent {
    public CMPQuickProcessAppearEvent() {
    }
}
