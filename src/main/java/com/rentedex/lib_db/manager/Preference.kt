/*
 * A property delegate that keeps one value in the private SharedPreferences file FileConfig, under
 * the key held in string. Reads choose the getter from the runtime type of default, so default
 * must be a Long, String, Int, Boolean or Float, or getValue throws IllegalArgumentException.
 * Writes choose the putter from the type of the value being stored.
 */
package com.rentedex.lib_db.manager

import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.net.URLEncoder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(val context: Context, val string: String, val default: T) :
    ReadWriteProperty<Any?, T> {

    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("FileConfig", Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(default) {
            when (this) {
                is Long -> prefs.getLong(string, this)
                is String -> prefs.getString(string, this)
                is Int -> prefs.getInt(string, this)
                is Boolean -> prefs.getBoolean(string, this)
                is Float -> prefs.getFloat(string, this)
                else -> throw IllegalArgumentException("This type can not be saved")
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        var editor = prefs.edit()
        when (value) {
            is Long -> editor.putLong(string, value)
            is String -> editor.putString(string, value)
            is Int -> editor.putInt(string, value)
            is Boolean -> editor.putBoolean(string, value)
            is Float -> editor.putFloat(string, value)
            else -> {
                // 其他类型序列化后以字符串保存
                var arrayOutputStream = ByteArrayOutputStream()
                var objectOutputStream = ObjectOutputStream(arrayOutputStream)
                objectOutputStream.writeObject(value)
                // Other types are Java-serialized, and the bytes are decoded as ISO-8859-1, which
                // maps each byte to exactly one character. The result is URL-encoded as UTF-8 and
                // stored as a String. The value must be Serializable, or writeObject throws.
                var res_str = URLEncoder.encode(arrayOutputStream.toString("ISO-8859-1"),"UTF-8")
                objectOutputStream.close()
                arrayOutputStream.close()
                editor.putString(string , res_str)
            }
        }.apply()
    }

}
