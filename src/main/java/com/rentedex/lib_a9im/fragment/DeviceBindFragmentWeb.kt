/*
 * Hosts a web page for binding this device to a server and answers that page's JavaScript calls. A
 * caller opens it through start, which puts a StackPageInfo in the intent. onResume loads that
 * page and registers handlers for bindingDevice, unbindDevice and exitApp. The bind and unbind
 * handlers read a server address and look up the stored ServerRO whose URL contains it. They then
 * set or clear that server's bindKey and report success or an error back to the page.
 */
package com.rentedex.lib_a9im.fragment

import org.json.JSONObject
import android.content.Intent
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.exitApp
import com.rentedex.common.utils.normalPort
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.ServerRO
import com.rentedex.lib_db.entityrealm.update

class DeviceBindFragmentWeb : FragmentWeb() {
    companion object {
        /**
         * When no callback is given, ignoreResult is passed instead, so the result is discarded.
         */
        fun start(fragment: EventFragment,  pageInfo: StackPageInfo, function: ((Int, Intent?) -> Unit)? = null) {
            PadBaseActivity.startForFragmentResult(fragment,
                DeviceBindFragmentWeb::class.java,
                Intent(fragment.context, WebViewActivity::class.java).putExtra("pageInfo", pageInfo),
                function ?: ::ignoreResult)
        }

        private fun ignoreResult(result: Int, data: Intent?) {

        }
    }

    override fun onResume() {
        super.onResume()
        (intent?.getSerializableExtra("pageInfo") as? StackPageInfo)?.let {
            loadInside(it)
        }
        // A missing serverAddress or bindKey becomes an empty string through optString, not null.
        webView?.onJsEvent("PaperlessConference.bindingDevice") { json, call ->
            json.optString("serverAddress").let { address ->
                json.optString("bindKey").let {
                    // Loads every ServerRO record and takes the first one whose normalized URL
                    // contains the normalized address, so a partial address can also match.
                    autoClose(ServerRO.config, false, ServerRoQuery(null))?.find {
                        it.serverInfo?.serverUrl?.normalPort()?.contains(address.normalPort()) == true
                    }?.serverInfo?.let { serverInfoRo ->
                        serverInfoRo.bindKey = it
                        serverInfoRo.update()
                        call.success(JSONObject())
                        ServerInfo().apply {
                            serviceUrl = address
                            bindKey = it
                            update()
                            call.success(JSONObject())
                        }
                    } ?: call.error("params error","未找到对应服务器")
                }
            }
        }
        webView?.onJsEvent("PaperlessConference.unbindDevice"){ json, call ->
            json.optString("serverAddress").let { address ->
                autoClose(
                    ServerRO.config,
                    false,
                    ServerRoQuery(null)
                )?.find {
                    it.serverInfo?.serverUrl?.normalPort()?.contains(address.normalPort()) == true
                }?.serverInfo?.let {
                    // Unbinding stores an empty bindKey rather than removing the server record.
                    it.bindKey = ""
                    it.update()
                    call.success(JSONObject())
                } ?: call.error("params error","未找到对应服务器")
            }
        }
        // The payload is ignored, and the call only triggers exitApp.
        webView?.onJsEvent("PaperlessConference.exitApp") { json, call ->
            exitApp()
        }
    }

}
