package com.rentedex.lib_a9im

import androidx.lifecycle.LifecycleOwner
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.RongConversationOperator
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.entity.SearchAllMessage
import com.rentedex.lib_db.entity.Role
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * The global search: contacts, groups and app messages from the local store (AppSearchManager), chat records from
 * the IM message store. Pages hold PAGE_SIZE items; contacts, groups and app messages count pages from 1 (as their
 * screens ask), chat records from 0.
 */
object SearchMessageRequests {
    private const val PAGE_SIZE = 20

    private fun SearchAllMessage.page(page: Int) = SearchAllMessage(
        type, json.subList(((page - 1) * PAGE_SIZE).coerceIn(0, json.size), (page * PAGE_SIZE).coerceIn(0, json.size))
    )

    fun searchMember(key: String, page: Int): FlowAble<SearchAllMessage> =
        FlowAble.create(Dispatchers.IO) { AppSearchManager.getUsers(key).page(page) }

    fun searchGroupName(key: String, page: Int): FlowAble<SearchAllMessage> =
        FlowAble.create(Dispatchers.IO) { AppSearchManager.getGroups(key).page(page) }

    fun searchCtpMessage(key: String, page: Int): FlowAble<SearchAllMessage> =
        FlowAble.create(Dispatchers.IO) { AppSearchManager.getCtpMessage(key).page(page) }

    /** One row per conversation with matching messages: its first match, the count and a summary. */
    fun searchChatMessage(key: String, page: Int): FlowAble<SearchAllMessage> =
        RongConversationOperator.searchMergeMessage(key, page, PAGE_SIZE, page == 0).next { list ->
            SearchAllMessage(3, list.map { it.toJsonContent() }.toMutableList())
        }

    /** The matching messages of one conversation. */
    fun searchChatDetailsMessage(key: String, targetId: String, type: String, page: Int): FlowAble<List<JsonContent>> =
        RongConversationOperator.searchMessage(key, page, PAGE_SIZE, targetId, type).next { list ->
            list.map { it.toJson().toJSONObject().put("showText", it.content.getContentSummary()).toJsonContent() }
        }

    /** The first page of every kind: 1 contacts, 2 groups, 3 chat records, 4 app messages. */
    fun searchAll(key: String, owner: LifecycleOwner?): FlowAble<List<SearchAllMessage>> =
        FlowAble.all(
            arrayListOf(searchMember(key, 1), searchGroupName(key, 1), searchChatMessage(key, 0), searchCtpMessage(key, 1)),
            Dispatchers.IO
        ).with(owner).next { results -> results.map { it as SearchAllMessage } }

    private fun JSONObject.toJsonContent() = JsonContent(
        targetId = optString("targetId"),
        type = Role.TYPE.values().firstOrNull { it.value == optString("type") } ?: Role.TYPE.User,
        targetType = optString("type"),
        targetName = optString("targetName"),
        count = optInt("count"),
        showText = optString("showText"),
        sentTime = optLong("sentTime"),
        messageId = optString("messageUId"),
        msg = this
    )
}
