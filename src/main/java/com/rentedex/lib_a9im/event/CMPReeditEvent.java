/*
 * Pairs a text string with an io.rong.imlib Message object; both are public final fields set once
 * in the constructor and also readable through getters.
 */
package com.rentedex.lib_a9im.event;

import io.rong.imlib.model.Message;

public class CMPReeditEvent {

    public final String reeditText;
    public final Message message;

    public CMPReeditEvent(String reeditText, Message message) {
        this.reeditText = reeditText;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getReeditText() {
        return reeditText;
    }
}
