/*
 * Gives Java callers static entry points that forward each message, wrapped in a lambda, to the
 * matching log function.
 */
package com.rentedex.common.log

import kotlin.jvm.JvmStatic

@Deprecated(message = "this is for legacy java code only,don't use in kotlin")
object LogUtils {
    /**
     * JvmOverloads adds a Java overload that takes only msg, with tag set to the empty string.
     */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String = "", msg: String) {
        logW(tag) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun v(tag: String = "", msg: String) {
        logV(tag) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String = "", msg: String) {
        logD(tag) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String = "", msg: String) {
        logI(tag) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String = "", msg: String) {
        logE(tag) { msg }
    }
}
