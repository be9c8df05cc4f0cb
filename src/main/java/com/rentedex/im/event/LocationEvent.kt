package com.rentedex.im.event

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

//位置事件
class LocationEvent(val msg: Msg<out Content>) : Event
