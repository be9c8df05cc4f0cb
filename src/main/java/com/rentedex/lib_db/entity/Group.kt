/*
 * A Role of type Group that mirrors GroupRO rows, defaulting serverId to the current server's id
 * or "". fill() looks up the row by groupId, copies its columns into this object and returns it,
 * or returns null when there is no row. fillOrThis() returns this in both cases. save() opens the
 * realm and delegates to saveIntrans(), which writes through copyToRealmOrUpdate, so the realm it
 * is given must be in a write transaction.
 */
package com.rentedex.lib_db.entity

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.GroupRO
import com.rentedex.lib_db.manager.getCurrentServer
import io.realm.Realm

class Group(id: String = "", serverId: String = getCurrentServer()?.serverId ?: "") : Role(id, Role.TYPE.Group, serverId) {
    var groupType = GroupType.ORDINARY
    var ownerId = ""
    var count = 0

    override fun fill(): Group? {
        return GroupRO.getConfig().autoClose(false) {
            it.where(GroupRO::class.java).run {
                equalTo("groupId", this@Group.id)
                findFirst()
            }?.run {
                it.copyFromRealm(this)
            }
        }?.run {
            // Inside run, unqualified names read the detached GroupRO, while this@Group is the
            // object being filled. The row's updateTime becomes timeStamp.
            this@Group.name = name
            this@Group.portraitUrl = portraitUrl
            this@Group.ownerId = ownerId
            this@Group.timeStamp = updateTime
            this@Group.count = count
            // A null stored type falls back to ORDINARY, but an unrecognised string makes valueOf
            // throw IllegalArgumentException.
            this@Group.groupType = groupType?.let { GroupType.valueOf(it) } ?: GroupType.ORDINARY
            this@Group
        }
    }

    fun fillOrThis(): Group {
        return fill() ?: this
    }


    override fun save() {
        GroupRO.getConfig().autoClose {
            saveIntrans(it)
        }
    }

    override fun saveIntrans(realm: Realm) {
        val ro = GroupRO().apply {
            name = this@Group.name
            portraitUrl = this@Group.portraitUrl
            groupId = this@Group.id
            // A blank ownerId is not assigned, so the record keeps GroupRO's default for that
            // field.
            if (!this@Group.ownerId.isBlank()) {
                ownerId = this@Group.ownerId
            }
            updateTime = this@Group.timeStamp
            count = this@Group.count
            // The enum name is stored, matching the valueOf read in fill.
            groupType = this@Group.groupType.name
        }
        realm.copyToRealmOrUpdate(ro)
    }

    enum class RoleType(val value: String) {
        GROUP_OWNER("OWNER"),
        GROUP_MANAGER("ADMIN"),
        GROUP_MEMBER("MEMBER"),
        GROUP_GUEST("VISITOR")
    }

    enum class GroupType {
        ORDINARY,//普通群组
        DEPARTMENT//部门群组
    }
}
