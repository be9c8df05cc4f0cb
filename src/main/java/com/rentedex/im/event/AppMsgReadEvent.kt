package com.rentedex.im.event

/**
 * 应用、系统消息已读事件
 */
class AppMsgReadEvent(val id:String) :Event
