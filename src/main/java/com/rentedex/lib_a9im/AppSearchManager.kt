/*
 * Runs local keyword searches over Realm data for users, groups and app messages, and turns each
 * hit into a JsonContent inside a SearchAllMessage. Each public getter opens its Realm through
 * autoClose and hands it to a private search function, so the Realm objects are read only inside
 * that block. Users match by pinyin forms or raw name within the current tenant, and groups match
 * by a case-sensitive name prefix. Messages match by title across the separate message Realm of
 * each a9 conversation, and the hits are gathered into one shared list.
 */
package com.rentedex.lib_a9im

import com.rentedex.common.utils.i18n
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.getMsg
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.entity.SearchAllMessage
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.GroupRO
import com.rentedex.lib_db.entityrealm.MsgRO
import com.rentedex.lib_db.entityrealm.UserRO
import io.realm.Case
import io.realm.Realm
import io.realm.kotlin.where
import io.rong.imkit.tools.CharacterParser
import java.util.Locale
import java.util.regex.Pattern

object AppSearchManager {

    //以下代码是应用搜索
    private val p = Pattern.compile("[a-zA-Z]+")


    //中文搜索人员
    private fun searchUsers(keyWord: String, r: Realm): SearchAllMessage? {
        val query = r.where(UserRO::class.java)
        val user = getCurrentUser()
        // Only users with the same tenantId as the current user are read.
        val userROS = query.equalTo("tenantId", user?.tenantId).findAll()
        if (userROS != null) {
            val ud = ArrayList<UserRO>()
            for (uro in userROS) {
                val id = uro.userId
                // A record with a blank userId is deleted from the Realm and skipped instead of
                // being returned.
                if (id.isBlank()) {
                    uro.deleteFromRealm()
                    continue
                }
                var find = false
                // snp holds two forms of the name from CharacterParser: the first is searched with
                // the keyword as a quoted, case-insensitive literal, and the second for the
                // uppercased keyword as a substring.
                val snp = CharacterParser.getInstance().getSellingAnPinyin(uro.name)
                if (snp != null) {
                    val p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE)
                    if (p.matcher(snp[0].uppercase(Locale.getDefault())).find()) {
                        find = true
                    } else {
                        val pinyin = snp[1].uppercase(Locale.getDefault())
                        if(pinyin.indexOf(keyWord.uppercase(Locale.getDefault()))!=-1){
                            find = true
                        }
                    }
                }

                // When neither pinyin form matches, the raw name is searched case-sensitively, so
                // a keyword typed in the name's own characters still finds the user.
                if (!find) {
                    //匹配不上拼音，查询原始名字。
                    find = uro.name?.indexOf(keyWord) != -1
                }
                if (find) {
                    ud.add(uro)
                }
            }
            val jsonContentList = ArrayList<JsonContent>(ud.size)
            for (user in ud) {
                jsonContentList.add(JsonContent(keyWord,user.userId, name = user.name,
                    post = user.postName, org2path = user.org2path))
            }
            return SearchAllMessage(1, jsonContentList)
        }
        return null
    }



    //搜索群组
    private fun searchGroups(
        keyWord: String, r: Realm
    ): SearchAllMessage? {
        // The like pattern makes this a case-sensitive prefix match: keyword "Dev" finds a group
        // named "Dev Team" but not "My Dev".
        val groupROS = r.where(GroupRO::class.java).like("name", "$keyWord*", Case.SENSITIVE).findAll()
        if (groupROS != null) {
            val jsonContentList = ArrayList<JsonContent>(groupROS.size)

            for (group in groupROS) {
                jsonContentList.add(
                    JsonContent(
                               keyWord,
                               group.groupId,
                               group.name,
                               image = group.portraitUrl,
                               num = group.count
                               )
                )
            }
            return SearchAllMessage(2, jsonContentList)
        }
        return null
    }


    private fun searchMessages(
        keyWord: String, jsonContentList: ArrayList<JsonContent>, r: Realm
    ): List<Boolean>? {
        val query = r.where<MsgRO>()

        val allMsg = query.findAll()
        if (allMsg != null) {
            //转换
            val msgList = ArrayList<Msg<*>>(allMsg.size)
                for (ro in allMsg) {
                    msgList.add(ro!!.getMsg())
                }
                // Every stored message is converted and scanned in memory, and content that is not
                // an AppMsg becomes null and is dropped by the title filter.
                val appList = ArrayList(msgList.map { it.content as? AppMsg })
                val list = ArrayList(appList.filter { it?.title?.contains(keyWord)==true })
                // The returned list holds only the add results; the matches reach the caller
                // through jsonContentList.
                return list.map {
                    jsonContentList.add(
                        JsonContent(
                               keyWord,
                               title = it?.title ?: "",
                               messageTime = it?.messageTime ?: 0,
                               senderName = it?.senderName?.i18n() ?: "",
                               mobileOpenUrl = it?.mobileOpenUrl ?: "",
                               messageId = it?.messageId ?: ""
                               )
                    )
                }
        }
        return null
    }


    private fun searchConversations(
        keyWord: String, jsonContentList: ArrayList<JsonContent>, r: Realm
    ) {
        val allConversations = r.where(ConversationRO::class.java)
            .equalTo("conversationType", "a9").findAll()
        if (allConversations != null) {
            // Each a9 conversation except the "OTHER" target is searched in its own message Realm,
            // opened from MsgRO.getConfig and closed after its search.
            allConversations.filter { it.targetId != "OTHER" }.forEach { co ->
                autoClose(MsgRO.getConfig(co.targetId, "a9")) {
                    searchMessages(keyWord, jsonContentList, it)
                }
            }
        }
    }


    fun getUsers(key: String, pageSize: Int = 20): SearchAllMessage {
        // A null from searchUsers becomes an empty type-1 result, so callers never receive null.
        return autoClose(UserRO.config) {
            return@autoClose searchUsers(key, it)
        } ?: SearchAllMessage(1, mutableListOf())
    }

    fun getGroups(key: String, pageSize: Int = 20): SearchAllMessage {
        return autoClose(GroupRO.config) {
            return@autoClose searchGroups(key, it)
        } ?: SearchAllMessage(2, mutableListOf())
    }

    fun getCtpMessage(key: String, pageSize: Int = 20): SearchAllMessage {
        val list = ArrayList<JsonContent>()
        autoClose(ConversationRO.config) {
            searchConversations(key, list, it)
        }
        // Both branches return type 4, and an empty search gets a new empty list instead of the
        // shared one.
        return if (list.size > 0) {
            SearchAllMessage(4, list)
        } else {
            SearchAllMessage(4, mutableListOf())
        }
    }
}
