/*
 * Decodes image files, rotates them by their EXIF orientation, and scales, crops, flattens or
 * compresses the resulting bitmaps. readExifRotation feeds every decode path. processImageFile
 * passes non-images and unrotated images through untouched. For a rotated image it decodes the
 * bitmap, rotates it, and writes it with saveBitmapCache, handing the resulting File to the
 * resolver; getDegreeImagePath wraps this in FlowAble.createAsync. The cache writers name each
 * file from the source name plus the MD5 of its full path. They reuse a file that already exists
 * instead of writing it again.
 */
package com.rentedex.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import com.rentedex.common.android.dp
import com.rentedex.common.safe.md5
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapCompressUtil {
    var COMPRESS_SIZE = 30

    /**
     * 解析图片
     *
     * @param path      图片路径
     * @param reqWidth  需要的图片宽度
     * @param reqHeight 需要的图片高度
     */
    fun decodeSampledBitmap(path: String?, reqWidth: Int, reqHeight: Int): Bitmap {
        val op = BitmapFactory.Options()
        // This first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        op.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, op)
        val outHeight = op.outHeight
        val outWidth = op.outWidth
        var inSampleSize = 1
        if (outHeight > reqHeight || outWidth > reqWidth) {
            val halfHeight = outHeight / 2
            val halfWidth = outWidth / 2
            // Doubles the power-of-two sample size while both halved sides still exceed the
            // request. For a 4000x3000 file and 1000x750 requested, the halves are 2000x1500: at 1
            // both exceed, so the size becomes 2; at 2, 2000/2 = 1000 is not above 1000, so the
            // loop stops. The file is then decoded at 2000x1500.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        op.inSampleSize = inSampleSize
        op.inJustDecodeBounds = false
        val bitmap: Bitmap
        // The rotation is applied after sampling, so the requested size is compared against the
        // unrotated dimensions.
        val digree = readExifRotation(path)
        bitmap = if (digree == 0) {
            BitmapFactory.decodeFile(path, op)
        } else {
            val tmp = BitmapFactory.decodeFile(path, op)
            val matrix = Matrix()
            matrix.postRotate(digree.toFloat())
            Bitmap.createBitmap(tmp, 0, 0, tmp.width, tmp.height, matrix, true)
        }
        return bitmap
    }

    /**
     * 缩放并裁剪图片
     *
     * @param path      图片路径
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    fun bitmapCenterArea(path: String, maxWidth: Int, maxHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // 只描边，不读取数据
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false

        // 获取图片旋转角度
        val digree = readExifRotation(path)

        // 获取原图
        val sourceBm: Bitmap
        sourceBm = if (digree == 0) {
            BitmapFactory.decodeFile(path, options)
        } else {
            val tmp = BitmapFactory.decodeFile(path, options)
            val matrix = Matrix()
            matrix.postRotate(digree.toFloat())
            Bitmap.createBitmap(tmp, 0, 0, tmp.width, tmp.height, matrix, true)
        }
        // Images that already fit are returned unscaled and uncropped, never enlarged.
        if (sourceBm.width <= maxWidth && sourceBm.height <= maxHeight) {
            return sourceBm
        }

        // 原图尺寸
        val sourceBmW = sourceBm.width
        val sourceBmH = sourceBm.height

        // 计算缩放比
        val widthScale = maxWidth / sourceBmW.toFloat()
        val heightScale = maxHeight / sourceBmH.toFloat()

        // 原图的二次采样
        val isWidthSample = widthScale == Math.max(heightScale, widthScale)
        val scale = if (isWidthSample) widthScale else heightScale
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val sourceBmSample =
            Bitmap.createBitmap(sourceBm, 0, 0, sourceBmW, sourceBmH, matrix, true)
        val sourceBmSampleW = sourceBmSample.width
        val sourceBmSampleH = sourceBmSample.height
        val reSampleBm: Bitmap
        reSampleBm = if (isWidthSample) { // 高采样
            // Keeps the middle maxHeight rows.
            Bitmap.createBitmap(sourceBmSample, 0, (sourceBmSampleH - maxHeight) / 2, sourceBmSampleW, maxHeight)
        } else { // 宽采样
            // Keeps the middle maxWidth columns.
            Bitmap.createBitmap(sourceBmSample, (sourceBmSampleW - maxWidth) / 2, 0, maxWidth, sourceBmSampleH)
        }
        return reSampleBm
    }

    /**
     * 图片透明部分转为白底
     */
    fun changeColor(img: Bitmap?): Bitmap? {
        // A null input returns null instead of throwing.
        if (img == null) {
            return null
        }

        // 得到图片的长和宽
        val width = img.width
        val height = img.height

        // 创建新图像
        val newimage = IntArray(width * height)
        // The running index fills the array row by row, the layout createBitmap(int[], width,
        // height) expects.
        var i = 0
        for (y in 0 until height) {
            var x = 0
            while (x < width) {
                // 得到当前像素的值
                val color = img.getPixel(x, y)
                // 得到alpha通道的值
                val alpha = Color.alpha(color)
                // 得到图像的像素RGB的值
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)

                // 计算新的rgb值
                var r = red * alpha / 255 + 255 - alpha
                var g = green * alpha / 255 + 255 - alpha
                var b = blue * alpha / 255 + 255 - alpha
                r = Math.min(r, 255)
                g = Math.min(g, 255)
                b = Math.min(b, 255)

                // 保存新的值
                newimage[i] = Color.rgb(r, g, b)
                x++
                i++
            }
        }
        // 返回新的图片
        return Bitmap.createBitmap(newimage, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * 压缩图片（尺寸缩放后质量压缩）
     *
     * @param maxSizeKb 最大体积（KB）
     */
    fun imageZoom(image: Bitmap, maxSizeKb: Int): Bitmap {
        // 获取原图的高和宽
        val imageHeight = image.height
        val imageWidth = image.width

        // 获取等比例缩放比率
        val maxHeight = dp(140)
        val maxWidth = dp(140)
        var mRatio = 1
        // Uses an integer ratio of the longer side to the 140 bound from dp, so a 1000-wide
        // landscape image with a 300 bound gets ratio 3 and becomes 333 wide. A square image
        // matches neither branch and keeps ratio 1.
        if (imageWidth > imageHeight && imageWidth > maxWidth) {
            mRatio = imageWidth / maxWidth
        } else if (imageWidth < imageHeight && imageHeight > maxHeight) {
            mRatio = imageHeight / maxHeight
        }
        // Guards the division below against a zero ratio.
        if (mRatio <= 0) {
            mRatio = 1
        }
        var mBitmap = Bitmap.createBitmap(image.width / mRatio, image.height / mRatio, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mBitmap)
        val rect = Rect(0, 0, image.width / mRatio, image.height / mRatio)
        canvas.drawBitmap(image, null, rect, null)
        val os = ByteArrayOutputStream()
        var quality = 100
        mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
        var streamLength = os.toByteArray().size
        // Lowers JPEG quality by 10 per step from 100. It stops once the integer kilobyte size is
        // at most maxSizeKb, or after trying quality 0.
        while (true) {
            if (streamLength / 1024 <= maxSizeKb) {
                break
            }
            if (quality <= 0) {
                break
            }
            os.reset()
            quality -= 10
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
            streamLength = os.toByteArray().size
        }
        return mBitmap
    }

    fun saveBitmapCache(path: String, bitmap: Bitmap, tempPath: String): File {
        val name = FileUtils.getFileNameWithoutExtension(path)
        val suffix = FileUtils.getFileExtensionFromUrl(path)
        val md5 = path.md5()
        // Adding the MD5 of the full path keeps files with the same name from different folders
        // apart.
        val cachePath = tempPath + File.separator + name + "(" + md5 + ")" + "." + suffix
        // 检查目录是否存在，不存在则创建
        val cacheDir = File(tempPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 检查图片是否存在，不存在则创建
        val cacheFile = File(cachePath)
        // An existing cache file is returned as is, even if this bitmap differs from what was
        // written before.
        if (!cacheFile.exists()) {
            try {
                // Always written as lossless PNG, whatever the suffix in the file name says.
                FileOutputStream(cachePath).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
            } catch (e: Exception) {
                // If the write fails, the original file is returned, so callers always get a
                // usable File.
                return File(path)
            }
        }
        return cacheFile
    }

    fun processImageFile(path: String, compressPath: String, resolver: Resolver<File>) {
        // Files that are not images, and images without EXIF rotation, are passed on unchanged, so
        // only rotated images are written again.
        if (FileTypeUtil.isImage(path)) {
            val rotation = readExifRotation(path)
            if (rotation == 0) {
                resolver.next(File(path))
                return
            }
            val bitmap: Bitmap
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true // 只描边，不读取数据
            BitmapFactory.decodeFile(path, options)
            options.inJustDecodeBounds = false

            // 获取原图
            bitmap = if (rotation == 0) {
                BitmapFactory.decodeFile(path, options)
            } else {
                val tmp = BitmapFactory.decodeFile(path, options)
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                Bitmap.createBitmap(tmp, 0, 0, tmp.width, tmp.height, matrix, true)
            }
            resolver.next(saveBitmapCache(path, bitmap, compressPath))
        } else {
            resolver.next(File(path))
        }
    }

    /**
     * 读取图片旋转的角度
     *
     * @param filePath 传入图片的绝对路径
     */
    fun readExifRotation(filePath: String?): Int {
        try {
            // A null path throws at the !! and, like any read error, is caught below and treated
            // as 0.
            val exif = ExifInterface(filePath!!)
            // Only the three pure rotations are mapped. Flipped or transposed orientations fall
            // through to 0.
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270
            }
        } catch (ex: Exception) {
            // 读取失败按未旋转处理
        }
        return 0
    }

    // 压缩图片
    fun compressImage(bitmap: Bitmap, target: File): File {
        val baos = ByteArrayOutputStream()
        // The whole JPEG at quality 100 is built in memory first, then written to target.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val outputStream: FileOutputStream
        try {
            outputStream = FileOutputStream(target)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // If target cannot be opened, target is still returned, though nothing was written to
            // it.
            return target
        }
        try {
            outputStream.write(baos.toByteArray())
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return target
    }

    fun getBitmap(filePath: String): Bitmap? {
        if (filePath.isBlank()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inJustDecodeBounds = false

        // No sample size is set here, so this second pass decodes at full resolution.
        return BitmapFactory.decodeFile(filePath, options)
    }

    fun getComPressImagePath(filePath: String, width: Int, height: Int, targetPath: String): String {
        val name = FileUtils.getFileNameWithoutExtension(filePath)
        val suffix = FileUtils.getFileExtensionFromUrl(filePath)
        val md5 = filePath.md5()
        val cachePath = targetPath + File.separator + name + "(" + md5 + ")" + "." + suffix
        // 检查目录是否存在，不存在则创建
        val cacheDir = File(targetPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 检查图片是否存在，不存在则创建
        val cacheFile = File(cachePath)
        // Same naming and reuse rule as saveBitmapCache. The bitmap is sampled down to width and
        // height and saved as PNG.
        if (!cacheFile.exists()) {
            try {
                FileOutputStream(cachePath).use { fos ->
                    decodeSampledBitmap(filePath, width, height).compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
            } catch (e: Exception) {
                // On failure the source path is returned in place of the cache path.
                return filePath
            }
        }
        return cachePath
    }

    fun getDegreeImagePath(filePath: String, targetPath: String): FlowAble<File> {
        // The work runs in the block passed to FlowAble.createAsync, and the result is delivered
        // through resolver.next.
        return FlowAble.createAsync<File>{ resolver -> processImageFile(filePath, targetPath, resolver) }
    }
}
