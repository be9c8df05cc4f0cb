/*
 * Wraps one io.rong.imlib Message in a public, non-final field, so setMessage can replace it after
 * construction.
 */
package com.rentedex.lib_a9im.event;

import io.rong.imlib.model.Message;

public class CMPReplyEvent {

    public Message message;

    public CMPReplyEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
