/*
 * Wraps OkHttpUtil requests in a callback API for screens. Each public method checks the URL and
 * turns params into a JSON body, sending a String as it is and serializing anything else with
 * Gson. It can then show a loading dialog and send the request. OkHttp hands the response to one
 * of the private response helpers, which read the body, move to the main thread through mHandler
 * and pick the success or failure lambda from the JSON "code" field. loadingTips is shared state:
 * with() sets it for the next request, and every response or error path dismisses the dialog and
 * clears it.
 */
package com.rentedex.comi.http.net

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.common.view.LoadingUtil
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.http.R
import com.rentedex.comi.http.util.OkHttpUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Subclasses must implement gotoSetUrl. The constructor context is used by getHeaders, and when it
 * is an Activity it also hosts the loading dialog and the lifecycle hook.
 */
abstract class ApiClient(private val context: Context) {

    /**
     * Set only when the constructor received an Activity; request methods skip showing the loading
     * dialog while it is null.
     */
    var mContext: Activity? = null

    /**
     * Bound to the main looper, so every lambda posted here runs on the UI thread, whatever thread
     * OkHttp delivers its callback on.
     */
    var mHandler = Handler(Looper.getMainLooper())

    var gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    var lifeCycle: Application.ActivityLifecycleCallbacks? = null

    /**
     * Empty means no loading dialog. Any other text is shown as the dialog message for the next
     * request and reset to empty once that request finishes.
     */
    var loadingTips = ""

    /**
     * Cancelled in onActivityStopped when it is non-null.
     */
    var call: Call? = null

