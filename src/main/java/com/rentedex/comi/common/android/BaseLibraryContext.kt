/*
 * Stores the constructor's Context in a static field, but an overridden onCreate runs before that
 * field is assigned.
 */
package com.rentedex.comi.common.android

import android.content.Context

open class BaseLibraryContext(val ctx:Context) {
    init {
        onCreate()
        BaseLibraryContext.mContext = ctx
    }

    open fun onCreate() {

    }

    open fun onTerminate() {}

    companion object{
        @JvmStatic
        var mContext: Context? = null
    }
}
