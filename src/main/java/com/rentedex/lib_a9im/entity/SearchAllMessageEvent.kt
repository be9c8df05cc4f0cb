package com.rentedex.lib_a9im.entity

import com.rentedex.common.utils.GlobalEvent

/**
 * 全局搜索消息事件，携带搜索结果列表与关键字
 */
class SearchAllMessageEvent(val list: List<SearchAllMessage>,val keyWord:String) : GlobalEvent
