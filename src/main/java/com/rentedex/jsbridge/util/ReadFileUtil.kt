/*
 * Loads a JavaScript asset line by line, dropping comment lines and trailing // comments, and
 * caches the text in bridgeJs. An empty cache, as after a failed read, makes the next call read
 * again, and the file name is ignored once text is cached.
 */
package com.rentedex.jsbridge.util

import android.content.Context
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal object ReadFileUtil {
    var bridgeJs = ""
    private fun stripComment(str: String): String {
        var str = str
        var headFind = false
        var h = 0
        var t: Int = str.length - 1
        // Skips characters up to space from the front, then from the back, leaving h..t as the
        // trimmed span; a line of only whitespace gives an empty span.
        while (h <= t) {
            val c = str.get(if (!headFind) h else t)
            if (c <= ' ') {
                if (headFind) t-- else h++
            } else if (headFind) {
                break
            } else headFind = true
        }
        val temp = str.substring(h, t + 1)
        if (temp.startsWith("//") || temp.startsWith("/*") || temp.startsWith("*") || temp.startsWith(
                "<!--"
            )
        ) {
            str = ""
        } else if (temp.contains("//") && temp.lastIndexOf("//") - temp.lastIndexOf("://") > 1) { //排除http://
            str = temp.substring(0, temp.lastIndexOf("//"))
        }
        return str
    }

    fun getBridgeJs(context: Context, strAssertFileName: String): String {
        if (bridgeJs.length == 0) {
            val assetManager = context.assets
            bridgeJs = try {
                readText(assetManager.open(strAssertFileName))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        return bridgeJs
    }

    private fun readText(stream: InputStream): String {
        var reader: BufferedReader? = null
        val builder = StringBuilder()
        try {
            reader = BufferedReader(InputStreamReader(stream))
            while (true) {
                val line = reader.readLine() ?: break
                val str = stripComment(line)
                var addNext = ""
                // Dropped lines add no newline; the replace halves runs of spaces pairwise, so
                // four spaces become two.
                if (str != "") addNext = "\n"
                builder.append(str.replace("  ", " ") + addNext)
            }
        } catch (ignored: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return builder.toString()
    }
}
