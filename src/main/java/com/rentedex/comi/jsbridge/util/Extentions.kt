/*
 * Delivers native results to page JavaScript in a SystemWebView. callback serializes the result
 * with fixJson into text that fits inside a single-quoted JS string. It then hands the text to
 * callbackJs in one call, or in pieces when platform.jsSdkVersion is 2 or more and the text has
 * 100000 characters or more. callbackJs builds a call expression from each payload and evaluates
 * it on the main thread.
 */
package com.rentedex.comi.jsbridge.util

import android.webkit.ValueCallback

import com.rentedex.comi.common.utils.toJson
import com.rentedex.comi.jsbridge.SystemWebView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * webView向前端send数据
 */
fun SystemWebView.callback(
    method: String?,
    param: Result? = null,
    id: String? = null,
    keepCallBack: Boolean = false,
    resultCallback: ValueCallback<String>? = null,
) {
    if (method.isNullOrBlank()) {
        return
    }

    val paramJson = fixJson(param)

    // 分段发送
    if (platform.jsSdkVersion >= 2 && paramJson.length >= 100000) {
        val params = mutableListOf<String>()
        val maxLength = 100000
        val lastIndex = paramJson.length / maxLength
        // 之前各段为了在 "}," 处断开而向后延伸的累计长度
        var offset = 0
        var i = 0
        while (i <= lastIndex && i * maxLength + offset <= paramJson.length) {
            val startIndex = i * maxLength + offset
            var minEndIndex = (i + 1) * maxLength + offset
            while (minEndIndex < paramJson.length) {
                if (paramJson[minEndIndex] == ',' && paramJson[minEndIndex - 1] == '}') {
                    break
                } else {
                    minEndIndex++
                    offset++
                }
            }
            if (minEndIndex >= paramJson.length) {
                minEndIndex = paramJson.length
            }
            val substring = paramJson.substring(startIndex, minEndIndex)
            params.add(substring)
            i++
        }

        // Each piece is wrapped as {"str": piece} and tagged with its index and the total piece
        // count.
        params.forEachIndexed { index, s ->
            callbackJs(
                webView = this@callback,
                method = method,
                param = mapOf("str" to s).toJson(),
                id = id,
                keepCallBack = keepCallBack,
                resultCallback = resultCallback,
                pieceParam = mapOf("index" to index, "total" to params.size).toJson()
            )
        }
    } else {
        callbackJs(
            webView = this@callback,
            method = method,
            param = paramJson,
            id = id,
            keepCallBack = keepCallBack,
            resultCallback = resultCallback
        )
    }
}

/**
 * 调用网页端js回调函数
 */
private fun callbackJs(
    webView: SystemWebView,
    method: String,
    param: String,
    id: String? = null,
    keepCallBack: Boolean = false,
    resultCallback: ValueCallback<String>? = null,
    pieceParam: String? = null,
) {
    var call = if (method.endsWith(";")) {
        method.substring(0, method.length - 1)
    } else {
        method
    }


    // Only a method ending in () receives arguments. For example, onResult() with id 7 and
    // keepCallBack false becomes onResult('7','<param>','false'); a piece call also gets its
    // index/total JSON as a fourth quoted argument. Other methods are called bare, with no
    // payload.
    call = if (call.endsWith("()")) {
        call.substring(0, call.length - 2) + "(" + (if (id != null) {
            "'$id','"
        } else {
            "'"
        }) + param + "','$keepCallBack'" + (if (pieceParam != null) ",'$pieceParam'" else "") + ");"
    } else {
        "$call;"
    }

    // 在主线程执行js
    GlobalScope.launch(Dispatchers.Main) {
        val string = "javascript:$call"
        webView.evaluateJavascript(string, resultCallback)
    }
}

/**
 * 将对象转成JSON后再转义，得到可放入js单引号字符串中的内容
 */
fun fixJson(json: Any?): String {
    // Serializing the JSON text again as field x escapes it. The substring then drops the six
    // leading and two trailing characters around that value.
    val mutString = FixBean(json.toJson(true)).toJson(true)
    return mutString.substring(6, mutString.length - 2)
}
