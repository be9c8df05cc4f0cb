/*
 * Delivers a result to a JavaScript function in the web view. callback serializes the result with
 * fixJson. From SDK version 2 with at least 100000 characters, it splits the text into chunks,
 * each sent through launchJsCallback with an index and total; otherwise it sends the text whole.
 * launchJsCallback builds a javascript: call, escaping the id with escapeJsString, and evaluates
 * it on the main dispatcher.
 */
package com.rentedex.jsbridge.util

import android.webkit.ValueCallback
import com.rentedex.common.utils.toJson
import com.rentedex.jsbridge.SystemWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun SystemWebView.callback(
    funcName: String?, result: Result? = null, id: String? = null, preserveId: Boolean = false,
    resultCallback: ValueCallback<String?>? = null
) {
    if (funcName.isNullOrBlank()) return
    val jsonStr = fixJson(result)
    val SPLIT_LEN = 100000
    if (platform.jsSdkVersion >= 2 && jsonStr.length >= SPLIT_LEN) { //分批返回
        val splitStr = ArrayList<String>()
        var i = 0
        // shift of the previous cut, carried into the start of the next chunk
        var offset = 0
        val chunkCount: Int = jsonStr.length / SPLIT_LEN
        while (i * SPLIT_LEN + offset <= jsonStr.length && i <= chunkCount) {
            val start = i * SPLIT_LEN + offset
            // The tentative cut moves forward to a comma right after '}', and offset carries that
            // shift into the next start. For example, with 250000 characters and shifts of 5 then
            // 10, the chunks are [0,100005), [100005,200010) and [200010,250000), and each later
            // chunk begins with the comma.
            var cutIndex = (i + 1) * SPLIT_LEN + offset
            // If no such pair appears, the chunk runs to the end and the next start passes the
            // length, which ends the loop.
            while (cutIndex < jsonStr.length &&
                !(
                        jsonStr.get(cutIndex) == ','
                                && jsonStr.get(cutIndex - 1) == '}'
                        )
            ) {
                cutIndex++ //往后找到 ，
                offset++
            }
            val substring = jsonStr.substring(start, Math.min(cutIndex, jsonStr.length))
            splitStr.add(substring)
            i++
        }
        for ((index, bit) in splitStr.withIndex())
            launchJsCallback(
                funcName, mapOf("str" to bit).toJson(), id, preserveId, resultCallback,
                mapOf("index" to index, "total" to splitStr.size).toJson()
            )
    } else { //直接返回
        launchJsCallback(funcName, jsonStr, id, preserveId, resultCallback)
    }
}

fun SystemWebView.launchJsCallback(
    funcName: String, jsonStr: String,
    id: String?, preserveId: Boolean = false,
    resultCallback: ValueCallback<String?>? = null,
    extra: String? = null
) {
    val csFuncName = if (funcName.endsWith(";")) funcName.subSequence(0, funcName.length - 1) else funcName
    val quotedJson = jsonStr.replace("'", "\\'").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
    // A name ending in () receives the arguments, so cb(); with id 7 becomes
    // cb('7','<json>','false'); any other name is called with no result at all.
    var jsStr = if (csFuncName.endsWith("()"))
        "${
        csFuncName.substring(
            0,
            csFuncName.length - 2
        )
        }(${
        if (id != null)
            "'${escapeJsString(id)}','"
        else
            "'"
        }$quotedJson','$preserveId'${
        if (extra != null)
            ",'$extra'"
        else
            ""
        });"
    else
        "$csFuncName;"
    jsStr = "javascript:$jsStr"
    // Evaluation is posted to Dispatchers.Main, so this function returns before the script runs.
    GlobalScope.launch(Dispatchers.Main) {
        evaluateJavascript(jsStr, resultCallback)
    }
}

/**
 * Escapes every character that would end or break a single-quoted JavaScript literal.
 */
private fun escapeJsString(s: String): String {
    val sb = StringBuilder(s.length)
    for (c in s) {
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\u2028' -> sb.append("\\u2028")
            '\u2029' -> sb.append("\\u2029")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

/**
 * Serializes value, then serializes a FixBean holding that text, and drops the first six and last
 * two characters, keeping what lies inside that fixed-length wrapper.
 */
fun fixJson(value: Any?): String {
    val json = FixBean(value.toJson(true)).toJson(true)
    return json.substring(6, json.length - 2)
}
