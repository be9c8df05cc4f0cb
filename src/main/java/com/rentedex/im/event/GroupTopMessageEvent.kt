package com.rentedex.im.event

import com.rentedex.im.data.GroupTopMessageInfo

import java.util.ArrayList

/**
 * 群置顶消息事件
 */
class GroupTopMessageEvent(val topsInfo:ArrayList<GroupTopMessageInfo>):Event
