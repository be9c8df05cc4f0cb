package com.rentedex.collie.model

import android.app.Activity
import android.content.Context
import com.rentedex.collie.bean.NavButton
import com.rentedex.comi.http.net.ApiClient
import com.rentedex.comi.http.url.UrlConfigManager

/**
 * Comi account requests of the screens: the input bar's bottom menu, the avatar, personal settings and feedback.
 * Results arrive on the main thread through the callback classes of this package.
 */
class LoginModel(private val context: Context) : ApiClient(context) {

    fun getBottomMenu(successAction: (List<NavButton>) -> Unit) {
        get("${UrlConfigManager.getBaseUrl()}/comi/api/config/bottom-menu", null, BottomMenuSuccess(successAction, this), BottomMenuFailure)
    }

    /** path is the avatar path of the current user; the answer's content is the image path under /comi/service. */
    fun getV8HeadICON(path: String, successAction: (String) -> Unit) {
        get(UrlConfigManager.getBaseUrl() + path, null, V8HeadIconSuccess(successAction), V8HeadIconError)
    }

    fun personalSetting(key: String, value: String, success: (String) -> Unit, fail: (String) -> Unit) {
        post(UrlConfigManager.getFullUrl("personalSetting", context), mapOf("key" to key, "value" to value),
            PersonalSettingSuccess(key, success), PersonalSettingFailure(fail))
    }

    fun feedbackReq(content: String, contact: String, success: () -> Unit, failed: (String) -> Unit) {
        post(UrlConfigManager.getFullUrl("feedback", context), mapOf("content" to content, "contactMethod" to contact),
            FeedbackReqSuccess(success), FeedbackReqFailure(failed))
    }

    override fun gotoSetUrl(activity: Activity) {
    }
}
