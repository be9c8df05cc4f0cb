/*
 * Base class for native plugins that a web page calls by name, with separate tables for
 * asynchronous and synchronous handlers. Subclasses supply their handlers by overriding
 * execFunctions and syncExecFunctions. init stores the platform and copies those maps into the
 * private tables, so it must run before dispatch, activity, fragment or activity launching. Async
 * handlers report back through a CallbackContext, whose overloads all end in one error or success
 * call. CallbackContextImpl posts results to the web view on the UI thread and drops calls once
 * the context is closed.
 */
package com.rentedex.jsbridge.plugin.core

import android.content.Intent
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.log.logD
import com.rentedex.common.log.logE
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.jsbridge.Platform
import com.rentedex.jsbridge.util.callback
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.jsbridge.util.ResultSuccess
import org.json.JSONObject

abstract class JSBridge {

    /**
     * Filled only by init; lookups before init find nothing.
     */
    private val asyncFunctions = HashMap<String, (String, CallbackContext) -> Unit>()
    private val syncFunctions = HashMap<String, (String) -> String>()

    lateinit var platform: Platform

    /**
     * Reads platform on each access, so it throws before init has assigned the lateinit property.
     */
    val activity: EventActivity
        get() = platform.activity

    val fragment: EventFragment
        get() = platform.fragment

    /**
     * Returns false only when no handler is registered. A handler that throws still yields true
     * and its exception goes to callback.error, so the page gets code -1001 unless it was a
     * CodeException.
     */
    fun bridgeAsyncExecute(func: String, params: String, callback: CallbackContext): Boolean {
        try {
            val function = asyncFunctions[func] ?: return false
            function(params, callback)
        } catch (e: Exception) {
            e.logStack()
            callback.error(e)
        }
        return true
    }

    /**
     * Both failure cases return a plain string: an unknown name gives the message of
     * ResultError(-1002), and a thrown exception gives its message or "". The caller cannot tell
     * these from a normal result by type.
     */
    fun bridgeSyncExecute(func: String, params: String): String {
        return try {
            val function = syncFunctions[func]
            if (function == null) {
                ResultError(-1002).message
            } else {
                function(params)
            }
        } catch (e: Exception) {
            e.logStack()
            e.message ?: ""
        }
    }

