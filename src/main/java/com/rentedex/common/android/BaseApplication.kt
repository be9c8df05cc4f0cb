/*
 * Keeps a process-wide reference to the running Application, assigned in onCreate before
 * super.onCreate so that code run during startup can already read it.
 */
package com.rentedex.common.android

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {
    companion object {
        /**
         * Because it is lateinit, reading this or any alias below before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
            private set

        // Other names callers use for the same instance and its context.
        @JvmName("instanceValue") fun getInstance() = instance
        val app get() = instance
        val application get() = instance
        val context: Context get() = instance.applicationContext
        val applicationContext: Context get() = instance.applicationContext
        fun getAppContext(): Context = instance.applicationContext
    }

    override fun onCreate() {
        instance = this

        super.onCreate()
    }
}
