/*
 * Starts Bugly crash reporting with the app id read from the buglyId meta value, debug mode off.
 */
package com.rentedex.bugly

import android.app.Application
import com.rentedex.common.android.getMetaValue
import com.tencent.bugly.crashreport.CrashReport

object CrashUtil {
    fun init(application: Application) {
        CrashReport.initCrashReport(application.baseContext, getMetaValue(application, "buglyId"), false)
    }
}
