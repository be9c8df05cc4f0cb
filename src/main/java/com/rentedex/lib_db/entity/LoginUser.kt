/*
 * Persists the signed-in user as a JSON snapshot in a Realm record keyed by user ID, after saving
 * the base User part through the superclass. Loading reads that record, rebuilds the object from
 * its data and then runs the superclass fill. One record can be flagged current, and coverCurrent
 * moves that flag and resets the cached currentUser.
 */
package com.rentedex.lib_db.entity

import com.rentedex.common.safe.decode
import com.rentedex.common.safe.encode
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.LoginUserRO
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.save
import io.realm.kotlin.where
import org.json.JSONObject
import java.io.Serializable

class LoginUser(id: String = "", serverId: String = currentServer?.serverId ?: "") : User(id, serverId) {

    var isAdmin: Boolean = false
    var isSetVerify: Boolean = false
    var is_refresh_token: Boolean = false
    var orgId: String = ""
    var orgName: String = ""
    var departmentId: String = ""
    var tenantName: String = ""
    var useTenantCode: String = ""
    var checksumIcon: String = ""
    var finger: LockSet = LockSet()
    var gesture: GestureLockSet = GestureLockSet()

    /**
     * 非空时同时记入备份账号
     */
    var loginName: String = ""
        set(value) {
            field = value
            // A blank name leaves the previous backup untouched, so the backup keeps the last
            // non-blank login name.
            if (value.isNotBlank()) backupLoginName = value
        }
        get() = field
    var userPassword: String = ""
        get() = field.decode()
        set(value) {
            field = value.encode()
            // Copies the already encoded field, so the backupPassword getter decodes it back to
            // the same plain text; blank input leaves the backup as it was.
            if (value.isNotBlank()) backupPassword = field
        }
    var backupPassword: String = ""
        get() = field.decode()
        private set
    var backupLoginName: String = ""
        private set

    var loginFrom: String = ""
    var userType: String = ""
    var roleCode: String = ""
    /**
     * 关联外单位ID
     */
    var outsideOrgId: String = ""

    /**
     * 根据用户ID，去获取指定用户信息
     */
    override fun fill() : LoginUser? {
        val ro = autoClose(LoginUserRO.config, false) { realm ->
            val query = realm.where<LoginUserRO>()
            query.equalTo("userId", this@LoginUser.id)
            query.findFirst()?.let { realm.copyFromRealm(it) }
        }
        // Returns null when no record has this ID; otherwise the stored JSON becomes a new
        // LoginUser, and the superclass fill then runs on that object.
        return ro?.data?.toObj(LoginUser::class.java, false)?.fillSuper()
    }

    // 设置为当前登录用户
    // @param current true：设置为当前登录用户；false：清除；null：不设置
    private fun setCurrent(current: Boolean? = null, strong: Boolean = true) {
        super.save()

        val ro: LoginUserRO = autoClose(LoginUserRO.config, false) { realm ->
            val query = realm.where<LoginUserRO>()
            query.equalTo("userId", this@LoginUser.id)
            query.findFirst()?.let { realm.copyFromRealm(it) }
        } ?: LoginUserRO().apply { userId = this@LoginUser.id }
        // With null, an existing record keeps its flag, so a plain save() never changes which user
        // is current.
        current?.let { ro.isCurrent = it }
        ro.data = this.toJson()
        ro.save(LoginUserRO.config, strong)
    }

    override fun save() {
        this.setCurrent()
    }

    private fun fillSuper() : LoginUser? = super.fill() as? LoginUser?

    fun coverCurrent() {
        // Clears the flag on every record before marking this one, leaving this user as the one
        // flagged record.
        autoClose(LoginUserRO.config) {
            val all = it.where<LoginUserRO>().equalTo("isCurrent", true)
            val currentUsers = all.findAll()
            currentUsers?.forEach { user -> user.isCurrent = false }
        }
        this.setCurrent(true)
        // Drops the cached value so the next read of currentUser loads it again from storage.
        com.rentedex.lib_db.entity.currentUser = null
    }

    companion object {
        fun current(serverId: String = currentServer?.serverId ?: "") : LoginUser? {
            val ro = autoClose(LoginUserRO.config, false) { realm ->
                val query = realm.where<LoginUserRO>()
                query.equalTo("isCurrent", true)
                query.findFirst()?.let { realm.copyFromRealm(it) }
            }
            // Only the ID is taken from the flagged record, and fill() then loads the full object
            // by that ID.
            return ro?.let { LoginUser(it.userId, serverId).fill() }
        }
    }

    open class LockSet : Serializable {
        //手势密码和指纹，登录
        var login = false

        open fun merge(g: JSONObject) {
            // Keys absent from the JSON leave the current value unchanged.
            if (g.has("login")) login = g.optBoolean("login")
        }
    }
    class GestureLockSet : LockSet() {
        var gesturePath = true
        var password: String = ""
            set(value) {
                field = value.encode()//encode 方法扩展将字符串转为密文
                // A blank password or the FORGET marker also turns off gesture login.
                if (value.isBlank() || value == "FORGET") login = false
            }
            get() = field.decode()//decode 方法扩展将字符串转为明文

        override fun merge(g: JSONObject) {
            super.merge(g)
            if (g.has("gesturePath")) gesturePath = g.optBoolean("gesturePath")
        }
    }
}
