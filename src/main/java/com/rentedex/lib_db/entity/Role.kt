/*
 * Defines the base for chat participants (users, groups, a9) bound to a server, whose name may be
 * a JSON map of per-language names that later assignments merge into.
 */
package com.rentedex.lib_db.entity

import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.curLanguageTagGetter
import com.rentedex.lib_db.manager.currentServer

import io.realm.Realm

import java.io.Serializable

abstract class Role(
    var id: String,
    val type: TYPE = TYPE.User,
    val serverId: String = currentServer?.serverId ?: ""
) : Serializable {

    var name: String = ""
        set(value) {
            if (field == value) {
                return
            }
            // Once the stored name is JSON, a JSON value merges its keys in and a plain value goes
            // under the current language tag; e.g. {"en":"A"} set to "B" with tag zh becomes
            // {"en":"A","zh":"B"}. Without a tag getter the plain value replaces the map, and a
            // non-JSON stored name is simply replaced.
            var res = value
            // a JSON name holds one entry per language tag
            if (field.contains("{")) {
                val old = field.toJSONObject()
                if (res.contains("{")) {
                    val first = res.toJSONObject()
                    val iterator = first.keys()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        old.put(next, first.getString(next))
                    }
                    res = old.toJson()
                } else {
                    curLanguageTagGetter?.invoke()?.let { tag ->
                        old.put(tag, res)
                        res = old.toJson()
                    }
                }
            }
            field = res
        }


    var portraitUrl: String = ""
    var timeStamp = 0L
    var isEnable = true
    var invalidTime: Long = 0
    var final = false // 是否是最终状态
    val i18nName
        get() = name.i18n()

    abstract fun fill(): Role?
    abstract fun save()
    abstract fun saveIntrans(intrans: Realm)

    enum class TYPE(val value: String) {
        User("private"), Group("group"), A9("a9")
    }

    companion object {
        const val TAG_ERROR = "ERROR"
        const val TAG_FINAL = "FINAL"

        /**
         * Any unrecognised string, including "private", maps to User.
         */
        fun typeOf(string: String): TYPE {
            return when (string) {
                TYPE.A9.value -> TYPE.A9
                TYPE.Group.value -> TYPE.Group
                else -> TYPE.User
            }
        }
    }
}
