/*
 * Refreshes login settings. updateLoginSetting first resets skin resources. It then gets server
 * info, either by fetching it for the current server or by using the one passed in, and checks the
 * shell update. Next it force-reloads the static config and writes its login fields into
 * DataManager on the main thread. All writes finish before LoginVM.loginBgChangeListener fires, so
 * listeners read fresh values.
 */
@file:JvmName("LoginVMKt")

package com.rentedex.a9.login

import com.rentedex.a9.A9Requests
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJSONObject
import com.rentedex.lib_a9basebiz.util.AppUpdateManager
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import kotlinx.coroutines.Dispatchers

fun updateLoginSetting(serverInfo: ServerInfo? = null) {
    SkinResource.reset()
    (if (serverInfo == null) {
        // When there is no current server, an empty URL is passed.
        AppUpdateManager.updateServerInfo(currentServer?.serverUrl ?: "", true)
    } else FlowAble.next(serverInfo))
    .observe { serverInfo -> AppUpdateManager.checkShell(serverInfo.updateInfo).observe() }
    A9Requests.getStaticConfig(force = true)
        .catch {}
        .next(Dispatchers.Main) { obj ->
            if (obj.has("classifiedProtectionEnable")) {
                // Only a JSON boolean true is stored as true. When the key is absent, nothing is
                // written, so any earlier stored value stays.
                DataManager.set("classifiedProtectionEnable", obj["classifiedProtectionEnable"] == true, false)
            }

            DataManager.set("passwordModify", obj.opt("passwordModify") == true, false)
            val startPage = obj.optJSONObject("loginPageInfo")
            val fileConfig = obj.optJSONObject("fileConfig")
            val publicBaseUrl = fileConfig?.optString("publicBaseUrl")
            val pageJson = startPage?.optString("pageData").toJSONObject()
            pageJson.put("publicBaseUrl", publicBaseUrl)
            DataManager.set("startPage", pageJson, false)
            DataManager.set("isLoginType", obj.optJSONObject("loginParameter"), false, true)
            LoginVM.loginBgChangeListener?.invoke()
        }
        .observe()
}

/**
 * A lighter variant: it does an unforced config fetch and stores passwordModify and the raw
 * pageData string, without publicBaseUrl.
 */
private fun updateLoginBg(): FlowAble<Unit> = A9Requests
    .getStaticConfig()
    .catch {}
    .next {
        DataManager.set("passwordModify", it.opt("passwordModify") == true, false)
        val obj = it.optJSONObject("loginPageInfo")
        DataManager.set("startPage", obj?.optString("pageData"), false)

        LoginVM.loginBgChangeListener?.invoke()
    }
