/*
 * Formats the upload debug log line from the URL and the headers rendered as JSON.
 */
package com.rentedex.lib_http

import com.rentedex.common.utils.toJson

class UploadLogMessage(private val url: String, private val headers: Map<String, String>) :
    () -> String {
    override fun invoke(): String {
        return "upload--->url:${url}\nheaders:${headers.toJson()}"
    }
}
