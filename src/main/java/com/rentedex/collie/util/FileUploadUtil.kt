/*
 * A thin wrapper that passes a file upload, with its chat id, session id, response Type and
 * callback, straight to OkHttpUtil.uploadFileWithJson.
 */
package com.rentedex.collie.util

import com.rentedex.comi.http.util.OkHttpUtil
import java.io.File
import java.lang.reflect.Type

object FileUploadUtil {
    fun fileUpload(
        url:String,
        file: File,
        chatId: String,
        sessionId: String,
        type: Type,
        callback: OkHttpUtil.OkHttpCallback<String>
    ){
        OkHttpUtil.uploadFileWithJson(url,file,chatId,sessionId,type,callback)
    }
}
