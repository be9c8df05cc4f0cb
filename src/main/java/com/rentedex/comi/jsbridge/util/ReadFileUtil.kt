/*
 * Loads a text asset once and caches it. While each line is read, it drops comment lines and
 * trailing // comments and collapses pairs of spaces.
 */
package com.rentedex.comi.jsbridge.util

import android.content.Context

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object ReadFileUtil {
    private var bridgeJs = ""

    fun getBridgeJs(context: Context,strAssertFileName:String): String {
        // An empty cache means not loaded, so an unreadable or empty asset is read again on every
        // call.
        if (bridgeJs.isEmpty()) {
            bridgeJs = readAssertResource(context,strAssertFileName)
        }
        return bridgeJs
    }
    private fun readAssertResource(context: Context, strAssertFileName: String): String {
        val assetManager = context.assets
        var result = ""
        try {
            val `is` = assetManager.open(strAssertFileName)
            result = getStringFromInputStream(`is`)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    private fun getStringFromInputStream(a_is: InputStream): String { //将指定的输入流转换成字符串
        var br: BufferedReader? = null //缓冲器
        val sb = StringBuilder()
        var line: String? = null //缓冲行
        try {
            br = BufferedReader(InputStreamReader(a_is))
            while (br.readLine().also { line = it } != null) {
                line = delZhuShi(line!!)
                // Lines emptied by comment removal get no newline. replace works on
                // non-overlapping pairs, so four spaces become two.
                if (line != "") line += "\n"
                sb.append(line!!.replace("  ", " "))
            }
        } catch (e: Exception) {
            // 读取出错时返回已读取的内容
        } finally {
            try {
                br?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sb.toString()
    }

    // 去掉注释行及行尾的 // 注释
    private fun delZhuShi(str: String): String {
        var newline = ""
        val s = str.trim { it <= ' ' }
        if (s.startsWith("//") || s.startsWith("/*") || s.startsWith("*") || s.startsWith("<!--")) newline =
            "" else if (s.contains("//") && s.lastIndexOf("//").minus(
                s.lastIndexOf("://")
            ) > 1
        ) newline = s.substring(0, s.lastIndexOf("//")) else newline = str
        return newline
    }
}
