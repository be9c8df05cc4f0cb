/*
 * Holds the source and output paths plus the target size, encoding format and pixel config for
 * compressing an image.
 */
package com.rentedex.comi.common.utils.image

import android.graphics.Bitmap

/**
 * 压缩配置类
 */
class ImageConfig(var imagePath: String, var compressImagePath: String) {
    var compressWidth = 720
    var compressHeight = 1280
    var format = Bitmap.CompressFormat.JPEG
    var config = Bitmap.Config.ARGB_8888
}
