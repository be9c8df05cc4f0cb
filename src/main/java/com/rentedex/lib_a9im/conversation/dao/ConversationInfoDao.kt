package com.rentedex.lib_a9im.conversation.dao

import androidx.lifecycle.MutableLiveData
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.lib_a9im.conversation.model.UIConversationInfo
import com.rentedex.lib_a9im.conversation.model.isRemind
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.push.utiles.ShortcutBadgerUtils

/**
 * The stored conversation list (ConversationRO): the main list and the secondary ("other") one, and the unread
 * total of the main list, shown on the message tab and the launcher badge once a source (IM or app messages) has
 * loaded.
 */
class ConversationInfoDao private constructor() {
    /** The IM conversations have loaded. */
    var imInit = false

    /** The app-message conversations have loaded. */
    var a9Init = false

    /** Unread messages of the main list's conversations that remind. */
    val unreadCount = MutableLiveData(0)

    /** The main list (first) or the secondary list, pinned first, then newest first. */
    @JvmOverloads
    fun getConfigurationListByPath(first: Boolean = true): List<ConversationRO> =
        autoClose(ConversationRO.config, false) { realm ->
            realm.copyFromRealm(realm.where(ConversationRO::class.java).equalTo("secondary", !first).findAll())
        }.orEmpty().sortedWith(
            compareByDescending<ConversationRO> { it.topTimeMillis }.thenByDescending { it.getLatestMsg().sentTime }
        )

    fun isExist(targetId: String, type: String): Boolean = autoClose(ConversationRO.config, false) { realm ->
        realm.where(ConversationRO::class.java).equalTo("targetId", targetId).equalTo("conversationType", type)
            .findFirst() != null
    } == true

    /** Counts the given main-list rows, or the stored main list. */
    @JvmOverloads
    fun updateUnreadCount(list: List<UIConversationInfo>? = null) {
        if (!imInit && !a9Init) return
        val total = list?.filter { it.isRemind }?.sumOf { it.unCount }
            ?: getConfigurationListByPath().filter { it.isRemind() }.sumOf { it.unreadCount }
        unreadCount.postValue(total)
        ShortcutBadgerUtils.setBadgerCount(BaseApplication.instance.applicationContext, total)
    }

    /** Forgets every stored conversation (another IM account). */
    fun drop() {
        autoClose(ConversationRO.config) { it.delete(ConversationRO::class.java) }
        imInit = false
        a9Init = false
        unreadCount.postValue(0)
    }

    companion object {
        private val dao = ConversationInfoDao()

        @JvmStatic
        fun getInstance(): ConversationInfoDao? = dao

        val instance: ConversationInfoDao?
            @JvmName("instance") get() = dao
    }
}
