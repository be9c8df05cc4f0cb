/*
 * Describes one download as a Serializable value: source url, target file, headers, retry and
 * timeout settings and a typed extra payload. It is bound to a login user, who defaults to
 * currentUser when the object is built.
 */
package com.rentedex.lib_downloadmanager

import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import java.io.File
import java.io.Serializable

class ActionInfo<T : Serializable>(loginUser: User? = currentUser) : Serializable {

    lateinit var url: String
    var isEncryption = false
    var fileSize: Long = 0
    var autoRetryTime = 0
    var deleteIfExist = false
     var target: File? = null
    var headers: HashMap<String, String>? = null
    var extra: T? = null
    var loginUser: User? = loginUser
    var extraInfo: ExtraInfo?=null
    /**
     * Concatenates serverId and id; with no user both parts print as "null", giving "nullnull".
     */
    val groupKey: String
   get() = loginUser?.serverId+loginUser?.id
    /**
     * A blank value falls back to url, so url must be assigned before this is read.
     */
    var requestId: String = ""
   get() { return if(field.isBlank()) url else field}
    //未设置时取目标文件名，否则从url最后一个"/"处截取
    var filename: String? = null
        get() = field ?: target?.name ?: url.substring(url.lastIndexOf("/"))
    public var onlinePreviewUrl:String=""
    var timeout=60000L
    var withDefHeader: Boolean = true
    var  visibleToUser:Boolean=true
    var lastModified: String=""

}
