/*
 * Holds a process-wide Application; reading it before assignment throws.
 */
package com.rentedex.comi.common.android

import android.app.Application

open class BaseApplicationCommon {
    companion object {
        lateinit var instance: Application //程序的全局单例
    }
}
