/*
 * Global, replaceable hook that maps a Context to a localized one; by default it returns the
 * context unchanged.
 */
package com.rentedex.biometric

import android.content.Context

/**
 * 国际化处理的环境接口类
 */
interface LanguageContextGetter {
    fun get(context: Context): Context

    companion object {
        /**
         * Mutable and shared, so assigning a new getter changes every later companion get call.
         */
        var getter: LanguageContextGetter = object : LanguageContextGetter {
            override fun get(context: Context): Context {
                return context
            }
        }

        fun get(context: Context): Context {
            return getter.get(context)
        }
    }
}
