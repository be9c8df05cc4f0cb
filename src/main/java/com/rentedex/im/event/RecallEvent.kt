package com.rentedex.im.event

import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallCmdMsg

/**
 * 撤回事件
 */
class RecallEvent(val recall: Msg<RecallCmdMsg>) : Event
