/*
 * Serializable holder of file-transfer settings, where only uploadMode changes its value when it
 * is read.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

class FileConfig : Serializable {
    var blacklist = ""
    var downloadMode = ""
    var maxSize = ""
    var storageType = ""

    //分片大小
    var partSize = 0L
    var publicBaseUrl = ""

    //下载链接有效期
    var downloadSignExpireTime = 0

    //是否需要校验真实后缀
    var validate = false

    //上传模式，读取时转为是否为 backend（"true"/"false"）
    var uploadMode = ""
        get() {
            // Only the exact stored value "backend" reads as "true". For example, "Backend" or ""
            // reads as "false".
            return if (field.isNullOrBlank() || field != "backend") {
                "false"
            } else {
                "true"
            }
        }
}
