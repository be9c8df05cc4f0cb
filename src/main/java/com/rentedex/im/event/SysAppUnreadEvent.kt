package com.rentedex.im.event

/**
 * 系统应用未读数
 */
class SysAppUnreadEvent(val identification:String) :Event
