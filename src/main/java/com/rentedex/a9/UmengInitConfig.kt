package com.rentedex.a9

import android.content.Context
import com.rentedex.common.GlobalConstant
import com.umeng.analytics.MobclickAgent

/** Umeng analytics start-up, run once the privacy policy is agreed (initThings). */
object UmengInitConfig {
    fun umengInit(context: Context) {
        MobclickAgent.onEvent(context, "init", GlobalConstant.UMENG_APP_KEY)
    }

    fun umengSubmitPolicy(context: Context) {
        MobclickAgent.onEvent(context, "submitPolicy", "agreed")
    }
}
