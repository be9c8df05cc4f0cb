/*
 * Activity extensions that move the app to its login, main or splash screen. Each one starts the
 * next screen with no transition animation and ends the current activities, either with
 * finishAffinity or with clear-task flags on the intent.
 */
@file:JvmName("ExtentionsKt")

package com.rentedex.a9

import android.app.Activity
import android.content.Intent
import com.rentedex.a9.box.FloatWindowUtils
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9.main.PadMainActivity
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.clearActivityStack
import com.rentedex.common.android.firstInStackOrNull
import com.rentedex.common.android.isPad
import com.rentedex.lib_db.manager.DataManager

/**
 * Stops the floating-window service when called from an EventActivity, clears skin resources and
 * stores isClearTheme as true; with clear set, login also opens in a fresh task.
 */
fun Activity.toLoginActivity(clear: Boolean = false) {
    if (this is EventActivity) FloatWindowUtils.stopService(this)
    SkinResource.clear()
    DataManager.set("isClearTheme", true)
    Intent(this, LoginActivity::class.java).apply {
        if (clear) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }.also {
        startActivity(it)
        overridePendingTransition(0, 0)
        finishAffinity()
    }
}

fun Activity.toMainActivity(type: Int, redirectUrl: String? = null) {
    // isFirst is true when a MainActivity is found in the stack; only MainActivity is tested, even
    // on a pad where PadMainActivity is launched.
    val isFirst = firstInStackOrNull { it is MainActivity } != null
    val intent = Intent(this, if (isPad()) PadMainActivity::class.java else MainActivity::class.java)
    if (isFirst) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    intent.putExtra("type", type)
    if (!redirectUrl.isNullOrBlank()) intent.putExtra("redirectUrl", redirectUrl)
    if (this is EventActivity) AppInitHelper.init(this)
    startActivity(intent)
    overridePendingTransition(0, 0)
    // finishAffinity closes the old activities only when the clear-task flags were not set.
    if (!isFirst) finishAffinity()
}

fun Activity.toSplashActivity() {
    // The old stack is ended before the splash screen is started.
    finishAffinity()
    clearActivityStack()
    val intent = Intent(this, SplashActivity::class.java)
    startActivity(intent)
    overridePendingTransition(0, 0)
}
