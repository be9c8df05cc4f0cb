/*
 * Describes one holiday content item by id and content type. Its optional text, video, effect and
 * picture content stays null until assigned.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable
import java.util.ArrayList

data class HolidayInfo(
    var id: String,
    var contentType: String,
): Serializable {

    var contentText: String? = null
    var contentVideo: VideoInfo?= null
    var effectMobile: EffectInfo? = null

    var pictureMobile: ArrayList<PictureInfo>? = null

    /**
     * Hashing and equality use only id and contentType, so items that differ only in their
     * optional content compare equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HolidayInfo) return false
        if (id != other.id) return false
        if (contentType != other.contentType) return false
        return true
    }

}
