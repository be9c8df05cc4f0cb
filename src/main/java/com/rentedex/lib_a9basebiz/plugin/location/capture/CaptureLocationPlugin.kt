/*
 * Handles a JS bridge "takePicture" request by opening a photo-only camera screen, then a
 * CaptureLocationActivity screen for the captured image, and finally either returning local file
 * metadata or uploading the photo and returning the server's attachment data. The handler stores
 * its parameters in the plugin's fields, and openCamera, the activity-result callbacks and
 * uploadPic all read them later. Control runs execFunctions → openCamera → startCaptureActivity →
 * onCameraResult → onLocationResult, which either loops back to openCamera or calls uploadPic.
 * Results reach JS only through the CallbackContext's success or error.
 */
package com.rentedex.lib_a9basebiz.plugin.location.capture

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.rentedex.common.android.requirePermission
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.formatDate
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.plugin.core.JSBridge.CallbackContext
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.plugin.PluginParams
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_videorecord.VideoRecordActivity
import com.rentedex.lib_view_style.view.toast.toastExcept401
import com.google.gson.reflect.TypeToken
import com.rentedex.lib_http.CountingFileRequestBody
import com.rentedex.common.log.logD
import kotlinx.coroutines.Dispatchers
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * 照相并获取位置
 */
class CaptureLocationPlugin : JSBridge() {
    /**
     * Set on every takePicture call; when the parameter is blank it falls back to the current
     * user's i18nName, or an empty string if there is no user.
     */
    lateinit var username: String//用户名
    /**
     * Blank means the photo is not uploaded and only local metadata is returned; a value starting
     * with "http" is used as is, and any other value is appended to the current server's
     * serviceUrl.
     */
    lateinit var uploadPicUrl: String//上传图片地址
    var location: String? = null//位置
    var serverDateUrl: String? = null//获取服务器时间的URL
    var useFrontCamera = false

    /**
     * The handler overwrites every field on each call, so a second takePicture before the first
     * finishes changes what the first one's later callbacks send and upload.
     */
    override fun execFunctions(): Map<String, (params: String, context: CallbackContext) -> Unit> {
        return mapOf(
            "takePicture" to { params: String, context: CallbackContext ->
                val jsonObj = PluginParams.parseParams(params, "params", context, "callback", params)
                // optString gives an empty string for a missing key, which is why a blank name is
                // checked rather than null.
                username = jsonObj.optString("userName")
                if (username.isBlank()) {
                    username = getCurrentUser()?.i18nName.orEmpty()
                }
                location = jsonObj.optString("location")
                uploadPicUrl = jsonObj.optString("uploadPicUrl")
                serverDateUrl = jsonObj.optString("serverDateUrl")
                useFrontCamera = jsonObj.optBoolean("frontCamera", false)
                openCamera(context)
            },
        )
    }

    /**
     * Also runs again on a retake, reusing the values already stored in the fields.
     */
    fun openCamera(context: CallbackContext) {
        val intent = Intent(platform.activity, VideoRecordActivity::class.java)
        intent.putExtra("videoEnable", false)
        if (useFrontCamera) {
            intent.putExtra("camera_info_index", 1)
        }
        // The capture screen is launched only inside the permission callback.
        platform.activity.requirePermission(arrayOf(Manifest.permission.CAMERA)) {
            startCaptureActivity(intent, context)
        }
    }

    private fun startCaptureActivity(intent: Intent, context: CallbackContext) {
        platform.fragment.startForActivityResult(intent) { resultCode: Int, data: Intent? ->
            onCameraResult(context, resultCode, data)
        }
    }

