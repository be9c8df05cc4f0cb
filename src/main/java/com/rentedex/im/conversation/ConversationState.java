/*
 * Holds the mutable state of one conversation: callbacks grouped by class in eventMap, whether the
 * conversation is in front, the latest and reply messages, and a queue of new messages. Each
 * public field and its getter reach the same storage, so either path sees the other's changes.
 */
package com.rentedex.im.conversation;

import com.rentedex.im.event.Event;
import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConversationState {
    /**
     * Keyed by a class, each value a list of callbacks taking an Event; the map starts empty and
     * callers change it in place through the getter.
     */
    public final HashMap<Class<?>, ArrayList<Function1<Event, Unit>>> eventMap = new HashMap<>();

    public boolean onFront;

    // Latest message
    public Msg<? extends Content> latestMsg;

    // Reply message
    public Msg<? extends Content> replyMsg;

    // List of new messages
    public final ArrayList<Msg<? extends Content>> listNewMsg = new ArrayList<>();

    /**
     * Returns the oldest queued new message, or null on an empty queue instead of letting get(0)
     * throw.
     */
    public final Msg<? extends Content> getFirstNewMsg() {
        return listNewMsg.isEmpty() ? null : listNewMsg.get(0);
    }

    public final int getListNewMsgCount() {
        return listNewMsg.size();
    }

    public final HashMap<Class<?>, ArrayList<Function1<Event, Unit>>> getEventMap() {
        return this.eventMap;
    }

    public final ArrayList<Msg<? extends Content>> getListNewMsg() {
        return this.listNewMsg;
    }

    public final Msg<? extends Content> getLatestMsg() {
        return this.latestMsg;
    }

    public final void setLatestMsg(Msg<? extends Content> latestMsg) {
        this.latestMsg = latestMsg;
    }

    public final Msg<? extends Content> getReplyMsg() {
        return this.replyMsg;
    }

    public final void setReplyMsg(Msg<? extends Content> replyMsg) {
        this.replyMsg = replyMsg;
    }

    public final boolean getOnFront() {
        return this.onFront;
    }

    public final void setOnFront(boolean onFront) {
        this.onFront = onFront;
    }
}