    /**
     * Default exposes no handlers; init calls this once per call to init.
     */
    open fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return emptyMap()
    }

    open fun syncExecFunctions(): Map<String, (String) -> String> {
        return emptyMap()
    }

    /**
     * Reflects only the tables filled by the last init, so it is false for every name before init.
     */
    fun hasFunc(func: String, sync: Boolean): Boolean {
        return if (sync) {
            syncFunctions[func] != null
        } else {
            asyncFunctions[func] != null
        }
    }

    /**
     * Clearing before putAll makes a repeated init replace the handlers rather than merge them
     * with earlier ones.
     */
    open fun init(platform: Platform) {
        this.platform = platform
        asyncFunctions.clear()
        asyncFunctions.putAll(execFunctions())
        syncFunctions.clear()
        syncFunctions.putAll(syncExecFunctions())
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    open fun startForActivityResult(intent: Intent, callBack: (requestCode: Int, result: Intent?) -> Unit) {
        platform.fragment.startForActivityResult(intent, callBack)
    }

    open fun startActivity(intent: Intent) {
        platform.fragment.startActivity(intent)
    }

    abstract class CallbackContext {

        abstract fun error(errorInfo: ResultError, finished: Boolean = false)

        abstract fun success(data: Any? = null, finished: Boolean = false)

        /**
         * The resource id is resolved through the application context, and the code is fixed at
         * -1001.
         */
        fun error(id: Int, finished: Boolean = false) {
            val context = BaseApplication.instance.applicationContext
            error(ResultError(-1001, context.getString(id)), finished)
        }

        fun error(e: Exception?, finished: Boolean = false) {
            // A CodeException keeps its own code. Any other exception, or null, gets "-1001", and
            // a null exception or message gives an empty message.
            val code = (e as? CodeException)?.code ?: "-1001"
            val message = e?.message ?: ""
            error(ResultError(code, message), finished)
        }

        fun error(message: String? = null, code: String = "-1001", finished: Boolean = false) {
            error(ResultError(code, message ?: ""), finished)
        }

        /**
         * The whole object is sent as the message text with code -1001.
         */
        fun error(errorInfo: JSONObject, finished: Boolean = false) {
            val message = errorInfo.toString()
            error(ResultError(-1001, message), finished)

        }
    }

    /**
     * If successScript or errorScript is blank, nothing is sent for that outcome, but logging and
     * the finished state still update.
     */
    open class CallbackContextImpl(
        val id: String,
        val bridge: String = "",
        val func: String = "",
        private val platform: Platform,
        private val successScript: String,
        private val errorScript: String
    ) : CallbackContext() {

        companion object {
            private fun alreadyCalledMessage() = "this CallbackContext has already called," +
                    "please check your code"

            private fun alreadyCalledWarning() = "this CallbackContext has already called," +
                    "please check your code"

            private fun sendSuccessToWebView(
                context: CallbackContextImpl,
                result: ResultSuccess,
                finished: Boolean
            ) {
                context.platform.webView.callback(
                    context.successScript,
                    result,
                    context.id,
                    finished
                )
            }

            private fun sendErrorToWebView(
                context: CallbackContextImpl,
                result: ResultError,
                finished: Boolean
            ) {
                val error = result.message
                context.platform.webView.callback(
                    context.errorScript,
                    result,
                    context.id,
                    finished
                )
            }

            private fun successResultText(result: ResultSuccess): String {
                return "status: success\nresult: ${result.toJson()}"
            }

            private fun errorResultText(result: ResultError): String {
                return "status: error\nresult: ${result.toJson()}"
            }
        }

        /**
         * True while the context accepts calls. Each success or error copies its own finished
         * argument here, so a call with the default false closes the context and a call with true
         * leaves it open.
         */
        private var finished: Boolean

        // 为false时，该context不再接受回调
        init {
            this.finished = true
        }

        /**
         * Data that is not already a ResultSuccess is wrapped. A JSONObject is turned into a map
         * through toMap(true) and kept as is if that returns null.
         */
        override fun success(data: Any?, finished: Boolean) {
            if (!this.finished) {
                logE("jsBridge") { alreadyCalledWarning() }
                return
            }

            val result = when (data) {
                is ResultSuccess -> data
                else -> ResultSuccess(
                    when (data) {
                        is JSONObject -> data.toMap(true) ?: data
                        else -> data
                    }
                )
            }

            if (successScript.isNotBlank()) {
                // The send is only queued on the UI thread, so the flag update below can happen
                // before the page receives the result.
                platform.fragment.runOnUiThread {
                    sendSuccessToWebView(this, result, finished)
                }
            }

            // Results from the bridge named RequestPlugin are never logged.
            if (bridge != "RequestPlugin") {
                logD("jsBridge") {
                    successResultText(result)
                }
            }
            // For example, success(a) followed by success(b) sends a, then closes the context, so
            // b is only logged as a warning and dropped.
            this.finished = finished
        }

        override fun error(errorInfo: ResultError, finished: Boolean) {
            if (!this.finished) {
                logE("jsBridge") { alreadyCalledMessage() }
                return
            }

            if (errorScript.isNotBlank()) {
                platform.fragment.runOnUiThread {
                    sendErrorToWebView(this, errorInfo, finished)
                }
            }

            // 不记录日志的函数
            val methodsWithoutLogging = arrayOf("getLoginSystemConfig", "getLoginUserInfo")
            // Errors from these two function names are still sent to the page but never logged.
            if (!methodsWithoutLogging.contains(func)) {
                logD("jsBridge") {
                    errorResultText(
                        errorInfo
                    )
                }
            }

            this.finished = finished
        }

    }

    /**
     * Plain forwarder to the two lambdas, with no finished guard, so every call reaches its
     * action.
     */
    open class EventCallBack(
        private val successAction: (result: Any, finished: Boolean) -> Unit,
        private val errorAction: (code: String, message: String, finished: Boolean) -> Unit
    ) {

        fun success(data: Any, finished: Boolean = false) {
            successAction(data, finished)
        }

        fun error(code: String, message: String, finished: Boolean = false) {
            errorAction(code, message, finished)
        }

    }
}
