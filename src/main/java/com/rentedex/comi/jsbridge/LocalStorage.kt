/*
 * Keeps values in one singleton map that every window reads and writes; a missing key reads as
 * null.
 */
package com.rentedex.comi.jsbridge

/**
 * 多窗口共享
 */
object LocalStorage {

    val storage = mutableMapOf<String, Any>()

    operator fun get(key: String): Any? {
        return storage[key]
    }

    operator fun set(key: String, value: Any) {
        storage[key] = value
    }


}
