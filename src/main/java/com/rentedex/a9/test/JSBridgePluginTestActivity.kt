/*
 * Hosts a web fragment and runs JSBridge plugin functions against it, for callers outside the
 * activity. initJSBridge creates a plugin from its class and initialises it with a Platform built
 * on the fragment's web view. It also installs the one callback that every asynchronous call
 * shares. That callback writes results into infoRef and the result text view. Synchronous calls
 * instead return the plugin's answer directly. initJSBridge must run after onCreate and before any
 * execute call.
 */
package com.rentedex.a9.test

import android.os.Bundle
import com.rentedex.a9.R
import com.rentedex.a9.databinding.ActivityCaptureLocationTestBinding
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.common.log.logD
import com.rentedex.jsbridge.Platform
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class JSBridgePluginTestActivity :
    A9BindViewActivity<ActivityCaptureLocationTestBinding>() {

    private lateinit var fragmentWeb: FragmentWeb
    /**
     * Lazy, so the web view is read only on first use in initJSBridge, after onCreate attached the
     * fragment; the !! throws if the view is still null then.
     */
    private val platform by lazy { Platform(fragmentWeb, fragmentWeb.webView!!) }
    private val infoRef = AtomicReference<Any>()
    private var callbackContext: JSBridge.CallbackContext? = null

    internal var jsPlugin: JSBridge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentWeb = FragmentWeb.obtain()
        // commitNow attaches the fragment synchronously, so it is in place once onCreate returns.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragmentWeb)
            .show(fragmentWeb)
            .commitNow()
    }

    fun initJSBridge(clazz: Class<out JSBridge>) {
        jsPlugin = clazz.newInstance().apply {
            init(platform)
        }

        // Comparing against the value just read works as a reset to null.
        infoRef.compareAndSet(infoRef.get(), null)
        callbackContext = object : JSBridge.CallbackContext() {
            override fun success(info: Any?, keep: Boolean) {
                logD { "JSBridgePluginTestActivity Plugin execute result $info" }
                infoRef.compareAndSet(infoRef.get(), info)
                runOnUiThread {
                    bindView.tvPluginResult.text = info?.toString()
                }
            }

            // Only the text is cleared; infoRef keeps the null set before the call.
            override fun error(errorInfo: ResultError, keep: Boolean) {
                runOnUiThread {
                    bindView.tvPluginResult.text = ""
                }
                logD { "JSBridgePluginTestActivity Plugin execute error ${errorInfo.message}" }
            }
        }
    }

    fun executeJsPluginFun(jsFunName: String, params: JSONObject = JSONObject()) {
        executeJsPluginFunInner(jsFunName, params)
    }

    private fun executeJsPluginFunInner(jsFunName: String, params: JSONObject = JSONObject()) {
        runOnUiThread {
            if (infoRef.get() != null) {
                infoRef.compareAndSet(infoRef.get(), null)
            }
            // A null plugin gives false and shows the failure text; with a plugin present,
            // callbackContext!! throws unless initJSBridge ran.
            val isExecuted = jsPlugin?.bridgeAsyncExecute(
                jsFunName,
                params.toString(),
                callbackContext!!
            ) ?:
            false
            if (!isExecuted) {
                bindView.tvPluginResult.text = "方法执行失败"
            }
        }
    }

    /**
     * Holds the last success value, or null while a call is pending, since executeJsPluginFun only
     * posts work to the UI thread.
     */
    fun getInfoData(): Any? {
        return infoRef.get()
    }

    // Runs the plugin call on the main dispatcher and blocks the caller until it returns.
    fun executeSynJsPluginFun(name: String, params: JSONObject = JSONObject()) = runBlocking {
        // Callers must be off the main thread, because runBlocking would hold the thread this
        // block needs.
        val asyncData: Deferred<String?> = async(Dispatchers.Main) {
            var result: String? = null
            jsPlugin?.run {
                result = bridgeSyncExecute(name, params.toString())
            }
            result
        }
        // Null when there is no plugin or the plugin returned null.
        val dataValue = asyncData.await()
        dataValue
    }
}
