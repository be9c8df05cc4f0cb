/*
 * Exposes device features to web pages through a JS bridge: clipboard, vibration, device and
 * network details, Wi-Fi info and scans, screen orientation, and a persisted call-identification
 * switch. execFunctions maps each command name to a handler in the private companion. Each handler
 * receives the plugin so it can reach platform.activity and platform.fragment, and it answers
 * through the CallbackContext. Both the async and sync getDeviceInfo paths build their JSON in
 * buildDeviceInfo. The Wi-Fi handlers defer to WifiUtil and retry when the fragment resumes, and
 * the call-identification flag lives in DataManager under "CallIdentification".
 */
package com.rentedex.lib_a9basebiz.plugin

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.utils.OrientationControl
import com.rentedex.a9common.utils.WifiUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.doOnResume
import com.rentedex.common.android.isPermissionResume
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.NetInfo
import com.rentedex.common.utils.PermissionUtils
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.util.OfflineContactManager
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DevicePlugin : JSBridge() {

    /**
     * The command name is the key the web side calls by. Most lambdas pass this plugin so
     * companion handlers can use its platform, but getNetworkStatusInfo and
     * isSupportCallIdentification read only global state and take no plugin.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> = mapOf(
        "getClipboard" to { params: String, callback: CallbackContext -> getClipboard(this, params, callback) },
        "setClipboard" to { params: String, callback: CallbackContext -> setClipboard(this, params, callback) },
        "vibrate" to { params: String, callback: CallbackContext -> vibrate(this, params, callback) },
        "getDeviceInfo" to { params: String, callback: CallbackContext -> getDeviceInfo(this, params, callback) },
        "getNetworkStatusInfo" to { params: String, callback: CallbackContext -> getNetworkStatusInfo(params, callback) },
        "getWifiInfo" to { params: String, callback: CallbackContext -> getWifiInfo(this, params, callback) },
        "getWifiScanList" to { params: String, callback: CallbackContext -> getWifiScanList(this, params, callback) },
        "isSupportCallIdentification" to { params: String, callback: CallbackContext ->
            isSupportCallIdentification(params, callback)
        },
        "getCallIdentificationState" to { params: String, callback: CallbackContext ->
            getCallIdentificationState(this, params, callback)
        },
        "setCallIdentificationState" to { params: String, callback: CallbackContext ->
            setCallIdentificationState(this, params, callback)
        },
        "setOrientation" to { params: String, callback: CallbackContext -> setOrientation(this, params, callback) }
    )

    /**
     * getDeviceInfo is the only command offered synchronously. It returns the same JSON as the
     * async version, serialized to a string instead of passed to a callback.
     */
    override fun syncExecFunctions(): Map<String, (String) -> String> = mapOf(
        "getDeviceInfo" to { params: String -> getDeviceInfoSync(this, params) }
    )

    /**
     * Builds the device snapshot that both getDeviceInfo paths return. Pixel sizes are converted
     * to dp and most values are read fresh on each call.
     */
    fun buildDeviceInfo() = JSONObject()
        .apply {
            put("uuid", Device.androidId)
            val version = Build.VERSION.RELEASE
            put("version", "Android $version")
            put("versionCode", version)
            put("platform", "Android")
            // The status bar height is looked up by name in the framework "android" package at
            // runtime, because the id is not part of the public R class.
            val statusBarHeight =
                BaseApplication.instance.applicationContext.resources.getDimension(
                    BaseApplication.instance.applicationContext.resources.getIdentifier(
                        "status_bar_height",
                        "dimen", "android"
                    )
                ).toInt()
            // Converts pixels to dp, rounded to the nearest whole number by adding 0.5 before
            // truncation. For example, 80 px at density 3.0 gives 26.67 + 0.5 = 27.17, which
            // becomes 27.
            put(
                "statusBarHeight",
                (statusBarHeight / BaseApplication.instance.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
            )
            // Same pixel-to-dp rounding as the status bar, applied to this library's own title bar
            // dimension.
            val titleBarHeight = BaseApplication.instance.applicationContext.resources.getDimension(
                R.dimen.title_bar_height
            ).toInt()
            put(
                "titleBarHeight",
                (titleBarHeight / BaseApplication.instance.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
            )
            // Reports 0 when the hosting fragment is not a FragmentWeb.
            put(
                "safeAreaBottomHeight",
                (this@DevicePlugin.platform.fragment as? FragmentWeb)?.safeAreaBottomHeight
                    ?: 0
            )
            // Any positive safe-area height is reported as "tabBar", otherwise the value is the
            // empty string. So a non-FragmentWeb host always reports the empty string.
            put(
                "openFrom",
                if (((this@DevicePlugin.platform.fragment as? FragmentWeb)?.safeAreaBottomHeight
                        ?: 0) > 0
                ) "tabBar" else ""
            )
            put("model", Build.MODEL)
            put("manufacturer", Build.MANUFACTURER)
            // Emulator heuristic based on build strings: a fingerprint containing "generic" or a
            // product containing "sdk" counts as virtual.
            put(
                "isVirtual",
                Build.FINGERPRINT.contains("generic") || Build.PRODUCT.contains("sdk")
            )
            put("language", LanguageUtil.curLanguageTag)
            put("appName", BaseApplication.instance.applicationContext.getString(R.string.app_name))
            put("deviceOs","Android")
            // If the device has no "device_name" global setting this returns null, and org.json's
            // put with a null value removes the key, so "deviceName" is then absent.
            put("deviceName", Settings.Global.getString(
                this@DevicePlugin.platform.activity.getContentResolver(), "device_name"
            ))
            // Log-off entry is only offered to one specific account
            put("showLogoff", currentUser?.phoneNumber == "13800000000")
        }

    private companion object {

        /**
         * Reads only the first item of the primary clip. It replies with an empty string when
         * there is no clipboard service, no clip, or no text in that item.
         */
        fun getClipboard(
            plugin: DevicePlugin,
            param: String,
            context: CallbackContext
        ) {
            val cmb = plugin.platform.activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (null == cmb || !cmb.hasPrimaryClip()) {
                context.success("")
                return
            }

            val item = cmb.primaryClip?.getItemAt(0)
            val text = item?.text
            context.success(text?.toString() ?: "")
        }

        fun setClipboard(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            // JSONObject throws JSONException when params is not valid JSON, so malformed input
            // escapes this handler instead of producing a callback error.
            val jsonObj = JSONObject(params)
            if (jsonObj.has("value")) {
                val putString = jsonObj.optString("value")
                val clipboard =
                    plugin.platform.activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("Label", putString)
                clipboard?.setPrimaryClip(clip)
                context.success()
            } else {
                // A missing "value" key is reported with error code -1003. A present but empty
                // value is still written to the clipboard.
                context.error(ResultError(-1003))
            }
        }

        fun vibrate(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            val strength: Int
            val duration: Long
            val jObj = JSONObject(params)

            // Duration defaults to 1000 ms. On API 26 and up, strength defaults to -1, which is
            // VibrationEffect.DEFAULT_AMPLITUDE. createOneShot rejects amplitudes other than -1 or
            // 1..255 and non-positive durations by throwing IllegalArgumentException.
            duration = jObj.optLong("time", 1000)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                strength = jObj.optInt("strength", -1)
                val vb = plugin.platform.activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vb?.vibrate(VibrationEffect.createOneShot(duration, strength))
            } else {
                val vb = plugin.platform.activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                // Before API 26 there is no amplitude control, so any "strength" value is ignored.
                vb?.vibrate(duration)
            }
            context.success()

        }

        fun getDeviceInfo(
            plugin: DevicePlugin,
            param: String,
            context: CallbackContext
        ) {

            context.success(plugin.buildDeviceInfo())
        }

        fun getDeviceInfoSync(plugin: DevicePlugin, param: String): String =
            plugin.buildDeviceInfo().toString()

        fun getNetworkStatusInfo(
            params: String,
            context: CallbackContext
        ) {
            // Both fields come from Device.curNetInfo. Any exception raised while building the
            // reply is returned through the callback instead of propagating.
            try {
                val json = JSONObject()
                json.put("networkType", Device.curNetInfo.type)
                json.put("serverStatus", if (Device.curNetInfo.connect) "connect" else "disconnect")
                context.success(json)
            } catch (e: Exception) {
                context.error(e)
            }
        }

        fun getWifiInfo(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            // Mode "2" turns on listening, where the reply is sent again on every network change.
            // Unparseable params fall back to a single one-shot reply.
            val isListen = try {
                val jObj = JSONObject(params)
                jObj.optString("mode") == "2"
            } catch (e: JSONException) {
                false
            }

            // When isPermissionResume is set, the handler returns here before any Wi-Fi lookup or
            // listener registration.
            if (isPermissionResume) return
            plugin.loadWifiInfo(context, isListen)
            if (isListen) {
                // An explicit function object is used so the same instance can later be passed to
                // removeNetChangeListener. Each network change reloads Wi-Fi info into the same
                // callback context.
                val listenFun = object : (NetInfo) -> Unit {
                    override fun invoke(netInfo: NetInfo) {
                        plugin.loadWifiInfo(context, isListen)
                    }
                }

                Device.addNetChangeListener(listenFun)
                // The listener is removed when the activity is destroyed, so listening lasts for
                // the life of the hosting activity.
                plugin.platform.activity.doOnDestroy {
                    Device.removeNetChangeListener(listenFun)
                }
            }
        }

        fun getWifiScanList(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            plugin.scanWifiList(context)
        }

        fun isSupportCallIdentification(
            params: String,
            context: CallbackContext
        ) {
            val json = JSONObject()
            // Every user type other than "NATURAL" is supported. With no current user, null !=
            // "NATURAL" is true, so the reply is also true.
            json.put("value", currentUser?.userType != "NATURAL")
            context.success(json)
        }

        fun getCallIdentificationState(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            plugin.platform.fragment.runOnUiThread {
                // The stored flag counts only while all three permissions still hold. For example,
                // a stored true with READ_CALL_LOG revoked replies false, even though the stored
                // value stays true.
                var state = DataManager.getBoolean("CallIdentification")
                if (ContextCompat.checkSelfPermission(plugin.platform.activity,Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
                    state = false
                if (ContextCompat.checkSelfPermission(plugin.platform.activity,Manifest.permission.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED)
                    state = false
                if (!PermissionUtils.checkFloatWindowPermission())
                    state = false
                context.success(JSONObject().put("state", state))
            }
        }

        fun setCallIdentificationState(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            val jsonObj = JSONObject(params)
            // A missing or non-boolean "state" reads as false and takes the disable path below,
            // which needs no permissions.
            val state = jsonObj.optBoolean("state")
            if (state) {
                plugin.platform.activity.runOnUiThread{
                    OfflineContactManager.checkUpdate()
                    // The first lambda runs when permissions are refused and fails the call. The
                    // trailing lambda runs once both phone permissions are granted and still
                    // requires the floating-window permission before saving.
                    plugin.platform.activity.requirePermission(arrayOf(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG),{
                        context.error()
                    }){
                        if (PermissionUtils.checkFloatWindowPermission()){
                            DataManager.set("CallIdentification",state)
                            context.success()
                        }else{
                            // Without the overlay permission, the user is sent to the settings
                            // page, and the check resumes when the activity comes back to the
                            // foreground.
                            PermissionUtils.tryJumpToPermissonPage(plugin.platform.activity,plugin.platform.activity.getString(R.string.requires_floationg_window_permission))
                            plugin.platform.activity.doOnResume(true){
                                // Poll for the floating window permission, giving up after 10 ticks
                                plugin.interval(200, Dispatchers.Main, true, plugin.platform.activity){
                                    // The flag is saved only after the overlay permission appears.
                                    // Returning true stops the polling, and returning false keeps
                                    // it running on the main dispatcher every 200 ms.
                                    if (PermissionUtils.checkFloatWindowPermission()){
                                        DataManager.set("CallIdentification",state)
                                        context.success()
                                        return@interval true
                                    }
                                    if (it>10){
                                        context.error("设置失败")
                                        return@interval true
                                    }
                                    return@interval false
                                }
                            }
                        }
                    }
                }
                // The enable path answers asynchronously, so returning here prevents the
                // synchronous save and success below from running.
                return
            }

            // Disabling stores false and succeeds at once, without checking or revoking any
            // permission.
            DataManager.set("CallIdentification", state)
            context.success()
        }

        fun setOrientation(
            plugin: DevicePlugin,
            params: String,
            context: CallbackContext
        ) {
            plugin.platform.activity.runOnUiThread {

                // Parsing and routing both run on the UI thread. The orientation string is passed
                // as is, with an empty string when the key is absent.
                val jsonObj = params.toJSONObject()
                val orientation = jsonObj.optString("orientation")
                OrientationControl.routeScreenOrientation(plugin.platform.activity, orientation)
            }
        }

    }

    /**
     * The first lambda schedules a full rescan for the next time the fragment resumes. The second
     * lambda hands the scan results to onWifiScanList.
     */
    fun scanWifiList(context: CallbackContext) {
        WifiUtil.getScanWifiList(
            platform.activity,
            { platform.fragment.doOnResume(true) { scanWifiList(context) } },
            { onWifiScanList(context, it) }
        )
    }

    /**
     * Merges the scan results with the currently connected network into a JSON array. A null
     * result list is reported as error code 50003.
     */
    fun onWifiScanList(context: CallbackContext, scanResults: List<ScanResult>?) {
        if (scanResults != null) {
            WifiUtil.getWifiInfo(this@DevicePlugin.platform.activity) { WifiInfo ->
                var flag = false
                val wifiScanList = JSONArray()
                try {
                    for (scanResult in scanResults) {
                        val jb = JSONObject()
                        jb.put("ssid", scanResult.SSID)
                        jb.put("mac", scanResult.BSSID)
                        // A scan entry is marked connected only when its BSSID equals the current
                        // connection's BSSID. Scan SSIDs are copied without quote stripping.
                        if (null != WifiInfo && null != WifiInfo.bssid && WifiInfo.bssid == scanResult.BSSID) {
                            flag = true
                            jb.put("isConnected", true)
                        } else {
                            jb.put("isConnected", false)
                        }
                        wifiScanList.put(jb)
                    }
                    // If the connected network's BSSID matched no scan entry, it is appended as
                    // one extra connected entry, so the current network always appears when known.
                    if (null != WifiInfo && null != WifiInfo.bssid && !flag) {
                        val currentApInfo = JSONObject()
                        var SSID = WifiInfo.ssid
                        // The connected SSID may come wrapped in double quotes. They are removed
                        // only when present at both ends, so "\"Home\"" becomes "Home".
                        if ((SSID != null && SSID.startsWith("\"") && SSID.endsWith("\""))) SSID =
                            SSID.substring(1, SSID.length - 1)
                        currentApInfo.put("ssid", SSID)
                        currentApInfo.put("mac", WifiInfo.bssid)
                        currentApInfo.put("isConnected", true)
                        wifiScanList.put(currentApInfo)
                    }
                    context.success(wifiScanList)
                } catch (e: Exception) {
                    context.error(e)
                }
            }
        } else {
            context.error("获取wifi信息失败", "50003")
        }
    }

    /**
     * The first argument schedules a retry of the same lookup on the next fragment resume. In
     * listen mode, the result is delivered with isListen so the callback context can be answered
     * again on later calls.
     */
    fun loadWifiInfo(context: CallbackContext, isListen: Boolean) {
        WifiUtil.getWifiInfo(
            platform.activity,
            { platform.fragment.doOnResume(true, false) { loadWifiInfo(context, isListen) } }) { WifiInfo ->
            if (WifiInfo != null) {
                val wifiInfo = JSONObject()
                try {
                    var ssid = WifiInfo.ssid
                    // Strips surrounding double quotes from the SSID only when both ends have
                    // them. Any exception while building the reply becomes a plain callback error.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length - 1)
                    }
                    wifiInfo.put("ssid", ssid)
                    wifiInfo.put("mac", WifiInfo.bssid)
                    logD { "getWiFiInfo: ssid = $ssid ,mac = ${WifiInfo.bssid}" }
                    context.success(wifiInfo, isListen)
                } catch (e: Exception) {
                    e.printStackTrace()
                    context.error()
                }
            } else {
                // A null Wi-Fi info object is reported with the same error code, 50003, that the
                // scan path uses.
                context.error("获取wifi信息失败", "50003")
            }
        }
    }

}
