package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 删除事件
 */
class DeleteEvent(val msg: Msg<out Content>) : Event
