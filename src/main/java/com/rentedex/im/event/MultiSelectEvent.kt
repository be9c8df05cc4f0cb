package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 多选事件
 */
class MultiSelectEvent(val enable: Boolean, val msg: Msg<out Content>? = null) : Event
