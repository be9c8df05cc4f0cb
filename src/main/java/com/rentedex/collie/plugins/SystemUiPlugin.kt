/*
 * Answers named calls that a web page makes through a JS bridge, reading or changing the state of
 * the screen that hosts it. execFunctions maps each method-name string to a handler that receives
 * the raw JSON params and a callback context; most handlers reply through that context, and a few
 * send no reply at all. Most handlers branch on the runtime type of the inherited activity, so a
 * call on an activity type that no branch names does nothing. Cache writes, WebView registration
 * and finish are posted with runOnUiThread, so the reply may go out before that work has run.
 */
package com.rentedex.collie.plugins

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.rentedex.collie.MainActivity
import com.rentedex.collie.PurityWebActivity
import com.rentedex.collie.R
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.ui.main.MultiWebActivity
import com.rentedex.collie.util.SystemUtil
import com.rentedex.comi.common.constants.Constants
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import java.util.HashMap

/**
 * Every handler runs against the inherited activity, and the checks below depend on its concrete
 * class at the moment of the call.
 */
class SystemUiPlugin : JSBridge() {
    companion object {
        /**
         * Gson is used for both parsing and serialising, and a single instance is shared by all
         * plugin instances.
         */
        var gson = Gson()

        /**
         * Kept in the companion, so every plugin instance reads the same value; getInputButtonTop
         * returns 121 until some code assigns it.
         */
        var inputHeight = 121
    }
    val TAG = "SystemUiPlugin"
    /**
     * A page's method name must match one of these strings exactly to reach its handler in
     * execFunctions.
     */
    val getStatusBarHeight = "getStatusBarHeight"
    val getInputButtonTop = "getInputButtonTop"
    val setWebviewBg = "setWebviewBg"
    val getDeviceType = "getDeviceType"
    val openSlidingPane = "openSlidingPane"
    val initWebPageParams = "initWebPageParams"
    val windowMargin = "windowMargin"
    val call = "call"
    val setHistorySessionId = "setHistorySessionId"

    /**
     * 体验额度用完时h5调用的方法
     */
    val experienceModeQuotaExceeded = "experienceModeQuotaExceeded"

