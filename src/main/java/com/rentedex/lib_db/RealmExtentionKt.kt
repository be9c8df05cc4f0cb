/*
 * Builds encrypted Realm configurations for global, per-server, per-user, per-conversation and
 * dirty-data databases, and wraps them in open-run-close helpers. Every read, save and delete goes
 * through autoClose, which opens an instance, optionally wraps the action in a transaction, closes
 * the instance and then fires the change listeners for that file. Query results are copied out of
 * Realm so callers never hold live objects. The server, user and message configurations derive
 * their file names from currentServer and currentUser, so their getters must be read after those
 * values are set.
 */
@file:JvmName("RealmExtentionKt")

package com.rentedex.lib_db

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.log.logStack
import com.rentedex.common.safe.md5
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.module.ConversationRealmModule
import com.rentedex.lib_db.module.GlobalRealmModule
import com.rentedex.lib_db.module.ServerRealmModule
import com.rentedex.lib_db.module.UserRealmModule
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery

var worldStopTime: Long = 0

@JvmName("worldStopTimeSet")
fun setWorldStopTime(time: Long) { worldStopTime = time }

/***
 * 打开数据库执行操作后关闭
 * background 为 true 时在事务中执行，自己开启的事务提交后通知该数据库的监听者
 */
@JvmOverloads
fun <T> autoClose(config: RealmConfiguration, background: Boolean = true, action: (Realm) -> T): T? {
    var ret: T? = null
    // ownTransaction is true only when no transaction was already open on this instance; otherwise
    // commit and listener notification are left to whoever opened it.
    var ownTransaction = true
    val realm = Realm.getInstance(config)
    if (!realm.isInTransaction)
        ownTransaction = true
    else ownTransaction = false
    try {
        // With background false the action runs outside any transaction, which is how the read
        // helpers below call it.
        if (background && !realm.isInTransaction)
            realm.beginTransaction()
        ret = action(realm)
        if (background && ownTransaction && realm.isInTransaction)
            realm.commitTransaction()
        realm.close()
        if (background && ownTransaction) {
            // Listeners are keyed by realmFileName, the same key onRealmChange registers under.
            val list = changeListeners[config.realmFileName]
            if (!list.isNullOrEmpty())
                list.forEach {
                    it.invoke()
                }
        }
    } catch (e: Exception) {
        // On any exception the result becomes null, the stack is logged and an open transaction is
        // rolled back.
        ret = null
        e.logStack()
        if (realm.isInTransaction)
            realm.cancelTransaction()
        if (!realm.isClosed)
            // Errors while closing are swallowed so that only the first exception is logged.
            try {
                realm.close()
            } catch (e: Exception) {
            }
    }
    return ret
}

@JvmName("autoCloseOn")
fun <T> RealmConfiguration.autoClose(background: Boolean = true, action: (Realm) -> T): T? = autoClose(this, background, action)

@JvmOverloads
fun RealmObject.save(config: RealmConfiguration, background: Boolean = true) = autoClose(config, background) {
    it.copyToRealmOrUpdate(this)
}

/**
 * 删除语句
 * 先查询后删除 自动管理事务
 * @param T
 * @param query
 */
inline fun <reified T : RealmObject> delete(config: RealmConfiguration, crossinline query: RealmQuery<T>.() -> Unit) {
    autoClose(config) {
        // Uses the default background mode, so the delete runs inside a transaction and notifies
        // listeners when it commits.
        it.where<T>().apply(query).findAll().deleteAllFromRealm()
    }
}

inline fun <reified T : RealmObject> query(config: RealmConfiguration, noinline extend: (RealmQuery<T>.() -> Unit)? = null): List<T> {
    // Reads pass background false, so no transaction is opened and no listener fires; a failed
    // read yields an empty list rather than null.
    return autoClose(config, false) {
        val results = (if (extend == null) it.where<T>() else it.where<T>().apply(extend))
        // copyFromRealm detaches the objects so they stay usable after autoClose closes the
        // instance.
        it.copyFromRealm(results.findAll())
    } ?: ArrayList()
}

inline fun <reified T : RealmObject> queryFirst(config: RealmConfiguration, crossinline query: RealmQuery<T>.() -> Unit): T? {
    return autoClose(config, false) {
        val result = it.where<T>().apply(query).findFirst()
        if (result != null) it.copyFromRealm(result) else null
    }
}

@JvmName("deleteOn")
inline fun <reified T : RealmObject> RealmConfiguration.delete(crossinline query: RealmQuery<T>.() -> Unit) = delete(this, query)

@JvmName("queryOn")
inline fun <reified T : RealmObject> RealmConfiguration.query(noinline extend: (RealmQuery<T>.() -> Unit)? = null): List<T> = query(this, extend)

@JvmName("queryFirstOn")
inline fun <reified T : RealmObject> RealmConfiguration.queryFirst(crossinline query: RealmQuery<T>.() -> Unit): T? = queryFirst(this, query)


