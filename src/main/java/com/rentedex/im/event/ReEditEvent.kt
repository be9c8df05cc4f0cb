package com.rentedex.im.event

import com.rentedex.im.msg.RecallMsg

/**
 * @描述 重新编辑事件
 */
class ReEditEvent(val content: RecallMsg):Event
