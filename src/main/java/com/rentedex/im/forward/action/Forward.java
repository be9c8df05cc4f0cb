/*
 * Contract for forwarding messages to target conversations; messages come through a supplier, so
 * the implementation decides when the list is built.
 */
package com.rentedex.im.forward.action;

import com.rentedex.common.utils.FlowAble;
import com.rentedex.im.conversation.ConversationOperator;
import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwarding message
 */
public interface Forward {

    /**
     * Forwarding
     */
    FlowAble<Unit> forward(List<? extends ConversationOperator> convers, Function0<? extends List<? extends Msg<? extends Content>>> data, String from);

    /**
     * Takes the same supplier as forward; the result type is left open as Object.
     */
    Object getContent(Function0<? extends List<? extends Msg<? extends Content>>> data);
}
