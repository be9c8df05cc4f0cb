/*
 * Extends BaseApplication's companion to return its instance's application context.
 */
package com.rentedex.common.android

import android.content.Context

object AppContextUtils {
    fun BaseApplication.Companion.getAppContext(): Context {
        return instance.applicationContext
    }
}
