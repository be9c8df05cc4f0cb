/*
 * Extends the shared conversation state for group chats with a list of read-map listeners and the
 * last message sent by the current user, which starts null.
 */
package com.rentedex.im.conversation;

import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;

import java.util.ArrayList;

public final class GroupConversationState extends ConversationState {
    /**
     * Starts empty; the getter returns this same list, so callers add or remove listeners on it
     * directly.
     */
    public final ArrayList<RongGroupConversationOperator.ReadMapChangeListener> onReadActions = new ArrayList<>();
    // My last sent message
    public Msg<? extends Content> lastMySendMsg;

    public final ArrayList<RongGroupConversationOperator.ReadMapChangeListener> getOnReadActions() {
        return this.onReadActions;
    }

    public final Msg<? extends Content> getLastMySendMsg() {
        return this.lastMySendMsg;
    }

    public final void setLastMySendMsg(Msg<? extends Content> lastMySendMsg) {
        this.lastMySendMsg = lastMySendMsg;
    }
}