    init {
        if (context is Activity) {
            mContext = context
        }
        // Activity.registerActivityLifecycleCallbacks exists only from API 29 (Q), hence the
        // version check; older devices and non-Activity contexts get no cancellation hook.
        if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            lifeCycle = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {

                }

                override fun onActivityResumed(activity: Activity) {

                }

                override fun onActivityPaused(activity: Activity) {

                }

                // Cancels the pending call and unregisters this callback, so it acts only on the
                // first stop of the Activity.
                override fun onActivityStopped(activity: Activity) {
                    call?.cancel()
                    context.unregisterActivityLifecycleCallbacks(lifeCycle!!)
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityDestroyed(activity: Activity) {

                }

            }
            context.registerActivityLifecycleCallbacks(lifeCycle)
        }
    }

    /**
     * Returns this for chaining, e.g. with("Loading").post(...). The tip covers only the next
     * request, because each response path clears it.
     */
    fun with(loadingTips: String): ApiClient {
        this.loadingTips = loadingTips
        return this
    }

    /**
     * Abstract; every subclass supplies an implementation that takes an Activity.
     */
    abstract fun gotoSetUrl(activity: Activity)

    fun <P> post(
        url: String?,
        params: P,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        // Shortest form: no cookies and, through the parameter default, needToken true.
        post(url, false, params, successAction = successAction, failedAction = failedAction)
    }

    /**
     * 是否需要token
     */
    fun <P> post(
        url: String?,
        params: P,
        needToken: Boolean,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        // Forwards with isContainCookie false, so only needToken varies from the shortest
        // overload.
        post(
            url,
            false,
            params,
            needToken = needToken,
            successAction = successAction,
            failedAction = failedAction
        )
    }

    /**
     * 是否需要cookie，需要token
     */
    fun <P> post(
        url: String?,
        isContainCookie: Boolean,
        params: P,
        needToken: Boolean = true,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url.isNullOrEmpty() || !url.contains("http")) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        // A String param is taken as a ready JSON body; any other value is serialized by Gson, so
        // a data class becomes its JSON object.
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        // The dialog needs both a tip and an Activity; without an Activity the request is still
        // sent, silently.
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }

        // isContainCookie and needToken go to getHeaders, and both OkHttp outcomes go to the
        // shared helpers, which do the main-thread switch.
        OkHttpUtil.postJson(url, getHeaders(isContainCookie,needToken), send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                responseSuccess(response, successAction, failedAction)
            }
        })
    }
    /**
     *   回调整个data:string 不做任何处理
     * */
    fun <P> postFullReturn(
        url: String?,
        params: P,
        needToken: Boolean = true,
        returnAction: (code: Int, data: String, message: String) -> Unit
    ) {
        // Only emptiness is checked here, unlike post, so a URL without "http" is still handed to
        // OkHttpUtil.
        if (url.isNullOrEmpty()) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        OkHttpUtil.postJson(url, getHeaders(false, needToken), send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The lambda ignores responseError's code and text and reports -1 with the
                // exception message; responseError still dismisses the dialog before calling it.
                responseError(e) { i, s ->
                    returnAction(-1, "", e.message.toString())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the callback thread, so no network I/O happens inside the
                // main-thread block posted next.
                val bodyString = response.body?.string()
                mHandler.post {
                    try {
                        if (!bodyString.isNullOrEmpty()) {
                            val je = JsonParser().parse(bodyString)
                            // Unlike responseSuccess, the server code is passed through unchanged.
                            // For example, {"code":500,"data":null,"message":"x"} yields
                            // returnAction(500, "null", "x"), because a JSON null element prints
                            // as null.
                            if (je.isJsonObject) {
                                // asInt throws on a non-numeric code such as BOOT_0000, which
                                // lands in the catch below and reports -1.
                                val code = je.asJsonObject.get("code").asInt
                                val string = je.asJsonObject.get("data").toString()
                                returnAction(
                                    code,
                                    string,
                                    je.asJsonObject.get("message").asString
                                )
                            }
                            else {
                                // A body that parses but is not an object, such as a JSON array,
                                // reports the HTTP status code and reason phrase instead.
                                returnAction(response.code, "", response.message)
                            }
                        }
                        else {
                            returnAction(-1, "", "body is null")
                        }
                    }
                    catch (e: Exception) {
                        returnAction(-1, "", e.message.toString())
                    }
                    // Runs after returnAction on every branch, including the catch, so the dialog
                    // closes whatever the outcome.
                    if (loadingTips != "") {
                        LoadingUtil.getInstance().dismissLoading()
                        loadingTips = ""
                    }
                }
            }
        })
    }

    /**
     *   回调整个data:string 不做任何处理--get请求
     * */
    fun getFullReturn(url: String?, params: Map<String, String>?, returnAction: (code: Int, data: String,message: String) -> Unit) {
        if (url.isNullOrEmpty() ) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        // GET with default headers and no cookies; the reply is handled exactly as in
        // postFullReturn.
        OkHttpUtil.get(url,getHeaders(), params,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e) { i, s ->
                    returnAction(-1, "",e.message.toString())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                mHandler.post {
                    try {
                        if (!bodyString.isNullOrEmpty()) {
                            val je = JsonParser().parse(bodyString)
                            if (je.isJsonObject) {
                                val code = je.asJsonObject.get("code").asInt
                                val string =  je.asJsonObject.get("data").toString()
                                returnAction(code,string,je.asJsonObject.get("message").asString)
                            } else {
                                returnAction(response.code, "",response.message)
                            }
                        }
                        else {
                            returnAction( -1, "",  "body is null")
                        }
                    }
                    catch (e: Exception) {
                        returnAction(-1, "",e.message.toString())
                    }
                    if (loadingTips != "") {
                        LoadingUtil.getInstance().dismissLoading()
                        loadingTips = ""
                    }
                }
            }
        })

    }

    /**
     * 上传文件——带文件的请求
     */
    fun <P> uploadFileWithNoResult(
        url: String,
        params: P,
        files: ArrayList<File>,
        successAction: () -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        // url is non-null here, so only the empty string and the "http" check can reject it.
        if (url == "" || !url.contains("http")) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }

        var send: String? = null
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        // The JSON body and the files go to OkHttpUtil.uploadFile together.
        // responseNoResultSuccess accepts only code "0" and returns no data.
        OkHttpUtil.uploadFile(url, getHeaders(), send, files, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                responseNoResultSuccess(response, successAction, failedAction)
            }
        })
    }

    /**
     *   获取的数据截断成String
     *
     * */
    fun get(
        url: String?,
        params: Map<String, String>?,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url.isNullOrEmpty() ) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        OkHttpUtil.get(url,getHeaders(), params,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                // The caller receives only the data field as JSON text, after responseSuccess has
                // accepted the code.
                responseSuccess(response, successAction, failedAction)
            }
        })
    }

    /**
     * Sends the JSON body with PUT; unlike post, no header map from getHeaders is passed to
     * OkHttpUtil.putJson.
     */
    fun <P> put(
        url: String?,
        params: P,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url.isNullOrEmpty()  || !url.contains("http")) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        OkHttpUtil.putJson(url, send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                responseSuccess(response, successAction, failedAction)
            }
        })
    }

    /**
     * Sends the JSON body with DELETE and no getHeaders map; only code "0" counts as success,
     * through responseNoResultSuccess.
     */
    fun <P> delete(
        url: String,
        params: P,
        successAction: () -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url == "" || !url.contains("http")) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        OkHttpUtil.deleteJson(url, send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                responseNoResultSuccess(response, successAction, failedAction)
            }
        })
    }



    /**
     * 提交Json，请求无返回data
     */
    fun <P> postWithoutResult(
        url: String?,
        params: P,
        successAction: () -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url.isNullOrEmpty() ) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        if (params is String) {
            send = params
        }
        else {
            send = gson.toJson(params)
        }
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        // Default headers without cookies. Only code "0" succeeds here, while post also accepts
        // "200" and "BOOT_0000".
        OkHttpUtil.postJson(url, getHeaders(), send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                responseNoResultSuccess(response, successAction, failedAction)
            }
        })
    }

    /**
     * 请求接口
     * 请求的接口 Json数据形式为一个列表
     */
    fun <P> postList(
        url: String?,
        params: P,
        successAction: (String) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        if (url.isNullOrEmpty() ) {
            ToastUtil.showToast(R.string.set_server_tips)
            return
        }
        var send: String? = null
        // Gson runs even for String params, so the String abc is sent as the quoted JSON string
        // "abc" rather than as raw JSON.
        send = gson.toJson(params)
        if (send == null) {
            ToastUtil.showToast("params error")
            return
        }
        if (loadingTips != "" && mContext != null) {
            LoadingUtil.getInstance().showLoading(mContext!!, loadingTips)
        }
        OkHttpUtil.postJson(url, getHeaders(), send, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                responseError(e, failedAction)
            }

            override fun onResponse(call: Call, response: Response) {
                // Drops the Boolean from responseListSuccess, which tells a server error code from
                // a parse failure; the caller sees only code and message.
                responseListSuccess(response, successAction, failed = { b: Boolean, i: Int, s: String ->
                    failedAction(i, s)
                })
            }
        })
    }

    /**
     * Every request built here gets a JSON Content-Type and Accept-Language zh-CN, while cookies
     * depend on isContainCookie.
     */
    private fun getHeaders(isContainCookie: Boolean = false,needToken: Boolean = true): Map<String,String> {
        JetpackSecurityUtil.getInstance(context).getData("accessToken")
        var headers =  hashMapOf<String,String>()
        headers["Content-Type"] = "application/json"
        headers["Accept-Language"] = "zh-CN"
        val cookieJar = MyCookieJar.cookieStore
        // Cookies are added only on request and when the store is non-empty. Each pass appends
        // name=value to the existing header, so cookies a=1 and b=2 give Cookie: a=1; b=2.
        if (cookieJar.isNotEmpty() && isContainCookie) {
            // Holds the store's monitor while iterating, so code that also synchronizes on it
            // cannot change it during the loop.
            synchronized(cookieJar) {
                for (cookie in MyCookieJar.cookieStore) {
                    headers["Cookie"] = listOfNotNull(headers["Cookie"], "${cookie.name}=${cookie.value}").joinToString("; ")
                }
            }
        }
        return headers
    }
    /**
     * 发送http请求失败
     */
    private fun responseError(e: IOException, failed: (Int, String) -> Unit) {
        // Posted to the main thread, so dialog dismissal and failed(-1, message) run on the UI
        // thread; a null exception message becomes OkHttp Failed.
        mHandler.post {
            if (loadingTips != "") {
                LoadingUtil.getInstance().dismissLoading()
                loadingTips = ""
            }
            failed(-1, e.message ?: "OkHttp Failed")
        }
    }

    /**
     * Reads the body, then on the main thread treats code "0", "200" or "BOOT_0000" as success and
     * passes the data field as JSON text. For example, {"code":"200","data":{"id":1}} calls
     * success with {"id":1}.
     */
    private fun responseSuccess(response: Response, success: (String) -> Unit, failed: (Int, String) -> Unit) {
        var body: String? = null
        try {
            val bodyValue = response.body?.string()
            body = bodyValue;
        }
        catch (e: Exception) {
            mHandler.post {
                failed(-1, "${e.message}")
            }
        }

        mHandler.post {
            try {
                if (!body.isNullOrEmpty()) {
                    val je = JsonParser().parse(body)
                    if (je.isJsonObject) {
                        // asString reads numeric and string codes alike, so 200 and "200" both
                        // match here.
                        if (je.asJsonObject.get("code").asString == "0" || je.asJsonObject.get("code").asString == "200" || je.asJsonObject.get("code").asString == "BOOT_0000") {
                            //成功处理
                            val string: String?
                            try {
                                // If the data key is missing, get returns null, and Kotlin's
                                // nullable toString turns that into the text null; success("{}")
                                // covers only a thrown exception.
                                string = je.asJsonObject?.get("data").toString()
                                success(string)
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                                success("{}")
                            }
                        }
                        else {
                            // The failure code goes through asInt, so a non-numeric code other
                            // than BOOT_0000 throws and ends in the outer catch as -1 with 错误
                            // appended to the message.
                            failed(je.asJsonObject.get("code").asInt, je.asJsonObject.get("message").asString)
                        }
                    }
                    else {
                        // Valid JSON that is not an object reports the HTTP status code and reason
                        // phrase.
                        failed(response.code, response.message)
                    }
                }
                else {
                    // An empty or unreadable body reports -1 with an empty message.
                    failed(-1, "")
                }
            }
            catch (e: Exception) {
                failed(-1, "${e.message}错误")
            }
            // Runs after whichever branch fired and clears loadingTips, so the next request shows
            // no dialog unless with() is called again.
            if (loadingTips != "") {
                LoadingUtil.getInstance().dismissLoading()
                loadingTips = ""
            }
        }
    }

    /**
     * Unwraps a paged reply. With code "0", data.content is read via asString and passed to
     * success. Otherwise failed gets true with the server code and message, or false with -1 when
     * content cannot be read, for instance when it is an array.
     */
    private fun responseListSuccess(response: Response, success: (String) -> Unit, failed: (Boolean, Int, String) -> Unit) {
        var s: String? = null
        try {
            s = response.body?.string()
        }
        catch (e: Exception) {
            mHandler.post {
                failed(false, -1, "${e.message}")
            }
        }
        val body = s
        mHandler.post {
            val je = JsonParser().parse(body)
            // Only the string "0" counts as success here; asString also lets a numeric 0 match.
            if (je.asJsonObject.get("code").asString == "0") {
                //成功处理
                try {
                    val string = je.asJsonObject.get("data").asJsonObject.get("content").asString
                    success(string)
                }
                catch (e: Exception) {
                    failed(false, -1, "Gson unSerialize failed!body=$body")
                }
            }
            else {
                failed(true, je.asJsonObject.get("code").asInt, je.asJsonObject.get("message").asString)
            }
            if (loadingTips != "") {
                LoadingUtil.getInstance().dismissLoading()
                loadingTips = ""
            }
        }
    }

    /**
     * Follows the same flow as responseSuccess, but only code "0" counts as success and the
     * success callback gets no data.
     */
    private fun responseNoResultSuccess(response: Response, success: () -> Unit, failed: (Int, String) -> Unit) {
        var body: String? = null
        try {
            val bodyString = response.body?.string()
            body = bodyString;
        }
        catch (e: Exception) {
            mHandler.post {
                failed(-1, "${e.message}")
            }
        }
        mHandler.post {
            try {
                if (!body.isNullOrEmpty()) {
                    val je = JsonParser().parse(body)
                    if (je.isJsonObject) {
                        if (je.asJsonObject.get("code").asString == "0") {
                            success()
                        }
                        else {
                            failed(je.asJsonObject.get("code").asInt, je.asJsonObject.get("message").asString)
                        }
                    }
                    else {
                        // A non-object JSON body reports the HTTP status code and reason phrase,
                        // as in responseSuccess.
                        failed(response.code, response.message)
                    }
                }
                else {
                    failed(-1, "")
                }
            }
            catch (e: Exception) {
                failed(-1, "${e.message}")
            }
            // Runs on every branch, after success or failed, and clears the tip for the next
            // request.
            if (loadingTips != "") {
                LoadingUtil.getInstance().dismissLoading()
                loadingTips = ""
            }
        }
    }
}
