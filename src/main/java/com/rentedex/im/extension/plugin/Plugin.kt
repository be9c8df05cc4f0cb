/*
 * Defines a conversation-panel component (icon, title, click handler and a badge flag), and its
 * companion turns raw input into outgoing message objects. parseMedia sorts a local path into GIF,
 * image, video or other file and fills the matching MediaMsg subclass with size, name and
 * dimensions. For video it also makes a small JPEG thumbnail of the first frame, keeps it as
 * Base64 and writes it under FilePathUtils.getImageThumbDir(). The three AppMsg parsers read the
 * same card fields from JSON at different nesting levels, fall back to the TEXT template, and mark
 * each result UNREAD.
 */
package com.rentedex.im.extension.plugin

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.util.Base64
import android.view.View

import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getImgSize
import com.rentedex.common.android.isPad
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.VideoUtil
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONArrayOrNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.AppTemplate
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.lib_view_style.ViewUtils

import io.rong.common.FileUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * 组件接口
 *
 */
interface Plugin {
    /**
     * 返回组件图标对应的资源 Id 或者 Drawable
     */
    fun onGetIcon(context: Context): Any?
    /**
     * 返回组件标题
     */
    fun onGetTitle(context: Context): String?

    /**
     * 点击事件
     */
    fun onClick(view: View, extension: ConversationExtension)
    /**
     * Defaults to false, so implementers override it only when they need the flag.
     */
    fun showRed(): Boolean{return false}
    companion object{
        fun parseMedia(
            url: String,
            thumbImg: Boolean = true
        ): MediaMsg {
            val uri = if (url.startsWith("file://")) url else "file://$url"
            val mediaMsg: MediaMsg
            if (FileTypeUtil.isGif(url)) {
                val file = File(removeFileScheme(uri))
                mediaMsg = GifMsg().apply {
                    localPath= uri
                    size = file.length()
                    // The GIF payload size is the whole file length.
                    gifDataSize = size
                    name = file.name
                    size = file.length()
                    // getImgSize returns the width at index 0 and the height at index 1.
                    val imgSize = getImgSize(uri)
                    width = imgSize[0]
                    height = imgSize[1]
                }
            } else if (FileTypeUtil.isImage(url)) {
                mediaMsg = ImageMsg().apply {
                    // isFull mirrors thumbImg. thumbUri always points to the original file, even
                    // when localPath ends up pointing to a compressed copy.
                    isFull = thumbImg
                    thumbUri = uri
                    // 非原图时对图片进行压缩
                    localPath = if (thumbImg) {
                        url
                    } else {
                        // Both bounds use the message width with a floor of 720, e.g. a
                        // messageWidth of 600 gives a 720x720 box. Output goes to the "compress"
                        // subfolder of the thumb dir.
                        val width = ViewUtils.messageWidth.coerceAtLeast(720)
                        val height = ViewUtils.messageWidth.coerceAtLeast(720)
                        BitmapCompressUtil.getComPressImagePath(
                            url,
                            width,
                            height,
                            FilePathUtils.getImageThumbDir().absolutePath + File.separator + "compress"
                        )
                    }
                    // Size and dimensions come from the file actually sent, which is the
                    // compressed copy when thumbImg is false. They stay unset if the compression
                    // returns null.
                    localPath?.let {
                        size = File(it).length()
                        val imgSize = getImgSize(it)
                        width = imgSize[0]
                        height = imgSize[1]
                    }
                }
            } else if (FileTypeUtil.isVideo(url)) {
                mediaMsg = VideoMsg()
                val file = File(removeFileScheme(uri))
                val videoUri = Uri.fromFile(file)
                // Supplies both the duration and the first frame used for the thumbnail below.
                val videoInfo = VideoUtil.getVideoInfo(videoUri)
                mediaMsg.size = file.length()
                mediaMsg.name = file.name
                mediaMsg.timeDuration = videoInfo.duration.toLong()
                val bitmap = videoInfo.firstFrame
                if (bitmap != null) {
                    val context = BaseApplication.getInstance().applicationContext
                    // Target length of the long side in pixels: 140dp on phones and 210dp on
                    // tablets.
                    val max = dp(if (isPad(context)) 210 else 140)
                    var w = bitmap.width
                    var h = bitmap.height
                    // 按长边缩放到 max，保持宽高比
                    if (w > h) {
                        val temp = max
                        w = temp
                        // Integer arithmetic keeps the aspect ratio. For a 1920x1080 frame and max
                        // 420, w = 420 and h = 1080*420/1920 = 236. A square frame takes the else
                        // branch, giving max x max.
                        h = h * w / bitmap.width
                    } else {
                        val temp = max
                        h = temp
                        w = w * h / bitmap.height
                    }
                    // Scales and centre-crops the frame to exactly w x h.
                    val thumb2 = ThumbnailUtils.extractThumbnail(bitmap, w, h)
                    if (thumb2 != null) {
                        val baos = ByteArrayOutputStream()
                        // At quality 30 the bytes stay small enough to embed. The same bytes are
                        // used both for the Base64 field and for the file written below.
                        thumb2.compress(Bitmap.CompressFormat.JPEG, 30, baos)
                        val bytes = baos.toByteArray()
                        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                        mediaMsg.base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                        baos.close()
                        // A nanosecond timestamp gives each thumbnail its own file name in the
                        // shared thumb dir.
                        val now = System.nanoTime()
                        val fileName = "$now.png"
                        FileUtils.byte2File(
                            bytes,
                            FilePathUtils.getImageThumbDir().absolutePath,
                            fileName
                        )
                        // Width and height are later read from this file, so for video they are
                        // the thumbnail's size, not the video's.
                        mediaMsg.localImageUri =
                            FilePathUtils.getImageThumbDir().absolutePath + "/" + fileName
                        // Frees the scaled bitmap's pixels once its bytes have been written.
                        thumb2.recycle()
                    }
                }
                // When the video has no first frame, localImageUri stays unset and so do width and
                // height.
                mediaMsg.localImageUri?.let {
                    val imgSize = getImgSize(it)
                    mediaMsg.width = imgSize[0]
                    mediaMsg.height = imgSize[1]
                }
                mediaMsg.localPath = uri
            } else {
                mediaMsg = FileMsg()
                val file = File(removeFileScheme(uri))
                mediaMsg.name = file.name
                mediaMsg.size = file.length()
                // Lower-cased with Locale.ROOT so the type string does not depend on the device
                // language.
                val fileType = FileTypeUtil.getTrueType(file)
                mediaMsg.type = fileType.lowercase(Locale.ROOT)
                mediaMsg.localPath = uri
            }
            return mediaMsg
        }


        /**
         * Expects a JSON object whose "cardContents" value is a JSON array, or its text, and
         * returns one AppMsg per element. Returns an empty list when params or that array cannot
         * be parsed.
         */
        fun parseAppMsgs(params: String): ArrayList<AppMsg>{
            val jsonObjectOrNull = toJSONObjectOrNull(params)
            if (jsonObjectOrNull != null) {
                val cardContentsString =  jsonObjectOrNull.optString("cardContents")
                val cardContents: JSONArray = toJSONArrayOrNull(cardContentsString) ?: return java.util.ArrayList()
                val list = java.util.ArrayList<AppMsg>()
                // Each element is turned back into text and parsed again by addParsedAppMsg, which
                // appends to the same list, so the input order is kept.
                cardContents.forEach {
                    addParsedAppMsg(list, it.toString())
                }
                return list
            }else{
                return java.util.ArrayList()
            }
        }

        /**
         * Every field is read with optString, so a missing key becomes an empty string rather than
         * an error. contentJson is itself JSON text and becomes null if it does not parse as an
         * object.
         */
        private fun addParsedAppMsg(list: ArrayList<AppMsg>, content: String) {
            val appMsgString = toJSONObject(content)
            val templateId = appMsgString.optString("templateId")
            val title = appMsgString.optString("title")
            val messageSourceCode = appMsgString.optString("messageSourceCode")
            val messageSourceName = appMsgString.optString("messageSourceName")
            val pcOpenUrl = appMsgString.optString("pcOpenUrl")
            val mobileOpenUrl = appMsgString.optString("mobileOpenUrl")
            val contentJson = appMsgString.optString("contentJson")
            val contentJsonObject = toJSONObjectOrNull(contentJson)
            val titleIcon = appMsgString.optString("titleIcon")
            val titleIconColor = appMsgString.optString("titleIconColor")
            val appMsg = AppMsg()
            appMsg.titleIcon = titleIcon
            appMsg.titleIconColor = titleIconColor
            appMsg.title = title
            appMsg.pcOpenUrl= pcOpenUrl
            appMsg.mobileOpenUrl = mobileOpenUrl
            // Matching is exact and case-sensitive, and any other or missing templateId falls back
            // to TEXT.
            val tempId = when(templateId){
                "DATA" ->{AppTemplate.DATA}
                "IMAGE_TEXT" ->{AppTemplate.IMAGE_TEXT}
                "TEXT" ->{AppTemplate.TEXT}
                "ACTION" ->{AppTemplate.ACTION}
                "MODULE" ->{AppTemplate.MODULE}
                else ->{AppTemplate.TEXT}
            }
            appMsg.templateId = tempId
            appMsg.messageSourceCode = messageSourceCode
            appMsg.messageSourceName = messageSourceName
            appMsg.contentJson = contentJsonObject
            // Every newly parsed card starts as UNREAD.
            appMsg.status = "UNREAD"
            list.add(appMsg)
        }
        /**
         * Reads the same fields as addParsedAppMsg, but from the top level of params instead of
         * from an array element. Returns null only when params is not a JSON object.
         */
        fun parseAppDocMsgs(params: String): AppMsg?{
            val jsonObjectOrNull = toJSONObjectOrNull(params)
            if (jsonObjectOrNull != null) {
                val templateId = jsonObjectOrNull.optString("templateId")
                val title = jsonObjectOrNull.optString("title")
                val messageSourceCode = jsonObjectOrNull.optString("messageSourceCode")
                val messageSourceName = jsonObjectOrNull.optString("messageSourceName")
                val pcOpenUrl = jsonObjectOrNull.optString("pcOpenUrl")
                val mobileOpenUrl = jsonObjectOrNull.optString("mobileOpenUrl")
                val contentJson = jsonObjectOrNull.optString("contentJson")
                val contentJsonObject = toJSONObjectOrNull(contentJson)
                val titleIcon = jsonObjectOrNull.optString("titleIcon")
                val titleIconColor = jsonObjectOrNull.optString("titleIconColor")
                val appMsg = AppMsg()
                appMsg.titleIcon = titleIcon
                appMsg.titleIconColor = titleIconColor
                appMsg.title = title
                appMsg.pcOpenUrl= pcOpenUrl
                appMsg.mobileOpenUrl = mobileOpenUrl
                val tempId = when(templateId){
                    "DATA" ->{AppTemplate.DATA}
                    "IMAGE_TEXT" ->{AppTemplate.IMAGE_TEXT}
                    "TEXT" ->{AppTemplate.TEXT}
                    "ACTION" ->{AppTemplate.ACTION}
                    "MODULE" ->{AppTemplate.MODULE}
                    else ->{AppTemplate.TEXT}
                }
                appMsg.templateId = tempId
                appMsg.messageSourceCode = messageSourceCode
                appMsg.messageSourceName = messageSourceName
                appMsg.contentJson = contentJsonObject
                appMsg.status = "UNREAD"
                return appMsg
            }
            return null
        }
        /**
         * 根据消息内容获取应用消息体
         */
        fun parseAppMsg(
            params: String
        ): AppMsg {
            // Looks for a card nested as JSON text under "cardContent". It never returns null: if
            // either level fails to parse, the AppMsg keeps empty strings, a null contentJson and
            // the TEXT template.
            val cardjson = toJSONObjectOrNull(params)
            var templateId = ""
            var title = ""
            var messageSourceCode = ""
            var messageSourceName = ""
            var pcOpenUrl = ""
            var mobileOpenUrl = ""
            // Stays null unless the nested card parses and its contentJson field is itself a JSON
            // object.
            var contentJsonObject:JSONObject?=null
            if (cardjson != null) {
               val cardContent = cardjson.optString("cardContent")
               val xppMsg = toJSONObjectOrNull(cardContent)
                if (xppMsg != null) {
                   templateId =  xppMsg.optString("templateId")
                   title = xppMsg.optString("title")
                   messageSourceCode = xppMsg.optString("messageSourceCode")
                   messageSourceName = xppMsg.optString("messageSourceName")
                   pcOpenUrl = xppMsg.optString("pcOpenUrl")
                   mobileOpenUrl = xppMsg.optString("mobileOpenUrl")
                   val contentJson = xppMsg.optString("contentJson")
                    contentJsonObject = toJSONObjectOrNull(contentJson)
                }
            }
            // Unlike the other two parsers, this one does not set titleIcon or titleIconColor.
            val appMsg = AppMsg()
            appMsg.title = title
            appMsg.pcOpenUrl= pcOpenUrl
            appMsg.mobileOpenUrl = mobileOpenUrl
            val tempId = when(templateId){
                "DATA" ->{AppTemplate.DATA}
                "IMAGE_TEXT" ->{AppTemplate.IMAGE_TEXT}
                "TEXT" ->{AppTemplate.TEXT}
                "ACTION" ->{AppTemplate.ACTION}
                "MODULE" ->{AppTemplate.MODULE}
                else ->{AppTemplate.TEXT}
            }
            appMsg.templateId = tempId
            appMsg.messageSourceCode = messageSourceCode
            appMsg.messageSourceName = messageSourceName
            appMsg.contentJson = contentJsonObject
            // Same status as the other parsers, so callers treat every parsed card as unread.
            appMsg.status = "UNREAD"
            return appMsg
        }
    }
}
