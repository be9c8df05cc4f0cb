/*
 * Glide transformation that rounds all four corners of a bitmap with one radius set as a fraction
 * of its width; equality, hash and disk cache key all come from the class name plus scale, so
 * equal scales share cache entries.
 */
package com.rentedex.common.img

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundTransform(val scale: Float) : BitmapTransformation() {

    private val cacheKeyPrefix: String = this::class.java.name

    override fun equals(other: Any?): Boolean {
        return (other as? RoundTransform)?.scale == scale
    }

    override fun hashCode(): Int {
        return (cacheKeyPrefix + scale).hashCode()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The radius depends on source width only: scale 0.1 on a 300 px wide bitmap gives 30 px
        // corners, whatever outWidth and outHeight are.
        val radius = toTransform.width * scale
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, radius, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((cacheKeyPrefix + scale).toByteArray(CHARSET))
    }
}
