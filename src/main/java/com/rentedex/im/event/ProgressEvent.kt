package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

/**
 * 进度事件
 */
class ProgressEvent(val msg: Msg<out Content>) : Event