    /**
     * A new map is built on every call, and its lambdas capture this plugin, so they read activity
     * at the time they run.
     */
    override fun execFunctions(): Map<String, (params: String, callbackContext: CallbackContext) -> Unit> {
        return mapOf(
            getStatusBarHeight to { _, callbackContext ->
                callbackContext.success(
                    systemStatusBarHeight
                )
            },
            getInputButtonTop to { _, callbackContext ->
                callbackContext.success(
                    inputButtonTop
                )
            },
            setWebviewBg to { params, callbackContext ->
                val mode = gson.fromJson(params, JsonObject::class.java)["webviewBg"].asString
                // The params string is parsed again for the colour, which falls back to #edf2fc
                // when webviewBgRgb is absent.
                val rgb = gson.fromJson(params, JsonObject::class.java)["webviewBgRgb"]?.asString ?: "#edf2fc"

                // An empty mode clears the drawable with setMainBg(0, ""), while a non-empty mode
                // other than webviewDark or webviewLight matches no branch.
                if (!TextUtils.isEmpty(mode)) {
                    if (activity is MainActivity && "webviewDark" == mode) {
                        (activity as MainActivity).setMainBg(R.drawable.webview_bg_dark,"")
                    } else if (activity is MainActivity && "webviewLight" == mode) {
                        (activity as MainActivity).setMainBg(R.drawable.webview_bg_light,"")
                    } else if (activity is InputWebActivity && "webviewLight" == mode) {
                        (activity as InputWebActivity).setMainBg(R.drawable.webview_bg_light,"")
                    } else if (activity is InputWebActivity && "webviewDark" == mode) {
                        (activity as InputWebActivity).setMainBg(R.drawable.webview_bg_dark,"")
                    } else if (activity is PurityWebActivity && "webviewLight" == mode) {
                        (activity as PurityWebActivity).setMainBg(R.drawable.webview_bg_light,"")
                    } else if (activity is PurityWebActivity && "webviewDark" == mode) {
                        (activity as PurityWebActivity).setMainBg(R.drawable.webview_bg_dark,"")
                    }
                } else {
                    if (activity is MainActivity) {
                        (activity as MainActivity).setMainBg(0,"")
                    } else if (activity is InputWebActivity) {
                        (activity as InputWebActivity).setMainBg(0,"")
                    } else if (activity is PurityWebActivity) {
                        (activity as PurityWebActivity).setMainBg(0,"")
                    }
                }
                // rgb is non-empty unless the page sends an empty string, so a second
                // setMainBg(-1, rgb) call usually follows; for example {"webviewBg":"webviewDark"}
                // on MainActivity gives setMainBg(dark drawable, "") and then setMainBg(-1,
                // "#edf2fc").
                if (!TextUtils.isEmpty(rgb)) {
                    if (activity is MainActivity) {
                        (activity as MainActivity).setMainBg(-1,rgb)
                    } else if (activity is InputWebActivity) {
                        (activity as InputWebActivity).setMainBg(-1,rgb)
                    } else if (activity is PurityWebActivity) {
                        (activity as PurityWebActivity).setMainBg(-1,rgb)
                    }
                }

                // Success is reported even when the activity type matched no branch.
                callbackContext.success()
            },
            getDeviceType to { _, callbackContext ->
                val hashMap: MutableMap<String, String?> = HashMap()
                // The reply is always {"deviceType":"Android"}.
                hashMap["deviceType"] = "Android"
                callbackContext.success(gson.toJson(hashMap))
            },
            openSlidingPane to { _, _ ->
                if(activity is MainActivity) {
                    (activity as MainActivity).openSlidingPane()
                }
            },
            initWebPageParams to { params, callbackContext ->
                Log.i(TAG, "初始化参数：$params")
                // Gson returns null for an empty or "null" params string, and the fallback turns
                // that into an empty map.
                val map: Map<String, String> =
                    gson.fromJson<Map<String, String>>(params, object : TypeToken<Map<String, String>>() {}.type)
                        ?:
                        emptyMap()
                // This block may run after the reply at the end of this handler has already been
                // sent.
                activity.runOnUiThread {
                    // The whole params map is copied into the activity cache before any other step
                    // reads it.
                    activity.putAllCache(HashMap(map))
                    //注册WebView方法
                    if (map.containsKey("webContainerId")) {
                        // The !! relies on the containsKey check above, since it only runs when
                        // webContainerId is present.
                        if(activity is MainActivity) {
                            (activity as MainActivity).registerWebView(map.get("webContainerId")!!)
                        } else if(activity is InputWebActivity) {
                            (activity as InputWebActivity).registerWebView(map.get("webContainerId")!!)
                        } else if(activity is PurityWebActivity) {
                            (activity as PurityWebActivity).registerWebView(map.get("webContainerId")!!)
                        } else if(activity is AISearchActivity) {
                            (activity as AISearchActivity).registerWebView(map.get("webContainerId")!!)
                        }
                    }
                    // A missing aiSearchTitle resets the title to "", so a title from an earlier
                    // call does not stay in place.
                    if(activity is MultiWebActivity) {
                        if(map.containsKey("aiSearchTitle")) {
                            (activity as MultiWebActivity).aiSearchTitle = map.get("aiSearchTitle")?:""
                        } else {
                            (activity as MultiWebActivity).aiSearchTitle = ""
                        }
                    }
                }
                // The reply names only the SDK channel, so a channel value X gives
                // {"channel":"X"}.
                callbackContext.success("{\"channel\":\"" + Constants.SDK_CHANNEL + "\"}")
            },
            call to { params, callbackContext ->
                Log.i(TAG, "初始化参数：$params")
                val map: Map<String, String> =
                    gson.fromJson<Map<String, String>>(params, object : TypeToken<Map<String, String>>() {}.type)
                        ?:
                        emptyMap()
                // A missing key gives null, and TextUtils.isEmpty treats null and "" alike, so no
                // dial intent is built in either case.
                val phoneNumber: String? = map["phoneNumber"]
                if(!TextUtils.isEmpty(phoneNumber)) {
                    // ACTION_DIAL opens the dialer with the number already filled in and leaves
                    // placing the call to the user.
                    val dialIntent =  Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phoneNumber")
                    }
                    startActivity(dialIntent)
                }
                // The handler reports success whether or not the dialer was opened.
                callbackContext.success()
            },
            windowMargin to { _, callbackContext ->
                var top = systemStatusBarHeight
                // The right margin is 0 for every activity type.
                val right = 0
                var bottom = 0
                var left = 0
                // Each branch changes only the fields it sets, and every other value stays at its
                // default of top equal to the status bar height and 0 for the rest.
                if(activity is MainActivity) {
                    bottom = (activity as MainActivity).getWindowMarginBottom()
                } else if(activity is InputWebActivity) {
                    bottom = (activity as InputWebActivity).getWindowMarginBottom()
                } else if(activity is PurityWebActivity) {
                    // In portrait, PurityWebActivity keeps the default values, and in landscape
                    // left also takes the status bar height.
                    if(activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        top = SystemUtil.getSystemStatusBarHeight()
                        left = SystemUtil.getSystemStatusBarHeight()
                    }
                } else if(activity is AISearchActivity) {
                    bottom = (activity as AISearchActivity).getWindowMarginBottom()
                    // AISearchActivity and MultiWebActivity report no top margin and use their own
                    // bottom margin.
                    top = 0
                } else if(activity is MultiWebActivity) {
                    bottom = (activity as MultiWebActivity).getWindowMarginBottom()
                    top = 0
                }
                // If the status bar height is 72 and MainActivity reports a bottom of 40, the
                // reply is {"top":72,"right":0,"bottom":40,"left":0}.
                callbackContext.success("{\"top\":$top,\"right\":$right,\"bottom\":$bottom,\"left\":$left}")
            },
            setHistorySessionId to { params, _ ->
                val sessionId = gson.fromJson(params, JsonObject::class.java)["historySessionId"].asString
                // The session id is cached on the UI thread, and the page receives no callback.
                activity.runOnUiThread {
                    activity.putCache("historySessionId",sessionId)
                }
            },
                experienceModeQuotaExceeded to { _, _ ->
                LogoutLiveData.notifyGuestModeOut()
            },
                "onH5PageLoadedFetchData" to { _, _ ->
                // 仅供h5调用，原生端无需处理
            },
                "exitSDK" to { _, _ ->
                Log.e("SDK","SystemUiPlugin")
                // Finishing the activity sends no reply, and the finish happens on the UI thread.
                activity.runOnUiThread {
                    activity.finish()
                }
            }
        )
    }

    /**
     * This value is read from the shared companion field on each access.
     */
    val inputButtonTop: Int
        get() = inputHeight

    /**
     * The height is looked up again on every access, with no caching.
     */
    val systemStatusBarHeight: Int
        get() = SystemUtil.getSystemStatusBarHeight()
}
