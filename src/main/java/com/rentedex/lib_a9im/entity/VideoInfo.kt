/*
 * Describes a video by the storage keys of the video and its cover image, its proportion and its
 * file name.
 */
package com.rentedex.lib_a9im.entity

data class VideoInfo(
    var posterStorageKey: String,//封面图storageKey
    var storageKey: String,// 视频的storageKey
    var videoProportion: String,  // 视频比例
    var fileName: String,
) {
    /**
     * Hashes all four fields in declaration order with a factor of 31. Because they are var,
     * changing one after the object is stored in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = posterStorageKey.hashCode()
        result = 31 * result + storageKey.hashCode()
        result = 31 * result + videoProportion.hashCode()
        result = 31 * result + fileName.hashCode()
        return result
    }
}
