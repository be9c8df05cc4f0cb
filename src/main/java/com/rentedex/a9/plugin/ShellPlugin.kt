/*
 * Exposes two named functions to the web layer through JSBridge. checkUpdate runs a shell update
 * check against the current server and shows a "latest version" notice when no upgrade is found.
 * showFeedback opens a feedback form as a stacked web page. Its query carries a URI-encoded JSON
 * object with the client name, the update version and the device model.
 */
package com.rentedex.a9.plugin

import android.net.Uri
import android.os.Build
import com.rentedex.a9.R
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.util.AppUpdateManager
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class ShellPlugin : JSBridge() {
    override fun execFunctions() = mapOf<String, (String, JSBridge.CallbackContext) -> Unit>(

        "checkUpdate" to { par, js ->
            DataManager.set("updateIgnore", "", false, false)
            // Server info is fetched for the current server URL, or an empty string when there is
            // no server. It is mapped to its updateInfo and handed to checkShell with false, and
            // the boolean result is observed on the main thread.
            AppUpdateManager.checkShell(
                AppUpdateManager.updateServerInfo(getCurrentServer()?.serverUrl ?: "")
                    .next { it.updateInfo },
                false
            ).observe(Dispatchers.Main) { upgrade ->
                if (!upgrade) {
                    // The message text comes from the application context, while the dialog itself
                    // is attached to the bridge's activity.
                    ModalDialog(
                        platform.activity,
                        BaseApplication.getInstance().applicationContext.getString(R.string.current_latest),
                        negative = ModalDialog.noAction
                    ).show()
                }
            }
            // Success is reported right away, before the asynchronous check has finished.
            js.success()
        },

        //意见反馈信息
        "showFeedback" to { par, js ->
            startWebView(platform.fragment, StackPageInfo(
                "https://pro.formtalk.net/w.do?f=YOUR_FORM_ID&data4Display=${
                    Uri.encode(
                        JSONObject()
                            .put("客户端", "A9Android")
                            .put("版本号", M3StaticValue.checkUpdateVersion)
                            .put("设备型号", Build.MODEL)
                            .toString()
                    )
                }"
            ))
        }
    )
}
