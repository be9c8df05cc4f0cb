/*
 * Property delegate that reads and writes one key of the private FileConfig SharedPreferences. It
 * picks the typed getter or putter from the runtime type of the default or of the new value.
 */
package com.rentedex.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.net.URLEncoder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class GrayPreference<T>(val context: Context, val string: String, val default: T) :
    ReadWriteProperty<Any?, T> {

    companion object {
        /***
         *延期加载
         */
        private fun openPrefs(preference: GrayPreference<*>): SharedPreferences =
            preference.context.getSharedPreferences(
                "FileConfig", Context.MODE_PRIVATE
            )
    }

    /**
     * Opened lazily on the first read or write, so constructing the delegate does not touch
     * storage.
     */
    val prefs: SharedPreferences by lazy {
        openPrefs(this)
    }

    /***
     * 获取数据
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Branching on default means a null default or an unsupported type throws; for String, a
        // missing key returns the default.
        val res: Any? = when (default) {
            is Long -> getLong(string, default)
            is String -> getString(string, default)
            is Int -> getInt(string, default)
            is Boolean -> getBoolean(string, default)
            is Float -> getFloat(string, default)
            else -> throw  IllegalArgumentException("This type can not be saved")
        }
        res as T
    }

    /**
     * 保存数据
     */
    @SuppressLint("CommitPrefEdits")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        // The edit is committed with apply(), which writes to disk in the background.
        when (value) {
            is Long -> putLong(string, value)
            is String -> putString(string, value)
            is Int -> putInt(string, value)
            is Boolean -> putBoolean(string, value)
            is Float -> putFloat(string, value)
            else -> {
                // Other types are written with Java serialization: the bytes are turned into an
                // ISO-8859-1 string, URL-encoded as UTF-8 and stored as a string. The value must
                // be Serializable, or writeObject throws.
                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream =
                    ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(value)
                val serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8")
                objectOutputStream.close()
                byteArrayOutputStream.close()
                putString(string, serStr)
            }
        }.apply()
    }
}
