/*
 * Carries one target id string in a public final field, set once in the constructor.
 */
package com.rentedex.lib_a9im.event;

public class CMPDeleteMessageEvent {

    public final String targetId;

    public CMPDeleteMessageEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
