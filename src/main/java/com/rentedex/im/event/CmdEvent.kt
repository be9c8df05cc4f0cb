package com.rentedex.im.event

import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg

/**
 * OA操作事件
 */
class CmdEvent(val cmd: Msg<OperateCmdMsg>):Event