    /**
     * A result that is not a cancel but has no data sends nothing back to JS.
     */
    private fun onCameraResult(context: CallbackContext, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_CANCELED == resultCode) {
            context.error(R.string.takepicture_cancel)
        } else if (data != null) {
            val intent = Intent(platform.activity, CaptureLocationActivity::class.java)
            // The image path returned by the capture screen becomes the source image for the
            // location screen.
            intent.putExtra("srcPath", data.getStringExtra("path"))
            intent.putExtra("username", username)
            intent.putExtra("location", location)
            intent.putExtra("serverDateUrl", serverDateUrl)
            platform.fragment.startForActivityResult(intent) { resultCode: Int, data: Intent? ->
                onLocationResult(context, resultCode, data)
            }
        }
    }

    /**
     * Any result other than RESULT_OK with data is reported as a cancel; an action value other
     * than 0 or 1 sends no callback.
     */
    private fun onLocationResult(context: CallbackContext, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (data.hasExtra(CaptureLocationActivity.RESULT_INTENT_KEY)) {
                when (data.getIntExtra(CaptureLocationActivity.RESULT_INTENT_KEY, 2)) {
                    // 重拍
                    0 -> openCamera(context)
                    // 上传照片
                    1 -> {
                        try {
                            // The parsed object is discarded: parsing only checks that picLocation
                            // is JSON, so a missing or malformed value reaches context.error. A
                            // missing picpath returns without any callback.
                            JSONObject(data.getStringExtra("picLocation"))
                            val pic = data.getStringExtra("picpath") ?: return
                            uploadPic(pic, context)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            context.error(e)
                        }
                    }
                }
            }
        } else {
            context.error(R.string.takepicture_cancel)
        }
    }

    /**
     * Nothing is sent to JS when the path is missing or is not a regular file.
     */
    fun uploadPic(pic: String, context: CallbackContext) {
        val file = File(pic)
        if (file.exists() && file.isFile) {
            if (uploadPicUrl.isBlank()) {
                val json = HashMap<String, Any>()
                json["filename"] = file.name
                json["localSource"] = "file://" + file.absolutePath
                json["mimeType"] = FileTypeUtil.getMimeType(file.absolutePath)
                json["size"] = file.length()
                context.success(json.toJson())
            } else {
                var call: Call? = null
                val url =
                    if (uploadPicUrl.startsWith("http")) uploadPicUrl else getCurrentServer()?.serviceUrl + uploadPicUrl
                val fileName = file.name
                // Default headers are added when uploadPicUrl is relative to the current server, or
                // when it begins with the current server URL on a path boundary.
                val token = !uploadPicUrl.startsWith("http") ||
                    startsWithServerUrl(uploadPicUrl, getCurrentServer()?.serverUrl)

                // Builds and executes the request on the IO dispatcher; the chained handlers below
                // decide retry, cancellation and error reporting.
                FlowAble.create(Dispatchers.IO) {
                    //构建请求头
                    val builder = Request.Builder().url(url)
                    val heads = mutableMapOf<String, String>()
                    if (token) {
                        heads.putAll(HttpRequest.defHeader(url, null))
                        heads["Content-Type"] = "multipart/form-data"
                    }

                    heads.forEach { entry ->
                        builder.addHeader(entry.key, entry.value)
                    }
                    HttpRequest.logD { "upload--->url:$url\nheaders:${heads.toJson()}" }

                    val fileBody =
                        CountingFileRequestBody(file, FileTypeUtil.getMimeType(file.absolutePath), null)
                    val request =
                        if ("POST".lowercase() == "put") {
                            builder.addHeader("Content-Length", file.length().toString())
                            builder.put(fileBody).build()
                        } else {
                            // The file is sent as the form part "upload_file" under its local
                            // name, streamed through CountingFileRequestBody.
                            val localPartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            localPartBuilder.addFormDataPart("upload_file", fileName, fileBody)
                            builder.post(localPartBuilder.build()).build()
                        }

                    //创建Call
                    call = HttpRequest.getClient(10 * 1000L).newCall(request)

                    //执行请求
                    HttpRequest.call(object : TypeToken<StringResponse>() {}, url, call!!)
                }.retryStepIfFlow { exception: Exception ->
                    if (url.startsWith(getCurrentServer()?.serviceUrl ?: "xx")) HttpRequest.tryRefreshToken(exception)
                    else FlowAble.next<Boolean>(false)
                }.onDispose {
                    // Cancels an in-flight request when the flow is disposed.
                    if (call != null && !call!!.isCanceled()) call?.cancel()
                }.catch(null, true) {
                    // The first catch shows the error through toastExcept401; the later catch also
                    // reports it to JS.
                    it.toastExcept401()
                }.next { stringBean: StringResponse ->
                    onUploadSuccess(file, context, stringBean)
                }.catch {
                    onUploadError(context, it)
                }.observe()
            }
        }
    }

    companion object
}

private fun onUploadError(context: CallbackContext, it: Exception) {
    context.error(it)
}

private fun startsWithServerUrl(url: String, serverUrl: String?): Boolean {
    if (serverUrl.isNullOrEmpty() || !url.startsWith(serverUrl)) return false
    if (url.length == serverUrl.length || serverUrl.endsWith("/")) return true
    return url[serverUrl.length] in "/?#"
}

/**
 * Builds the JS result from the first entry of the "atts" array in the response body; any further
 * entries are ignored.
 */
private fun onUploadSuccess(
    file: File,
    context: CallbackContext,
    it: StringResponse,
) {
    try {
        val json = JSONObject(it.result)
        val attrs = json.optJSONArray("atts")
        val resultMap = attrs?.optJSONObject(0).toMap()
        // A server-supplied filename is kept, but mimeType, size and localSource always come from
        // the local file.
        if (!resultMap.containsKey("filename")) {
            resultMap["filename"] = file.name
        }
        resultMap["mimeType"] = FileTypeUtil.getMimeType(file.absolutePath)
        resultMap["size"] = file.length()
        resultMap["localSource"] = "file://" + file.absolutePath

        //createDate
        if (!resultMap.containsKey("createdate")) {
            // The check reads lowercase "createdate" but writes camel-case "createDate", so the
            // two are separate keys in the map.
            resultMap["createDate"] = System.currentTimeMillis().formatDate("yyyy-MM-dd HH:mm")
        }
        // 尝试转换日期格式
        try {
            // Replaces createDate with the server's "createdate" millisecond string, formatted; if
            // that key is missing or not numeric, the exception is printed and the earlier value
            // stays.
            resultMap["createDate"] = (resultMap["createdate"] as String).toLong().formatDate("yyyy-MM-dd HH:mm")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        context.success(resultMap.toJson())
    } catch (e: JSONException) {
        e.printStackTrace()
        // Only a JSONException is mapped to fileupload_fail; other exceptions are not caught here.
        context.error(R.string.fileupload_fail)
    }
}
