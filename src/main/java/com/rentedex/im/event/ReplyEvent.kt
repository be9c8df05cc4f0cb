package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 回复事件
 */
class ReplyEvent(val msg: Msg<out Content>) : Event
