package com.rentedex.im.event

/**
 * 发起会议事件
 */
class ConfEvent(val confId: String) : Event
