/*
 * Uploads local files, or base64 images first written out as JPEGs, to an http(s) URL for the web
 * layer, and reports progress, success and failure through the caller's CallbackContext. upload
 * checks the request and walks the file list, calling uploadFile once for each file that exists.
 * uploadFile builds an OkHttp PUT or multipart POST and runs it on the IO dispatcher through
 * FlowAble, sending results to onUploadProgress, onUploadSuccess and onUploadError. Each upload
 * with a non-blank requestId is added to the shared RequestPlugin.jobs list, so cancel, which
 * hands off to RequestPlugin, can dispose it, and the result handlers remove that entry again by
 * id.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.rentedex.common.log.logD
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CountingFileRequestBody
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_view_style.view.toast.toastExcept401
import kotlinx.coroutines.Dispatchers
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.util.UUID

class UploadPlugin : JSBridge() {
    /**
     * Shape of each fileList element as converted by toObjOrThrow. Any file scheme is stripped
     * from filepath, and a base64 value other than empty or the literal "null" replaces the path
     * with a decoded image.
     */
    class FileUploadBean(
        var filepath: String = "",
        var requestId: String = "",
        var base64: String = "",
    ) : Serializable

    /**
     * upload is wrapped in a lambda because it needs this plugin for string resources and
     * uploadFile; cancel needs no instance.
     */
    override fun execFunctions(): Map<String, Function2<String, CallbackContext, Unit>> {
        return mapOf(
            "upload" to { params, callback -> upload(this, params, callback) },
            "cancel" to ::cancel,
        )
    }

    /**
     * Starts one asynchronous upload and returns at once. Every outcome reaches context through
     * the progress, success and error handlers, and the job is registered for cancellation when
     * requestId is non-blank.
     */
    fun uploadFile(
        requestId: String,
        url: String,
        file: File,
        headers: HashMap<String, String>?,
        params: HashMap<String, String>?,
        method: String,
        context: CallbackContext,
    ) {
        val requestJobs = RequestPlugin.jobs
        val progressListener = { send: Long, total: Long ->
            onUploadProgress(requestId, context, send, total)
        }
        val fileName = file.name
        // With no current server the prefix is "${null ?: ""}", which is empty, and every URL
        // starts with it, so the URL counts as internal and gets the default headers.
        val isInternalUrl = url.startsWith("${currentServer?.serverUrl ?: ""}")
        // URLs coming from upload have already passed the http/https scheme check, so they are
        // used unchanged here.
        val myUrl = if (url.startsWith("http")) url else currentServer?.serviceUrl + url
        // Set inside the flow so that onDispose can cancel the exact OkHttp call that is in
        // flight.
        var uploadCall: Call? = null
        val disposable = FlowAble.create(Dispatchers.IO) {
            val request = Request.Builder().url(myUrl)
            // Internal URLs get HttpRequest's default headers merged with the caller's, and a
            // multipart Content-Type is forced on top; external URLs get only the caller's
            // headers, or none.
            val headerMap =
                if (isInternalUrl) HttpRequest.defHeader(myUrl, headers)
                    .apply { put("Content-Type", "multipart/form-data") } else headers ?: emptyMap()
            headerMap.forEach { (key, value) -> request.addHeader(key, value) }
            HttpRequest.logD { "upload--->url:$myUrl\nheaders:${headerMap.toJson()}" }
            //带上传进度回调的文件请求体
            val fileBody = CountingFileRequestBody(
                file,
                FileTypeUtil.getMimeType(file.absolutePath),
                progressListener
            )

            // The comparison ignores case, so "PUT" or "Put" sends the raw file body; any other
            // value, including an empty one, falls through to a multipart POST.
            val requestBody: Request = if (method.lowercase() == "put") {
                request.addHeader("Content-Length", "${file.length()}")
                request.put(fileBody).build()
            } else {
                //上传文件的请求体
                val multiBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                    // Form fields are added before the file part, and every value is turned into a
                    // string.
                    params?.forEach { (key, value) -> addFormDataPart(key, "$value") }
                    addFormDataPart("file", "$fileName", fileBody)
                }.build()
                request.post(multiBody).build()
            }
            uploadCall = HttpRequest.getClient(10000)
                .newCall(requestBody)
            HttpRequest.call(object : TypeToken<StringResponse>() {}, myUrl, uploadCall!!)
        }.retryStepIfFlow {
            if (myUrl.startsWith(currentServer?.serviceUrl ?: "xx"))
                HttpRequest.tryRefreshToken(it) else FlowAble.next(false)
        }.onDispose {
            // Disposing the job, for example through cancel, also aborts the network call unless
            // it is already canceled.
            uploadCall?.apply { if (!isCanceled()) cancel() }
        }.catch(intercept = true) {
            it.toastExcept401()
        }.next {
            onUploadSuccess(requestId, context, it)
        }.catch {
            onUploadError(this, context, requestId, it)
        }.observe()

        // Uploads with a blank id are never registered, so cancel cannot reach them by id.
        if (requestId.isNotBlank()) {
            requestJobs.add(RequestPlugin.RequestJob(requestId, disposable))
        }
    }

    companion object {
        /**
         * Reports a parameter error and a URL error once each and then stops. A missing file only
         * produces an error for that entry, so one callback can receive several errors alongside
         * successes from the other files.
         */
        fun upload(plugin: UploadPlugin, params: String, callback: CallbackContext) {
            val paramsObj = JSONObject(params)
            val fileListJson = paramsObj.optString("fileList")
            // Any failure in parsing the array or converting an element drops the whole list to
            // empty, which is then reported as a params error.
            val fileList =
                try {
                    val jsonArray = JsonParser().parse(fileListJson).asJsonArray
                    val list = ArrayList<FileUploadBean>()
                    for (element in jsonArray) {
                        list.add(element.toObjOrThrow(FileUploadBean::class.java))
                    }
                    list
                } catch (e: Exception) {
                    null
                } ?: ArrayList()
            val headers = paramsObj.optJSONObject("headers").toMap()
            if (fileList.isEmpty()) {
                val json = JSONObject().put(
                    "message",
                    plugin.platform.activity.getString(R.string.params_error)
                )
                callback.error(json)
                return
            }

            val myUrl = paramsObj.optString("url")
            if (myUrl.isNullOrBlank() || Uri.parse(myUrl).scheme !in listOf("http", "https")) {
                val json = JSONObject().put(
                    "message",
                    plugin.platform.activity.getString(R.string.fileupload_url_illegal)
                )
                callback.error(json)
                return
            }

            val method = paramsObj.optString("method")
            val myParams = paramsObj.optJSONObject("params").toMap()
            for (i in fileList.indices) {
                var filePath = removeFileScheme(fileList[i].filepath)
                val base64 = fileList[i].base64
                // The decoded image replaces filepath. If decoding or saving fails, saveBitmap
                // returns an empty path, and the existence check below then reports it as a
                // missing file.
                if (base64 != "" && base64 != "null") {
                    val decodeImage: ByteArray = Base64.decode(base64, Base64.DEFAULT)
                    val decodeImgbitmap =
                        BitmapFactory.decodeByteArray(decodeImage, 0, decodeImage.size)
                    filePath = saveBitmap(decodeImgbitmap)
                }

                val file = File(filePath)
                if (!file.exists()) {
                    val json = JSONObject()
                        .put("requestId", fileList[i].requestId)
                        .put(
                            "message",
                            plugin.platform.activity.getString(R.string.file_not_exist)
                        )
                    callback.error(json)
                    continue
                }
                val requestId = fileList[i].requestId
                // Header and param values are turned into strings, so nested JSON values are sent
                // as their text form.
                plugin.uploadFile(requestId, myUrl, file, HashMap(headers.mapValues { "${it.value}" }), HashMap(myParams.mapValues { "${it.value}" }), method, callback)
            }
        }

        /**
         * Matches only when the job has a non-blank id equal to requestId, so a blank requestId
         * never removes anything; the three helpers below apply the same rule.
         */
        private fun isRemovableJob(requestId: String, job: RequestPlugin.RequestJob): Boolean {
            return true == job.id.isNotBlank() && job.id == requestId
        }

        /**
         * Shares RequestPlugin.jobs with uploadFile, so upload ids and request ids are cancelled
         * through the same list.
         */
        fun cancel(params: String, callback: CallbackContext) {
            RequestPlugin.cancel(JSONObject(params), callback)
        }

        private fun isJobToCancel(requestId: String, job: RequestPlugin.RequestJob): Boolean {
            return true == job.id.isNotBlank() && job.id == requestId
        }

        private fun isUploadJob(requestId: String, job: RequestPlugin.RequestJob): Boolean {
            return true == job.id.isNotBlank() && job.id == requestId
        }

        private fun isJobMatch(requestId: String, job: RequestPlugin.RequestJob): Boolean {
            return true == job.id.isNotBlank() && job.id == requestId
        }

        private fun onUploadProgress(
            requestId: String,
            context: CallbackContext,
            send: Long,
            total: Long
        ) {
            try {
                val json = JSONObject()
                // Example: send 512 and total 1024 give 50.0, so pos 50 is sent. The range check
                // leaves 100 to onUploadSuccess. With total 0 the result is NaN or Infinity, which
                // fails the range check, so nothing is sent.
                val value = (send.toFloat() / total) * 100
                if (value >= 1.0f && value < 100.0f) {
                    json.put("pos", value.toInt())
                    json.put("response", "")
                    json.put("requestId", requestId)
                    context.success(json, true)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // A failed progress message is reported as an error, and the job entry is dropped
                // from the list.
                context.error(e, true)
                val requestJobs = RequestPlugin.jobs
                requestJobs.removeAt { isRemovableJob(requestId, it) }
            }
        }

        private fun onUploadSuccess(
            requestId: String,
            context: CallbackContext,
            response: StringResponse
        ): Boolean {
            val obj = JSONObject()
            // The final message always carries pos 100 and the parsed response body. It is sent
            // without the extra true argument that progress messages pass.
            obj.put("pos", 100)
            obj.put("response", response.result.toJSONObject())
            obj.put("requestId", requestId)
            obj.put("responseHeader", response.header)
            context.success(obj)
            val requestJobs = RequestPlugin.jobs
            // Returns whether an entry with this id was removed; for a blank requestId nothing
            // matches.
            return requestJobs.removeAt { isJobToCancel(requestId, it) }
        }

        fun onUploadError(
            plugin: UploadPlugin,
            context: CallbackContext,
            requestId: String,
            it: Exception
        ) {
            val obj = JSONObject()
            // org.json drops a key put with null, so "code" is present only for a CodeException.
            obj.put("code", (it as? CodeException)?.code)
            obj.put("response", it.toString())
            obj.put("message", plugin.platform.activity.getString(R.string.fileupload_fail))
            context.error(obj)
            val requestJobs = RequestPlugin.jobs
            requestJobs.removeAt { isUploadJob(requestId, it) }
        }

        private fun saveBitmap(mBitmap: Bitmap?): String {
            // The random UUID keeps several decoded images from overwriting each other in the
            // external storage root.
            val filePath = Environment.getExternalStorageDirectory().path + "/decodeImage_${UUID.randomUUID()}.jpg"
            try {
                val fos: OutputStream = FileOutputStream(filePath)
                if (mBitmap != null) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    return filePath
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reached when the bitmap is null or the write throws; upload then treats the empty
            // path as a missing file.
            return ""
        }
    }
}
