package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 插入事件
 */
class InsertEvent(val msg: Msg<out Content>) : Event