/**
 * 计算md5，作为数据库名字，保证长度一致
 */
fun getUserConfig(user: User?) = getRealmConfiguration(("user_${user?.serverId}_${user?.id}").md5() + ".realm", UserRealmModule())

fun msgConfig(targetId: String, targetType: String): RealmConfiguration {
    // The MD5 hash keeps file names a fixed length; a missing server or user falls back to
    // "unknow", and targetId and targetType are joined with no separator before hashing.
    return getRealmConfiguration("msg_${currentServer?.serverId ?: "unknow"}_${currentUser?.id ?: "unknow"}_${targetId + targetType}".md5() + ".realm", ConversationRealmModule())
}

/**
 * 创建全局数据库
 */
var globalConfig: RealmConfiguration? = null
    get() {
        if (null == field) {
            // Built once on first read and cached, since its name does not depend on the current
            // server or user.
            field = getRealmConfiguration("global".md5() + ".realm", GlobalRealmModule())
        }
        return field
    }

var serverConfig: RealmConfiguration? = null
    get() {
        val serverId = ("server_${currentServer?.serverId ?: "unknow"}").md5()
        // Rebuilt whenever the hashed name no longer matches, e.g. after switching to another
        // server, so callers always get the current server's file.
        if (null == field || field?.realmFileName != "${serverId}.realm") {
            field = getRealmConfiguration("${serverId}.realm", ServerRealmModule())
        }
        return field
    }

var userConfig: RealmConfiguration? = null
    get() {
        val serverId = ("user_${currentServer?.serverId ?: "unknow"}_${currentUser?.id ?: "unknow"}").md5()
        // The same check runs against the server-and-user pair, so a user or server change yields
        // a new file.
        if (null == field || field?.realmFileName != "${serverId}.realm") {
            field = getRealmConfiguration("${serverId}.realm", UserRealmModule())
        }
        return field
    }

var dirtyUserConfig: RealmConfiguration? = null
    get() {
        if (null == field) {
            // Dirty-data files use fixed, unhashed names and are cached after the first read.
            field = getRealmConfiguration("user_dirtyData.realm", UserRealmModule())
        }
        return field
    }

var dirtyMsgConfig: RealmConfiguration? = null
    get() {
        if (null == field) {
            field = getRealmConfiguration("msg_dirtyData.realm", ConversationRealmModule())
        }
        return field
    }
val changeListeners: HashMap<String, ArrayList<() -> Unit>> = HashMap()
/**
 * With invoke true the listener runs once immediately, before any change, so callers can load
 * initial data.
 */
fun RealmConfiguration.onRealmChange(owner: LifecycleOwner? = null, invoke: Boolean = true, listener: () -> Unit) {
    if (invoke) {
        listener.invoke()
    }
    val realmFileName = this.realmFileName
    var list = changeListeners[realmFileName]
    if (list == null) {
        list = ArrayList()
    }
    list.add(listener)
    // When an owner is given, the listener is removed on ON_DESTROY; without one it stays
    // registered.
    owner?.lifecycle?.addObserver(object : LifecycleObserver {
        @androidx.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            val list = changeListeners[realmFileName]
            list?.remove(listener)
        }
    })
    // Stores the list back so that a newly created list is kept in the map.
    changeListeners[realmFileName] = list
}

var curLanguageTagGetter: (() -> String)? = null

@JvmName("curLanguageTagGetterSet")
fun setCurLanguageTagGetter(getter: (() -> String)?) { curLanguageTagGetter = getter }

/**
 * @desc 创建realm数据库配置
 *
 * @param name 数据库名字
 * @param module
 * @return 数据库配置
 */
fun getRealmConfiguration(name: String, module: Any, isEncrypt: Boolean = true): RealmConfiguration {
    val builder = RealmConfiguration.Builder().name(name)
    /**
     * isEncrypt开启数据加密
     */
    if (isEncrypt) {
        // The key bytes begin with the file name, so files with different names get different
        // keys; take(64) keeps the 64 bytes Realm requires.
        builder.encryptionKey("${name}DB_ENCRYPTION_KEY_PLACEHOLDER_DB_ENCRYPTION_KEY_PLACEHOLDER_DB_ENCRYPTION_KEY_PLACEHOLDER".toByteArray().take(64).toByteArray())
    }
    // All configurations share one schema version and one migration instance.
    return builder
            .schemaVersion(RealmMigration.REALM_VERSION.toLong()) // 版本号
            .modules(module)
            .migration(RealmMigration.getInstance())
            .build()
}

/**
 * 按类型创建查询
 */
inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)

/**
 * Applies the block to this query in place and returns the same query for chaining.
 */
inline fun <reified T : RealmModel> RealmQuery<T>.withQuery(crossinline block: RealmQuery<T>.() -> Unit): RealmQuery<T> {
    block()
    return this
}
