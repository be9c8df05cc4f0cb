package com.rentedex.common.android

import android.app.Application

open class BaseApplication : Application() {
    companion object {
        lateinit var instance: BaseApplication
            private set
    }

    override fun onCreate() {
        // This is set before super.onCreate so that code run from there can already read instance.
        instance = this

        super.onCreate()
    }
}
