package com.rentedex.common.utils

import java.io.Closeable

object IOUtils {
    /**
     * Closes [closeable], ignoring null and any failure to close.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
