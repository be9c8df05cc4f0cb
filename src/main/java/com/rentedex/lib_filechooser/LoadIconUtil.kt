/*
 * Picks a drawable for a file from its MIME type, and loads either that drawable or the file
 * itself into an ImageView through Glide. getIconByName checks the type returned by
 * FileUtils.getMimeType, first by the image, video and audio prefixes and then by exact archive,
 * office, pdf, html and plain-text types. The loadIcon overloads build on it: the folder variant
 * short-circuits to the folder icon, and the other works out a name to look up and chooses between
 * a thumbnail and an icon.
 */
package com.rentedex.lib_filechooser

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.utils.FileUtils

object LoadIconUtil {
    /**
     * 根据文件的MimeType获取对应的图标
     * @param path String
     * @return Int
     */
    fun getIconByName(path: String): Int {
        // A null or empty type skips every check and ends at the unknown icon.
        val type = FileUtils.getMimeType(path)
        if(!TextUtils.isEmpty(type)){
            // Prefix checks run before the exact matches, so any image/, video/ or audio/ subtype
            // gets its group icon.
            if(type!!.startsWith("image/")){
                return R.drawable.ic_file_colour_images
            }
            if(type.startsWith("video/")){
                return R.drawable.ic_file_colour_video
            }
            if(type.startsWith("audio/")){
                return R.drawable.ic_file_colour_music
            }
            // Only these exact strings match; any other type, such as "application/json", falls
            // through to the unknown icon.
            when (type) {
                "application/x-zip-compressed", "text/application/x-gtar",
                "application/x-tar",
                "application/x-compressed",
                "application/rar",
                "application/zip",
                "application/x-gzip",
                "application/x-compress" -> return R.drawable.ic_file_colour_zip
                "application/pdf" -> return R.drawable.ic_file_colour_pdf
                "text/html" -> return R.drawable.ic_file_colour_html
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-powerpoint" -> return R.drawable.ic_file_colour_ppt
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword" -> return R.drawable.ic_file_colour_word
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> return R.drawable.ic_file_colour_excel
                "text/plain" -> return R.drawable.ic_file_colour_txt
            }
        }
        return R.drawable.ic_file_colour_unknow
    }

    /**
     * 对外公开的加载图片的工具类
     * @param iv ImageView
     * @param path String
     * @param type String
     * @param scaleType String
     * @param loadImg Boolean 是否展示缩略图
     */
    /** A folder shows the folder icon; anything else loads as [loadIcon] does by its type or name. */
    fun loadIcon(iv: ImageView, path: String, type: String? = "", isFolder: Boolean) {
        // The non-folder call keeps the defaults, so the scale type is center-crop and image
        // thumbnails are loaded.
        if (isFolder) iv.setImageResource(R.drawable.file_select_folder) else loadIcon(iv, path, type)
    }

    fun loadIcon(iv: ImageView, path: String, type: String? = "", scaleType: String = "", loadImg: Boolean = true) {
        val glide = Glide.with(iv)
        // With type "pdf" the lookup name is ".pdf", so the extension decides the icon; a null or
        // blank type makes the full path decide it.
        val fileName = if(!type.isNullOrBlank()) ".$type" else path
        val mimeType = FileUtils.getMimeType(fileName)
        (if (mimeType?.startsWith("image/") == true && loadImg) {
            glide.load(path)
        } else {
            glide.load(getIconByName(fileName))
        }).apply(if(scaleType == "centerInside") RequestOptions.centerInsideTransform() else RequestOptions.centerCropTransform()).into(iv)
    }

}
