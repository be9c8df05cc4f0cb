package com.rentedex.common.android

import android.content.Context

object BaseApplicationContext {
    /**
     * Called as getApplicationContext(BaseApplication.Companion, "getApplicationContext(...)"): the
     * application context; name only labels the value.
     */
    fun getApplicationContext(app: BaseApplication.Companion, name: String): Context = app.getAppContext()
}
