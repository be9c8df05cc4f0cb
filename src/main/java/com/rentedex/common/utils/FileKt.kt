/*
 * Extension helpers on File: one reads a whole text file into one string, and the other extracts
 * every entry of a zip archive into a target directory. Each opens its own streams and closes them
 * when it finishes.
 */
package com.rentedex.common.utils

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * 读取文件的内容为String
 */
fun File.readString(charSet: String = "utf-8"): String? {
    // Any exception while opening or reading is printed and leaves this null, so callers get null
    // instead of an exception.
    var fileReader: BufferedReader? = null
    var readerResult: String? = null
    try {
        fileReader = BufferedReader(InputStreamReader(FileInputStream(this), charSet))
        val stringBuilder = StringBuilder("")
        var line = fileReader.readLine()
        while (line != null) {
            // A separator goes in only once the builder holds text, so "a","b" becomes "a\r\nb"
            // and leading empty lines add nothing.
            if (stringBuilder.toString() != "") {
                stringBuilder.append("\r\n")
            }
            stringBuilder.append(line)
            line = fileReader.readLine()
        }
        readerResult = stringBuilder.toString()

    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        fileReader?.close()
    }
    return readerResult
}

fun File.unZipTo(target:File,progress:((String) -> Unit)? = null) {
    if (!target.exists()) target.mkdirs()
    try {
        val zf = ZipFile(this)
        val entries = zf.entries()
        var ze: ZipEntry
        val total = zf.size()
        var loaded = 0

        while (entries.hasMoreElements()) {
            // Counts every entry, directories included, so reports such as "3/10" can skip
            // numbers.
            loaded ++
            ze = entries.nextElement()
            val oldName = ze.name
            // A name containing "../" stops the whole extraction through the catch below.
            if (oldName.contains("../")) throw Exception("path contains ../")

            val `is` = zf.getInputStream(ze)
            var ouPath = target.absolutePath + File.separator + oldName
            ouPath = ouPath.replace("\\\\".toRegex(), "/")
            val str= ouPath
            val newStr = str.substring(0, str.lastIndexOf('/'))
            val f = File(newStr)
            if (!f.exists()) f.mkdirs()
            // Directory entries end here after mkdirs and are skipped without a copy or a progress
            // call.
            if (File(ouPath).isDirectory) continue
            progress?.invoke("$loaded/$total")
            val out = FileOutputStream(ouPath)
            val buffer = ByteArray(1024)
            var len = `is`.read(buffer)
            while (len > 0) {
                out.write(buffer, 0, len)
                len = `is`.read(buffer)
            }
            `is`.close()
            out.close()
        }
        zf.close()
    }catch (e:Exception){
        // On any failure the target is passed to deleteDir, and then the original exception is
        // rethrown.
        target.deleteDir(true)
        throw e
    }
}
