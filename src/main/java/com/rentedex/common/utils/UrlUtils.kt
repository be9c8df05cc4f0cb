/*
 * Reads and adds query parameters on URL strings; spliceUrl edits through Android's Uri builder
 * and falls back to plain concatenation when that path throws, and spliceUrlOf exposes it to Java.
 */
package com.rentedex.common.utils

import android.net.Uri

import java.net.URL

/**
 * 获取请求参数："https://host.example?key=value".queryParam("key") --> value
 */
fun String.queryParam(key: String): String {
  val query = URL(this).query
  return if (query?.contains(key) == true) {
    // Takes the first '&' piece containing the key and strips 'key=' from it, e.g. 'a=1&b=2' with
    // key 'b' gives '2'; with no match the whole receiver comes back.
    query.split("&".toRegex()).toTypedArray().firstOrNull { it.contains(key) }?.replace("$key=", "") ?: this
  } else {
    this
  }
}

/**
 * 拼接url
 *
 * @receiver 链接
 * @param key key
 * @param value  值
 * @param isCheckExist true 需要检测 key 是否存在
 */
fun String.spliceUrl(key: String, value: String, isCheckExist: Boolean = true): String {
  return try {
    // A '#' anywhere jumps to the catch branch, so such URLs get the raw concatenation below.
    if (contains("#")) throw Exception("# inside")

    val uri = Uri.parse(this)
    val uriQuery = uri.query
    // uri.query 不含前导 "?"，首个参数以 "key=" 开头
    val urlContains = uriQuery?.startsWith("$key=") ?: false || uriQuery?.contains("&$key=") ?: false
    // When the key exists and checking is on, the query is rebuilt on the part before '?', every
    // name re-appended and the key given the new value.
    if (urlContains && isCheckExist) {
      val baseUri = Uri.parse(substringBefore("?"))
      val build = baseUri.buildUpon()
      uri.queryParameterNames.forEach { name ->
        if (name == key) {
          build.appendQueryParameter(name, value)
        } else {
          build.appendQueryParameter(name, uri.getQueryParameter(name))
        }
      }
      build.toString()
    } else {
      Uri.parse(this).buildUpon().appendQueryParameter(key, value).toString()
    }
  } catch (e: Exception) {
    e.printStackTrace()
    // Appends key and value as given, using '&' if a '?' is already present.
    this + (if (contains("?")) "&" else "?") + "$key=$value"
  }
}

@JvmName("spliceUrlOf")
fun spliceUrl(url: String, key: String, value: String, isCheckExist: Boolean = true) = url.spliceUrl(key, value, isCheckExist)
