/*
 * Lets a web page call named native handlers, either asynchronously through a callback object or
 * synchronously with a string result. A subclass supplies its handlers through the two overridable
 * map-building methods. init copies them into private tables that the execute methods look up by
 * name, so init must run before any call. CallbackContextImpl posts results to the platform's web
 * view on the UI thread, and it ignores later calls once a call was made with keep set to false.
 */
package com.rentedex.comi.jsbridge.plugin.core

import android.content.Intent
import android.util.Log
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.android.BaseApplicationCommon
import com.rentedex.common.log.LogFormat
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.log.logE
import com.rentedex.comi.common.log.logStack
import com.rentedex.comi.common.utils.toJson
import com.rentedex.comi.common.utils.toMap
import com.rentedex.comi.jsbridge.Platform
import com.rentedex.comi.jsbridge.util.ResultError
import com.rentedex.comi.jsbridge.util.ResultSuccess
import com.rentedex.comi.jsbridge.util.callback
import org.json.JSONObject

/**
 * JS 桥梁基类，按名称注册并执行异步（带回调）和同步（直接返回结果）的 native 方法。
 */
abstract class JSBridge {
    /**
     * Set only in init; reading activity or calling startActivity before init throws because the
     * lateinit property is still uninitialized.
     */
    lateinit var platform: Platform
    val activity: BaseActivity get() = platform.activity

    /**
     * 通知native方法，对应的Function做处理
     */
    fun bridgeAsyncExecute(func: String, params: String, callback: CallbackContext): Boolean {
        Log.e("JS_BRIDGE", "bridgeSyncExecute(...) func:$func,params:$params")
        return try {
            // Returns false only when no handler is registered under func. A handler that throws
            // still yields true after the callback is sent an error, so the caller treats the name
            // as handled.
            execFunctions[func]?.let {
                it.invoke(params, callback)
                true
            } ?: false
        } catch (e: Exception) {
            e.logStack()
            callback.error(e)
            true
        }
    }

    /**
     * H5->native->H5 无回调处理，并需要返回结果
     */
    fun bridgeSyncExecute(func: String, params: String): String? {
        Log.e("JS_BRIDGE", "bridgeSyncExecute() func:$func,params:$params")
        return try {
            // An unknown name yields the message of ResultError(-1002) instead of null; a
            // registered handler's result is returned as is.
            syncExecFunctions[func]?.invoke(params) ?: ResultError(-1002).message
        } catch (e: Exception) {
            e.logStack()
            // A throwing handler returns its exception message, or an empty string when the
            // message is null.
            e.message ?: ""
        }
    }

    protected open fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> = emptyMap()
    private val execFunctions = HashMap<String, (String, CallbackContext) -> Unit>()

    /** 该方法调用有返回值 */
    protected open fun syncExecFunctions(): Map<String, (String) -> String> = emptyMap()
    private val syncExecFunctions = HashMap<String, (String) -> String>()

    /**
     * Both tables are cleared before refilling, so calling init again replaces the handlers rather
     * than merging them with earlier ones.
     */
    open fun init(platform: Platform) {
        this.platform = platform
        execFunctions.apply {
            clear()
            putAll(execFunctions())
        }
        syncExecFunctions.apply {
            clear()
            putAll(syncExecFunctions())
        }
    }

    open fun startActivity(intent: Intent) {
        platform.activity.startActivity(intent)
    }

    open fun startForActivityResult(intent: Intent, callBack: (requestCode: Int?, data: Intent?) -> Unit) {}

    open fun onDestroy() {}
    open fun onResume() {}
    open fun onPause() {}

    /**
     * Checks only the table chosen by sync, so a name registered only as asynchronous gives false
     * when sync is true.
     */
    fun hasFunc(func: String, sync: Boolean): Boolean =
        if (sync) syncExecFunctions[func] != null else execFunctions[func] != null

    abstract class CallbackContext {
        abstract fun success(info: Any? = null, keepCallback: Boolean = false)
        /**
         * The string, resource and JSON overloads each wrap their input in a ResultError and
         * forward it to the abstract error. The string overload defaults the code to "-1001", and
         * a null message becomes empty.
         */
        fun error(msg: String? = null, code: String = "-1001", keep: Boolean = false) {
            error(ResultError(code, msg.orEmpty()), keep)
        }

        fun error(strId: Int, keep: Boolean = false) {
            error(
                ResultError(
                    -1001,
                    BaseApplicationCommon.instance.applicationContext.getString(strId)
                ), keep
            )
        }

        fun error(e: Exception, keep: Boolean = false) {
        }

        fun error(errorInfo: JSONObject, keep: Boolean = false) {
            error(ResultError(-1001, errorInfo.toString()), keep)
        }

        abstract fun error(errorInfo: ResultError, keep: Boolean = false)
    }

    open class CallbackContextImpl(
        val id: String,
        val bridge: String = "",
        val func: String = "",
        private val platform: Platform,
        private val success: String,
        private val error: String
    ) : CallbackContext() {
        /**
         * Starts true, so the first success or error always goes through. Each call then stores
         * its keep argument, and a false value makes every later call log and return early.
         */
        private var keep = true
        override fun success(info: Any?, keep: Boolean) {
            Log.e("jsBridge-callback", "$info")
            if (!this.keep) {
                logE("jsBridge") { "this CallbackContext has already called,please check your code" }
                return
            }
            // Example: a JSONObject info is converted to a map and then wrapped in ResultSuccess,
            // while a ResultSuccess passes through unchanged.
            val fixInfo: ResultSuccess = when (info) {
                is ResultSuccess -> info
                else -> ResultSuccess(
                    when (info) {
                        is JSONObject -> info.toMap<String, Any?>(true)
                        else -> info
                    }
                )
            }
            // A blank success function name skips the web view call, but the result is still
            // logged and keep is still updated.
            if (success.isNotBlank()) {
                platform.activity.runOnUiThread {
                    platform.webView.callback(success, fixInfo, id, keep)
                }
            }
            // Results from the bridge named RequestPlugin are not logged.
            if (bridge != "RequestPlugin") {
                logD("jsBridge") {
                    "--->\n" +
                            "status: success\n" +
                            "result: ${LogFormat.formatJson(fixInfo.toJson())}"
                }
            }
            this.keep = keep
        }

        override fun error(errorInfo: ResultError, keep: Boolean) {
            if (!this.keep) {
                logE("jsBridge") { "this CallbackContext has already called,please check your code" }
                return
            }
            if (error.isNotBlank()) {
                platform.activity.runOnUiThread {
                    errorInfo.message
                    platform.webView.callback(error, errorInfo, id, keep)
                }
            }
            // Errors from getLoginSystemConfig and getLoginUserInfo are not logged.
            if (!arrayOf("getLoginSystemConfig", "getLoginUserInfo")
                    .contains(func)
            ) {
                logD("jsBridge") {
                    "--->\n" +
                            "status: error\n" +
                            "result: ${LogFormat.formatJson(errorInfo.toJson())}"
                }
            }
            this.keep = keep
        }
    }

    /**
     * Forwards success and error to the two lambdas given at construction, with keepCallBack
     * defaulting to false.
     */
    open class EventCallBack(
        private val successAction: (data: Any, keepCallBack: Boolean) -> Unit,
        private val errorAction: (errCode: String, msg: String, keepCallBack: Boolean) -> Unit
    ) {
        fun success(
            data: Any,
            keepCallBack: Boolean = false
        ) = successAction(data, keepCallBack)

        fun error(
            code: String,
            message: String,
            keepCallBack: Boolean = false
        ) = errorAction(code, message, keepCallBack)
    }
}
