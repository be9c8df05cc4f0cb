/*
 * Keeps URLs, tokens and other strings in an encrypted SharedPreferences file, named "urls" by
 * default, behind one process-wide instance. The master key and file are created lazily on first
 * use. Only the name and context from the first getInstance call are used.
 */
package com.rentedex.comi.common.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class UrlsSecurityUtil private constructor(
    context: Context,
    prefsName: String
) {

    private val sharedPreferences by lazy {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        EncryptedSharedPreferences.create(
            context,
            prefsName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // 保存URL或Token
    fun saveTokenOrUrl(key: String, token: String) {
        // Writes to the same key space as saveCommonInfo, so a key saved through either method can
        // be overwritten by the other.
        sharedPreferences.edit().putString(key, token).apply()
    }

    // 获取URL或Token
    fun getTokenOrUrl(key: String): String? {
        // Absent keys return "" here but null from getCommonInfo, so a check for missing data must
        // use the matching getter.
        return sharedPreferences.getString(key, "")
    }

    // 保存通用信息
    fun saveCommonInfo(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    // 获取通用信息
    fun getCommonInfo(key: String): String? {
        return sharedPreferences.getString(key,null)
    }


    companion object {
        @Volatile private var instance: UrlsSecurityUtil? = null

        @JvmStatic
        fun getInstance(context: Context, prefsName: String = "urls"): UrlsSecurityUtil {
            return instance ?: synchronized(this) {
                instance ?: UrlsSecurityUtil(context.applicationContext, prefsName).also { instance = it }
            }
        }
    }
}
