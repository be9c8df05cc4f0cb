/*
 * Command message variant tagged as neither forwardable nor selectable; replying keeps its
 * default.
 */
package com.rentedex.im.msg;

import com.rentedex.im.annotation.MsgTag;

@MsgTag(msgType="OA:MsgOpeCmdNoPersisted", canForward = false, canSelect = false)
public final class OperateCmdNoPersistedMsg extends OperateCmdMsg {
}
