/*
 * Adds to the shared conversation state a list of read-state listeners for a one-to-one
 * conversation.
 */
package com.rentedex.im.conversation;

import java.util.ArrayList;

/**
 * Chat state for Private conversation
 */
public final class PrivateConversationState extends ConversationState {
    public final ArrayList<RongPrivateConversationOperator.ReadStateChangeListener> onReadActions = new ArrayList<>();

    public PrivateConversationState() {
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final ArrayList<RongPrivateConversationOperator.ReadStateChangeListener> getOnReadActions() {
        return this.onReadActions;
    }
}
