/*
 * Compares two strings by content, because Kotlin's == calls equals.
 */
package com.rentedex.a9common.utils

object StringUtil {
    /**
     * 这个方法需要确定仅仅是比较 地址是否一致
     */
    fun equals(s: String, s1: String): Boolean {
        return s == s1
    }
}
