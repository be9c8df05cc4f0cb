/*
 * Stores strings in one encrypted SharedPreferences file behind a single process-wide instance.
 * getInstance builds that instance once from the application context. The AES-256-GCM master key
 * and the encrypted file are created only on the first save, read or clear, and every later call
 * reuses them.
 */
package com.rentedex.comi.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class JetpackSecurityUtil private constructor(
    context: Context,
    prefsName: String
) {
    val TAG = JetpackSecurityUtil::class.java.simpleName

    // 使用 Jetpack Security 库创建加密的 SharedPreferences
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

    // 存储令牌
    fun saveData(key: String, token: String) {
        sharedPreferences.edit().putString(key, token).apply()
    }

    // 获取令牌
    fun getData(key: String): String? {
        // A missing key yields an empty string rather than null, so callers see "" for data that
        // was never saved.
        return sharedPreferences.getString(key, "")
    }

    fun clear() {
        Log.d(TAG, "清理了本地的sharedPreferences")
        // Removes every key in this file, not only those written through saveData; apply writes to
        // disk asynchronously.
        sharedPreferences.edit().apply {
            clear()
            apply()
        }
    }
    companion object {
        @Volatile private var instance: JetpackSecurityUtil? = null

        @JvmStatic
        fun getInstance(context: Context, prefsName: String = "secure_prefs"): JetpackSecurityUtil {
            return instance ?: synchronized(this) {
                instance ?: JetpackSecurityUtil(context.applicationContext, prefsName).also { instance = it }
            }
        }
    }
}
