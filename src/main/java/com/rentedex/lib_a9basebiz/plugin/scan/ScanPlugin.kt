/*
 * Bridges QR encoding and barcode scanning to JavaScript: encodeText renders text as a Base64 PNG
 * QR image, and scan, holdScan and stringScan start a BatchScanUtil scan whose result returns
 * through sendResult. Each scan start stores its CallbackContext in a shared field that sendResult
 * and sendStringResult reply through, so a later call redirects where replies go. When
 * nativeHandle is true, results also go to the static scanNativeHandleAction hook before the
 * JavaScript callback. holdScanSendResult and holdScanClose drive the prompt and the closing of a
 * running batch scan.
 */
package com.rentedex.lib_a9basebiz.plugin.scan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.util.Base64
import android.view.WindowManager
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.plugin.PluginParams
import com.ui.encode.QRCodeEncoder
import java.io.ByteArrayOutputStream
import org.json.JSONException
import org.json.JSONObject

/**
 *  二维码插件：编码、解码
 */
class ScanPlugin : JSBridge() {
    /**
     * Set by each scan start and by holdScanSendResult; only the latest stored context receives
     * results.
     */
    private var callbackContext: CallbackContext? = null
    /**
     * Keeps the value from the last scan or holdScan call; stringScan does not reset it.
     */
    private var nativeHandle = true

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "encode" to ::encodeText,
            "scan" to ::scan,
            "holdScan" to ::holdScan,
            "holdScanSendResult" to ::holdScanSendResult,
            "holdScanClose" to ::holdScanClose,
            "stringScan" to ::stringScan,
            "openScanPage" to ::openScanPage
        )
    }

    private fun encodeText(params: String, callbackContext: CallbackContext) {
        val param = PluginParams.parseParams(params, "params", callbackContext, "callback", params)
        var text = param.optString("data")
        // Drop keys whose value is null before encoding
        try {
            // Null keys are collected first and removed afterwards, so the key iterator is never
            // used while the object changes.
            val nullKeys = ArrayList<String>()
            val json = JSONObject(text)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (json.isNull(key)) {
                    nullKeys.add(key)
                }
            }
            for (key in nullKeys) {
                json.remove(key)
            }
            text = json.toString()
        } catch (e: JSONException) {
            // Text that is not a JSON object, such as plain text, is encoded as given.
            e.printStackTrace()
        }

        // An empty text, including empty JSON-free input, fails with code 18002 before any
        // encoding work.
        if ("" == text) {
            val msg = platform.activity.getString(R.string.encode_data_error) ?: ""
            callbackContext.error(ResultError(18002, msg))
            return
        }

        val intent = Intent("com.google.zxing.client.android.ENCODE")
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE")
        intent.putExtra("ENCODE_DATA", text)
        // Restricting the intent to this app's package keeps the encode request inside the app.
        intent.setPackage(platform.activity.applicationContext.packageName)
        val manager = platform.activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width = point.x
        val height = point.y
        var smallerDimension = if (width < height) width else height
        // The QR side is seven eighths of the shorter screen edge; a 1080 by 1920 display gives
        // 1080 * 7 / 8 = 945 pixels.
        smallerDimension = smallerDimension * 7 / 8
        try {
            val qrCodeEncoder = QRCodeEncoder(platform.activity, intent, smallerDimension, false)
            val bitmap = qrCodeEncoder.encodeAsBitmap()
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val data = baos.toByteArray()
            // Base64.DEFAULT inserts line breaks into the encoded string.
            val imageData = Base64.encodeToString(data, Base64.DEFAULT)
            val `object` = JSONObject()
            try {
                `object`.put("image", imageData)
                callbackContext.success(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            callbackContext.error(e)
        }

    }

    fun scan(params: String, callbackContext: CallbackContext) {
        val data = PluginParams.parseParams(params, "params", callbackContext, "callback", params)
        // nativeHandle defaults to true when the parameter is missing.
        nativeHandle = data.optBoolean("nativeHandle", true)
        startScan(callbackContext)
    }

    fun holdScan(params: String, callbackContext: CallbackContext) {
        val data = PluginParams.parseParams(params, "params", callbackContext, "callback", params)
        nativeHandle = data.optBoolean("nativeHandle", true)
        startSingleScan(callbackContext)
    }

    fun holdScanSendResult(params: String, callbackContext: CallbackContext) {
        val data = PluginParams.parseParams(params, "params", callbackContext, "callback", params)
        // Replacing the stored context means later scan results are answered through this call's
        // context.
        this.callbackContext = callbackContext
        var value: String? = null
        try {
            // A missing callbackVal throws, leaving value null so the format-error message is
            // shown instead.
            value = data!!.getString("callbackVal")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (TextUtils.isEmpty(value)) {
            value = platform.activity.getString(R.string.qrcode_format_error)
        }

        // The message is shown in the running scan prompt before JavaScript is told the call
        // succeeded.
        BatchScanUtil.scanPrompt().showDialogPop(value ?: "")
        callbackContext.success()
    }

    fun holdScanClose(params: String, callbackContext: CallbackContext) {
        BatchScanUtil.finishScan().finishScan()
        callbackContext.success()
    }

    fun stringScan(params: String, callbackContext: CallbackContext) {
        // The parameters are ignored; the scan starts with whatever nativeHandle was last set.
        startHoldScan(callbackContext)
    }

    fun openScanPage(params: String, callbackContext: CallbackContext) {
        val intent = Intent(platform.activity, BarcodeScanActivity::class.java)
        // The type 1025 tells BarcodeScanActivity to run in hold-scan mode with the local scan
        // page.
        intent.putExtra("url", scanUrl)
        intent.putExtra("type", REQUEST_HOLD_SCAN_CODE)
        startActivity(intent)
        callbackContext.success()
    }


    companion object {
        val scanUrl = "http://local.example/v1.0.0/scan-page.html"
        const val REQUEST_HOLD_SCAN_CODE = 1025
        const val REQUEST_STRINGSCAN_CODE = 1026

        /**
         * Static hook shared by all instances; it receives the fragment and the scanned text
         * whenever nativeHandle is true.
         */
        var scanNativeHandleAction: ((EventFragment, String) -> Unit)? = null
    }

    override fun onDestroy() {
        // Clears the static scanner reference held by BarcodeScanActivity so it does not outlive
        // this plugin.
        BarcodeScanActivity.cdvBarcodeScanner = null
        super.onDestroy()
    }

    fun sendResult(text: String?, format: String?, cancelled: Boolean) {
        // The native hook runs even when no JavaScript callback is stored, receiving an empty
        // string for a null text.
        if (nativeHandle) {
            scanNativeHandleAction?.invoke(platform.fragment, text ?: "")
        }
        if (this.callbackContext == null) {
            return
        }
        val obj = JSONObject()
        try {
            // A JSON text such as {"a":1,"b":null} is sent as {"a":1}; other text passes through
            // unchanged.
            obj.put("text", stripNullKeys(text))
            obj.put("format", format)
        } catch (e: JSONException) {
            e.printStackTrace()
            callbackContext?.error(e)
            return
        }

        // A cancelled scan reports error 18002 whose message is the JSON string holding text and
        // format.
        if (cancelled) {
            callbackContext?.error(
                ResultError(
                    18002,
                    obj.toString()
                )
            )
        } else {
            callbackContext?.success(obj)
        }
    }

    fun sendStringResult(text: String?) {
        if (nativeHandle) {
            scanNativeHandleAction?.invoke(platform.fragment, text ?: "")
        }
        // A null text becomes an error, while any non-null text, even empty, is sent as success.
        if (text != null) {
            callbackContext?.success(text)
        } else {
            callbackContext?.error(ResultError("扫描结果错误"))
        }
    }

    fun startScan(callbackContext: CallbackContext) {
        this.callbackContext = callbackContext
        BatchScanUtil.scan(
            platform.activity,
            BaseApplication.instance.applicationContext.getString(R.string.barcode_tip)
        )
            .scanResult { statusCode, result, format ->
                if (statusCode == 0) {
                    sendResult(result, format, statusCode == 2)
                } else {
                    // A non-zero status code fails the call with code 18002 and the scanner's
                    // result string as message.
                    callbackContext.error(ResultError(18002, result))
                }
            }
    }

    fun startHoldScan(callbackContext: CallbackContext) {
        this.callbackContext = callbackContext
        BatchScanUtil.scan(
            platform.activity,
            BaseApplication.instance.applicationContext.getString(R.string.barcode_tip)
        ).scanResult { statusCode, result, format ->
            if (statusCode == 0) {
                sendResult(result, format, statusCode == 2)
            } else {
                callbackContext.error(ResultError(18002, result))
            }
        }
    }

    fun startSingleScan(callbackContext: CallbackContext) {
        this.callbackContext = callbackContext
        BatchScanUtil.scan(
            platform.activity,
            BaseApplication.instance.applicationContext.getString(R.string.barcode_tip)
        ).scanResult(false) { statusCode, result, format ->
            if (statusCode == 0) {
                // In this branch the status is 0, so the result is always sent as not cancelled.
                sendResult(result, format, false)
            } else {
                callbackContext.error(ResultError(18002, result))
            }
        }
    }


    /**
     * Returns the input unchanged when it is null or does not parse as a JSON object, because
     * every exception is swallowed.
     */
    private fun stripNullKeys(params: String?): String? {
        var ret: String? = params
        try {
            val nullKeys = ArrayList<String>()
            val json = JSONObject(params)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (json.isNull(key)) {
                    nullKeys.add(key)
                }
            }
            for (key in nullKeys) {
                json.remove(key)
            }
            ret = json.toString()
        } catch (e: Exception) {

        }

        return ret
    }

}
