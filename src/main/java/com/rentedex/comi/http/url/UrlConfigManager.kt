/*
 * Holds the current base URL, hands every change to HttpManager, and builds request URLs by
 * appending paths from the endpoints table. When the cached URL is empty, getBaseUrl falls back to
 * ServerInfoManager's default server. That lookup can itself write to storage and reset the global
 * URL.
 */
package com.rentedex.comi.http.url

import android.content.Context
import android.util.Log
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.http.net.HttpManager

object UrlConfigManager {
    /**
     * Starts non-empty, so the fallback in getBaseUrl runs only after an empty string is set.
     */
    @Volatile
    private var url: String = "http://203.0.113.10:6681"
    val TAG = "UrlConfigManager"

    /** Same as getBaseUrl()/setBaseUrl(), for Kotlin callers. */
    var baseUrl: String
        /**
         * JvmName keeps these accessors from clashing on the JVM with the explicit getBaseUrl and
         * setBaseUrl below.
         */
        @JvmName("baseUrlValue") get() = getBaseUrl()
        @JvmName("baseUrlValue") set(value) = setBaseUrl(value)

    // 获得根地址
    fun getBaseUrl(): String {

        if (url != "") return url //如果有缓存直接取缓存

        val serverInfo = ServerInfoManager.getDefaultServerInfo()

        if (serverInfo == null) {
            // Returns an empty string without caching it, so the next call tries the lookup again.
            return ""
        }

        // Caches the raw url without getFullUrl and without passing it to HttpManager.
        this.url = serverInfo.url
        return url
    }


    // 设置基础地址
    fun setBaseUrl(value: String) {
        url = value
        // 同步到 HttpManager
        HttpManager.setBaseUrl(value)
    }

    // 设置服务地址
    fun setConfig(url: String, context: Context) {
        // The lock only orders setConfig calls against each other; setBaseUrl itself is unlocked.
        synchronized(this) {
            JetpackSecurityUtil.getInstance( context,"").saveData("serviceUrl", url)
            setBaseUrl(url)

        }
    }



    fun getPushMessageUrl(): String {
        // With an empty base URL this yields only the path.
        return "${getBaseUrl()}/comi/pages/native/native.html?openType=normal&type=center&form=message"
    }

    /**
     * mapOf keeps the last pair for a repeated key; the repeated currentUser keys share one path.
     */
    val endpoints: Map<String, String> = mapOf(
        // 主页
        "main" to "/comi/pages/index/index.html",

        "instructions" to "/comi/ai-manager/assistant/info/replaceParam/prologue",
        "callExchange" to "/comi/ai-manager/assistant/info/call/stream",

        // 登录
        "login" to "/comi/api/auth/login",

        // 刷新token

        "refreshToken" to "/comi/api/auth/refresh-token",

        "logout" to "/comi/api/auth/logout", //登出登录
        "currentUser" to "/comi/api/auth/current-user", //获取当前用户信息

        "feedback" to "/comi/api/biz/feedback",

        "personalSetting" to "/comi/api/config/personal-settings/save-or-update",

        "getPersonalSetting" to "/comi/api/config/personal-settings/find-my",
        "currentUser" to "/comi/api/auth/current-user", //获取当前用户信息
        // 上传文件
        "uploadFile" to "/comi/ai-manager/agent/file/upload-files", // 上传文件资源

        "currentUser" to "/comi/api/auth/current-user", //获取当前用户信息
        "chatHistory" to "/comi/ai-manager/assistant/info/session/record/page", // 聊天历史
        "deleteChat" to "/comi/ai-manager/assistant/info/session/record/replaceParam/delete", // 删除单条会话

        "updateChat" to "/comi/ai-manager/assistant/info/session/record/updateRecord",
        "deleteChats" to "/comi/ai-manager/assistant/info/session/record/batchDeleteAgentSessionRecord", // 批量删除会话
        // 聚合页
        "callWebview" to "/comi/pages/digital-dialogue/digital-dialogue.html",
        "getMeetingList" to "/comi/api/biz/transcript-task/my-page", // 获取会议列表
        "meetingRename" to "/comi/api/biz/transcript-task/update/my", // 会议重命名
        "meetingDelete" to "/comi/api/biz/transcript-task/remove/my/replaceParam", // 会议删除
        "star" to "/comi/api/biz/transcript-tag", // 收藏
        "starred" to "/comi/api/biz/transcript-tag/cancel", // 取消收藏

        // 创建任务
        "createTask" to "/comi/pages/business-page/index.html?componentType=",
        "createCOP" to "/comi/pages/native/native.html",

        "getUserByPhoneNumber" to "/comi/rentedex/rest/orgMember/telephone/replaceParam",
        // 智能体广场地址
        "agents" to "/comi/pages/square-page/index.html",

        "getConfig" to "/comi/api/auth/config",

        )

    fun getFullUrl(endpoint: String,context: Context): String {
        // An unknown key yields null, which concatenation appends as the text "null".
        val url = getBaseUrl() + endpoints[endpoint]
        Log.i(TAG, "back URL:$url")
        return url
    }


}
