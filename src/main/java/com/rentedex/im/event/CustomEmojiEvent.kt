package com.rentedex.im.event

import com.rentedex.lib_db.manager.CustomEmojiManager

/**
 * 自定义表情事件
 */
class CustomEmojiEvent(val customEmoji: CustomEmojiManager.CustomEmojiInfo) : Event
