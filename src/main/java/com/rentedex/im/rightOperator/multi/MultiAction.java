/*
 * Contract for an operation on several messages. onClick receives a function that produces the
 * message list rather than the list itself, so the implementation decides when to build it.
 */
package com.rentedex.im.rightOperator.multi;

import android.view.View;

import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;

import java.util.List;

import kotlin.jvm.functions.Function0;

public interface MultiAction {
    String getTitle(View view);

    Object getIcon(View view);

    void onClick(View view, Function0<? extends List<? extends Msg<? extends Content>>> action);
}
