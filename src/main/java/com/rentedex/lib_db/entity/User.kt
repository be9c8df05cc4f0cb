/*
 * Maps a user between this in-memory Role and its Realm UserRO row, keeping the phone number
 * encrypted at rest. fill looks up the row by id, copies it out of Realm and overwrites this
 * object's fields, decrypting the phone number; save and saveIntrans build a fresh UserRO from the
 * fields, encrypting the phone number, and upsert it. Two cached DESede ciphers, one decrypting
 * and one encrypting, are built lazily from one key string kept in private preferences. Because
 * both read that same string, a value written by saveIntrans can be read back by fill.
 */
package com.rentedex.lib_db.entity

import android.content.Context
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.safe.decode
import com.rentedex.common.safe.encode
import com.rentedex.common.utils.i18n
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.UserRO
import com.rentedex.lib_db.manager.currentServer

import io.realm.Realm

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * serverId defaults to the current server's id, or empty when no server is set.
 */
open class User(id: String, serverId: String = currentServer?.serverId.orEmpty()) :
        Role(id, Role.TYPE.User, serverId) {
    var phoneNumber: String = "" //电话号码
    var postName: String = "" //职位
    var org2path: String = ""
    var tenantId: String = ""

    override fun fill(): User? {
        // copyFromRealm gives a detached copy, so its fields stay readable after autoClose closes
        // the realm; when no row matches id the chain yields null and this object is left
        // unchanged.
        return autoClose(UserRO.config, false) { realm ->
            realm.where(UserRO::class.java).equalTo("userId", id).findFirst()?.let { ro ->
                realm.copyFromRealm(ro)
            }
        }?.let {
            name = it.name
            portraitUrl = it.portraitUrl
            postName = it.postName
            org2path = it.org2path
            timeStamp = it.timeStamp
            tenantId = it.tenantId
            // The lambda clears the cached cipher so the next access to the getter rebuilds it.
            phoneNumber = it.phoneNumber.decode(phoneNumberDCipher) { phoneNumberDCipher = null }
            this
        }
    }

    /**
     * Falls back to this unfilled instance when no stored row exists.
     */
    fun fillOrThis(): User = fill() ?: this

    override fun save() {
        autoClose(UserRO.config) {
            saveIntrans(it)
        }
    }

    /**
     * Takes a caller's realm so several saves can share one write transaction, which
     * copyToRealmOrUpdate requires.
     */
    override fun saveIntrans(realm: Realm) {
        if (tenantId.isBlank()) {
            // A blank tenant takes the current user's tenant, and stays empty if there is no
            // current user.
            tenantId = currentUser?.tenantId.orEmpty()
        }
        val ro = UserRO()
        val gname = name.i18n()
        ro.name = gname
        ro.portraitUrl = portraitUrl
        ro.userId = id
        ro.timeStamp = timeStamp
        ro.phoneNumber = phoneNumber.encode(phoneNumberECipher) { phoneNumberECipher = null }
        ro.tenantId = tenantId
        ro.postName = postName
        ro.org2path = org2path
        // Upserts by UserRO's primary key, replacing an existing row instead of failing on a
        // duplicate.
        realm.copyToRealmOrUpdate(ro)
    }

    companion object {
        /**
         * Sixteen random bytes become 32 lowercase hex chars, two per byte; as a key,
         * DESedeKeySpec reads the first 24 of those 32 bytes.
         */
        fun randomKeyString(): String {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            return bytes.joinToString("") { "%02x".format(it) }
        }

        /**
         * Built on first read and cached until set back to null.
         */
        var phoneNumberDCipher: Cipher? = null
            get() {
                if (field == null) { //初始化DESede算法，并设置Key，设置填充方式，设置偏移向量
                    field = Cipher.getInstance("desede/CBC/PKCS5Padding")
                    field?.apply {
                        val keyFactory = SecretKeyFactory.getInstance("desede")
                        val prefs = BaseApplication.instance.applicationContext
                            .getSharedPreferences("def", Context.MODE_PRIVATE)
                        // the key is generated once and kept in the preferences
                        if (prefs.getString("Unicode", "").isNullOrEmpty()) {
                            prefs.edit().putString("Unicode", randomKeyString()).apply()
                        }
                        val key = keyFactory.generateSecret(
                            DESedeKeySpec((prefs.getString("Unicode", "") ?: "").toByteArray())
                        )
                        if (prefs.getString("Unicode", "").isNullOrEmpty()) {
                            prefs.edit().putString("Unicode", randomKeyString()).apply()
                        }
                        // The IV is the first 8 chars of the same stored string; substring(0, 8)
                        // needs the string to hold at least 8 chars.
                        init(
                            Cipher.DECRYPT_MODE,
                            key,
                            IvParameterSpec(
                                (prefs.getString("Unicode", "")
                                    ?: "").substring(0, 8).toByteArray()
                            )
                        )
                    }
                }
                return field
            }

        /**
         * Mirrors the decrypting getter with ENCRYPT_MODE, using the same preference string for
         * key and IV.
         */
        var phoneNumberECipher: Cipher? = null
            get() {
                if (field == null) { //初始化DESede算法，并设置Key，设置填充方式，设置偏移向量
                    field = Cipher.getInstance("desede/CBC/PKCS5Padding")
                    field?.apply {
                        val keyFactory = SecretKeyFactory.getInstance("desede")
                        val prefs = BaseApplication.instance.applicationContext
                            .getSharedPreferences("def", Context.MODE_PRIVATE)
                        // the key is generated once and kept in the preferences
                        if (prefs.getString("Unicode", "").isNullOrEmpty()) {
                            prefs.edit().putString("Unicode", randomKeyString()).apply()
                        }
                        val key = keyFactory.generateSecret(
                            DESedeKeySpec((prefs.getString("Unicode", "") ?: "").toByteArray())
                        )
                        if (prefs.getString("Unicode", "").isNullOrEmpty()) {
                            prefs.edit().putString("Unicode", randomKeyString()).apply()
                        }
                        init(
                            Cipher.ENCRYPT_MODE,
                            key,
                            IvParameterSpec(
                                (prefs.getString("Unicode", "")
                                    ?: "").substring(0, 8).toByteArray()
                            )
                        )
                    }
                }
                return field
            }
    }
}
