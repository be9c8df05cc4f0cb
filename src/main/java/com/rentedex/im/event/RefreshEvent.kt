package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 刷新事件
 */
class RefreshEvent(val msg: Msg<out Content>) : Event
