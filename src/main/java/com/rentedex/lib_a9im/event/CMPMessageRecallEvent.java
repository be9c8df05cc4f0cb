/*
 * Pairs an int message id with an io.rong.imlib Message object; both are public final fields fixed
 * by the constructor and also readable through getters.
 */
package com.rentedex.lib_a9im.event;

import io.rong.imlib.model.Message;

public class CMPMessageRecallEvent {

    public final int messageId;
    public final Message message;

    public CMPMessageRecallEvent(int messageId, Message message) {
        this.messageId = messageId;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageId() {
        return messageId;
    }
}
