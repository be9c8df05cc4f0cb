package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 滚动列表事件
 */
class ScrollMsgEvent(val msg: Msg<out Content>, val smooth: Boolean = true, val isSpacing: Boolean = false) : Event
