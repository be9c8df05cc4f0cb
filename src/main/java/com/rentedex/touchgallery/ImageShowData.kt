/*
 * Wraps an ImageData for display with an id and a type, and resolves the address to show.
 */
package com.rentedex.touchgallery

import com.rentedex.common.utils.removeFileScheme

data class ImageShowData(
    var data: ImageData
) {
    /**
     * The id is the current nanoTime plus the data's hash, so two wrappers of equal data still get
     * different ids.
     */
    val id: Long = System.nanoTime() + data.hashCode()
    var showUrl: String = ""
        get() {
            // When unset, the getter prefers a non-blank data.url with its file scheme removed,
            // then remoteUrl, then largeUrl, and finally an empty string.
            if (field.isBlank()) {
                if (!data.url.isBlank()) return removeFileScheme(data.url)
                return data.remoteUrl ?: data.largeUrl ?: ""
            }
            return removeFileScheme(field)
        }
    var type: Int = -1

    var isDownload: Boolean = false
    companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_GIF = 1
        const val TYPE_VIDEO = 2
    }
}
