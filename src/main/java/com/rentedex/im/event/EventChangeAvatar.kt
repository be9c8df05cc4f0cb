package com.rentedex.im.event

/**
 * 修改头像事件
 */
class EventChangeAvatar(var id: String):Event
