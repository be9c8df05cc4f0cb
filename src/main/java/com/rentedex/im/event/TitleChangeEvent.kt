package com.rentedex.im.event

/**
 * 更新title事件
 */
class TitleChangeEvent(val title: String) : Event
