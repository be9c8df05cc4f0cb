/*
 * Describes a picture entry, and both equality and hashing cover all six fields. Every field is a
 * var, so changing one while the object sits in a hash-based collection changes its hash and can
 * hide the entry.
 */
package com.rentedex.lib_a9im.entity

import com.rentedex.im.data.HashUtil

data class PictureInfo(
    var id: String,
    var path: String,
    var storageKey: String,
    var link: String,
    var speed: Int,
    var mobileProportion: String
) {
    /**
     * The id hash is multiplied by 31, then each string is folded in through HashUtil.combineHash
     * with the running result. The speed and mobileProportion hashes are added last.
     */
    override fun hashCode(): Int {
        var result = id.hashCode() * 31
        result = HashUtil.combineHash(path, result, 31)
        result = HashUtil.combineHash(storageKey, result, 31)
        result = HashUtil.combineHash(link, result, 31)
        result = (speed.hashCode() + result) * 31
        return mobileProportion.hashCode() + result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureInfo) return false
        if (id != other.id) return false
        if (path != other.path) return false
        if (storageKey != other.storageKey) return false
        if (link != other.link) return false
        if (speed != other.speed) return false
        if (mobileProportion != other.mobileProportion) return false
        return true
    }
}
