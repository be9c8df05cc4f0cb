package com.rentedex.im.event

/**
 * 会议结束事件
 */
class MeetingFinishEvent(val startMeeting:Boolean, val subject:String):Event
