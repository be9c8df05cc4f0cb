/*
 * Fetches the AI assistant list in a single page request and hands the parsed list to the caller's
 * callback. A loading indicator is shown while the request runs.
 */
package com.rentedex.collie.model

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.common.view.LoadingUtil
import com.rentedex.comi.http.bean.DataBody
import com.rentedex.comi.http.net.ApiClient
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.model.network.AIBean
import com.rentedex.model.network.AssistParamsReq
import com.rentedex.model.network.AssistReq
import com.rentedex.model.network.PageInfo
import java.lang.reflect.Type

class AIModel(val context: Activity) : ApiClient(context) {
    fun getAIAssistanceList(resultAction: (ArrayList<AIBean>, Boolean) -> Unit) {
        LoadingUtil.getInstance().showLoading(context, "请求中")
        // Asks for page 1 with up to 500 entries, an empty keyword and assistant type 0, so at
        // most 500 assistants come back.
        val req = AssistReq(
            pageInfo = PageInfo(pageNumber = 1, pageSize = 500, needTotal = true),
            params = AssistParamsReq(keyword = "", assistantType = 0)
        )
        post("${UrlConfigManager.baseUrl}/comi/ai-manager/assistant/info/app/page", req,
            {
                // TypeToken keeps the generic argument AIBean at runtime, so gson builds a
                // DataBody<AIBean> instead of raw maps.
                val type: Type = object : TypeToken<DataBody<AIBean>>() {}.getType()
                val body: DataBody<AIBean> = gson.fromJson(it, type)
                // The callback runs before the indicator is dismissed. The failure branch only
                // dismisses it and never calls resultAction, so callers get no callback on error.
                resultAction.invoke(body.content, true)
                LoadingUtil.getInstance().dismissLoading()
            }, { _, _ ->
                LoadingUtil.getInstance().dismissLoading()
            })
    }

    /**
     * This override only dismisses the loading indicator.
     */
    override fun gotoSetUrl(activity: Activity) {
        LoadingUtil.getInstance().dismissLoading()
    }
}
