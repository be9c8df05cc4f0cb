/*
 * Serializable description of one gallery item, holding its primary url, optional large and remote
 * addresses, and display metadata.
 */
package com.rentedex.touchgallery

import java.io.Serializable

class ImageData(var url:String): Serializable {

    var largeUrl: String? = null //当前的Url为file时，配置此参数为远程地址
    var remoteUrl:String? = null //远程地址
        get() {
            //远程地址为空时，使用http开头的largeUrl或url
            if (field.isNullOrBlank()) {
                // When the stored value is blank, the getter returns largeUrl, then url, whichever
                // starts with http. Otherwise it returns the stored value.
                if (largeUrl?.startsWith("http") ?: false) return largeUrl
                else if (url.startsWith("http")) return url
            }
            return field
        }
    var name:String? = null

    var type:Int = 0

    var imgFilePath: String? = null

    var extra: Any? = null

    var videoThumbUrl: String? = null
}
