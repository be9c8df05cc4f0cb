package com.rentedex.im.adapter

import com.rentedex.im.msg.Msg

/**
 * One page of messages, oldest first. newTimestamp is the sent time to continue from; hasPre and
 * hasMore say whether older and newer messages remain; fromError marks a page that stopped on an error.
 */
data class MsgData(
    val msgs: List<Msg<*>>,
    val newTimestamp: Long? = null,
    val hasPre: Boolean = true,
    val hasMore: Boolean = true,
    val fromError: Boolean = false
)
