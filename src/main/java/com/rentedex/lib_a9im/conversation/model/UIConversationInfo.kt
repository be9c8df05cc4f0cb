/*
 * Turns a stored conversation record into a list-row model. The constructor copies counts, pin
 * time, pending mark, draft text and meeting fields, takes the latest message, formats its time
 * and parses the latest group notification from JSON. It then makes two adjustments: a mention
 * flag, and an unread reset when the conversation was cleared at that message. fromRong is true
 * only for private, group and group_message.
 */
package com.rentedex.lib_a9im.conversation.model

import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toObj
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.TimeUtil
import com.rentedex.lib_db.entityrealm.ConversationRO

class UIConversationInfo(conversationInfo: ConversationRO) {
    var conversationType: String = "private" // 会话类型
    var targetId: String //会话id
    var unCount: Int = 0 // 未读数
    var appUnCount = 0  //重要未读消息数
    var topTime: Long = 0 //置顶时间
    var isMark: Boolean = false  //是否标记待办
    var inputText: String = "" // 缓存输入字符串
    var isShowMention: Boolean = false // 是否需要显示[有人@你的消息]
    var time: String? = null // 时间列表显示样式
    /**
     * Initializers and init run in textual order, so msg is set before init reads it.
     */
    var msg: Msg<out Content> = conversationInfo.getLatestMsg() // 对应的消息
    var latestNtf: GroupNotificationMsg? = null //群通知消息转换后的
    var isRemind: Boolean = true //消息提醒设置

    var isMeeting: Boolean = false //是否为会议消息
    var confId: String = ""  //会议ID
    var confTitle: String = ""  //会议标题

    /**
     * Never filled from the record and defaults to false.
     */
    @Transient
    var isSelected: Boolean = false

    init {
        RongUtile.setExtraName(msg.sentTime, msg.content)

        this.conversationType = conversationInfo.conversationType
        this.targetId = conversationInfo.targetId
        this.unCount = conversationInfo.unreadCount
        this.appUnCount = conversationInfo.appUnreadCount
        this.topTime = conversationInfo.topTimeMillis
        // A missing key gives false, because only the text "true" in any case converts to true.
        this.isMark = conversationInfo.settings["messagePending"].toBoolean()
        this.inputText = conversationInfo.inputText

        // Example: status "1" with 3 unread shows the mention, but status "1" with 0 unread does
        // not.
        if ("1" == msg.status && this.unCount > 0) {
            this.isShowMention = true
        }
        this.time = TimeUtil.getMessageListFormat(msg.sentTime)
        this.isRemind = conversationInfo.isRemind()
        // optString yields an empty string when the "msg" key is absent.
        val ntf = toJSONObject(conversationInfo.latestNtfStr).optString("msg")
        this.latestNtf = toObj(ntf,GroupNotificationMsg::class.java, false)
        this.isMeeting = conversationInfo.isMeeting()
        this.confId = conversationInfo.getConfId()
        this.confTitle = conversationInfo.getConfTitle()

        // Runs after the mention check, so isShowMention can stay true while the count drops to 0.
        if(conversationInfo.clearTime == msg.sentTime) {
            this.unCount = 0
        }
    }

    val fromRong: Boolean
        get() = conversationType == "private" ||
            conversationType == "group" ||
            conversationType == "group_message"
}
