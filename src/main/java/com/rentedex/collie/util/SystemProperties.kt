package com.rentedex.collie.util

/** Reads a system property through android.os.SystemProperties (hidden API), or gives the default. */
object SystemProperties {
    fun get(key: String, default: String?): String? = try {
        val c = Class.forName("android.os.SystemProperties")
        (c.getMethod("get", String::class.java).invoke(null, key) as String).ifEmpty { default }
    } catch (e: Exception) {
        default
    }
}
