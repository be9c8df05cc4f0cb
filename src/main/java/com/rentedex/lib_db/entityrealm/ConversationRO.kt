/*
 * Realm record for one chat conversation, keyed by targetId joined with conversationType. It holds
 * the last messages, unread counts, pin, hide and clear times, draft text and settings. save()
 * builds the key if it is missing, then writes through config, which picks dirtyUserConfig for one
 * minute after worldStopTime.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.dirtyUserConfig
import com.rentedex.lib_db.userConfig
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.worldStopTime
import io.realm.RealmConfiguration
import io.realm.RealmDictionary
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 会话 Conversation
 */
@Suppress("PropertyName")
open class ConversationRO : RealmObject() {
    companion object {
        //        融云聊天
        const val Type_Private = "private"

        /**        融云群聊        */
        const val Type_Group = "group"

        /**        融云系统消息        */
        const val Type_System = "group_message"


        const val Type_A9 = "a9"

        /**
         * Field names used in Realm queries; each must match the property name declared below.
         */
        const val Key_TargetId = "targetId"
        const val Key_ConversationType = "conversationType"
        const val Key_topTimeMillis = "topTimeMillis"
        const val Key_timestamp = "timestamp"
        const val Key_unreadCount = "unreadCount"
        const val Key_Secondary = "secondary"
        const val Key_title = "title"

        // 世界停止后的一分钟内使用 dirtyUserConfig
        val config: RealmConfiguration
            get() = (if (System.currentTimeMillis() - worldStopTime < 60_000) dirtyUserConfig else userConfig)!!
        /**
         * Gives Java callers the same time check as configNow(). For example, 30 000 ms after
         * worldStopTime it returns dirtyUserConfig, and at 60 000 ms it returns userConfig.
         */
        @JvmName("configNow") fun getConfig() = config
    }

    /**
     * 唯一标识,targetId+conversationType
     */
    @PrimaryKey
    var primaryKey: String = ""

    /**
     * 对方id
     */
    var targetId: String = ""

    /**
     * 会话类型
     */
    var conversationType: String = Type_Private

    /**
     * 会话最后一条消息
     */
    var messageStr: String = ""

    /**
     * 会话通知最后一条消息
     */
    var latestNtfStr: String = ""

    /**
     * 二级分类
     */
    var subType: String = ""

    /**
     * 隐藏列表的时间
     */
    var hideTime: Long = -1L

    /**
     * 清空列表的时间
     */
    var clearTime: Long = -1L

    /**
     * 置顶时间（毫秒）
     */
    var topTimeMillis: Long = 0L

    /**
     * 二级入口
     */
    var secondary: Boolean = false

    /**
     * 未读数
     */
    var unreadCount = 0

    /**
     * A9时的App未读数
     */
    var appUnreadCount = 0

    /**
     * 输入框内容
     */
    var inputText: String = ""

    /**
     * 全量已读时间
     */
    var readAllTime: Long = 0L

    /**
     * 设置信息
     */
    var settings: RealmDictionary<String> = RealmDictionary()


    /**
     * True only for the private, group and group_message types. a9 and any other type give false.
     */
    val fromRong: Boolean
        get() = conversationType == Type_Private || conversationType == Type_Group || conversationType == Type_System

    fun save() {
        // The key must exist before copyToRealmOrUpdate, which replaces any stored row with the
        // same key.
        buildPrimaryKey()
        autoClose(config) {
            it.copyToRealmOrUpdate(this)
        }
    }

    fun buildPrimaryKey() {
        // Only fills a blank key. For example, targetId "42" with type "group" gives "42group";
        // later changes to either field leave the key unchanged.
        if (primaryKey.isBlank()) {
            primaryKey = "${targetId}${conversationType}"
        }
    }
}
