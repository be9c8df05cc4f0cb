/*
 * Holds extension helpers for images, conversations and input fields. toBase64 and toReplyBase64
 * turn a path, URL or Base64 string into a saved local image file plus its Base64 text. They
 * report both through a callback that may fire later or, on some paths, not at all, and
 * toReplyBase64 also crops the image to a 50dp square. findConversation climbs the view tree for a
 * tagged ConversationOperator, with Java-visible overloads for views and fragments.
 */
package com.rentedex.im.util

import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.toBitmap
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.R
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import io.rong.IMKitRequest
import io.rong.common.FileUtils
import io.rong.message.ImageMessageHandler
import io.rong.message.utils.BitmapUtil
import java.io.File

/**
 * Local image files and strings starting with "http:" are loaded through Glide. Anything else is
 * first tried as Base64 image data and, failing that, downloaded as a file. The callback gets the
 * local path and Base64 text, both empty when Glide fails to load.
 */
fun String.toBase64(callback: (path: String, base64: String) -> Unit) {
    val pathTemp = removeFileScheme(this)
    var path = ""
    var base64 = ""
    val file = File(pathTemp)
    if (pathTemp.startsWith("http:") ||
        (file.exists() && file.isFile && FileTypeUtil.isImage(file))
    ) { // 网络or本地路径 抓图并转base64 返回
        val activity = topActivity
        // With no top activity nothing is loaded and the callback is never called.
        if (activity != null) {
            // This target does nothing. The listener below returns true in both cases, so Glide
            // treats the result as handled and never hands the drawable to this target.
            class DrawableTarget : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {

                }
            }

            Glide.with(BaseApplication.getInstance().applicationContext)
                .load(pathTemp)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(path, base64)
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // If the drawable yields no bitmap the callback is not called. Otherwise
                        // the bitmap is written under the thumbnail directory with a nanoTime name
                        // and no extension.
                        resource?.toBitmap()?.let { bmp ->
                            val fileName = System.nanoTime().toString()
                            val fileTemp =
                                File("${FilePathUtils.getImageThumbDir()?.absolutePath}/${fileName}")
                            base64 = BitmapUtil.getBase64FromBitmap(bmp)
                            BitmapUtils.saveBitmap(bmp, fileTemp.absolutePath)
                            path = removeFileScheme(fileTemp.absolutePath)
                            callback(path, base64)
                        }
                        return true
                    }

                })
                .into(DrawableTarget())
        }
    } else {
        // Base64.decode throws IllegalArgumentException on malformed input, and decoded bytes that
        // are not an image throw the same type, so both cases fall through to the download below.
        try {
            val bytes = Base64.decode(pathTemp, Base64.NO_WRAP)
            if (!ImageMessageHandler.isImageFile(bytes)) {
                throw IllegalArgumentException("no image")
            }
            val fileName = System.nanoTime().toString()
            path = removeFileScheme(
                FileUtils.byte2File(
                    bytes,
                    FilePathUtils.getImageThumbDir()?.absolutePath,
                    fileName + ".png"
                ).absolutePath
            )
            // The input string already is the Base64 text, so it is returned unchanged.
            base64 = pathTemp
            callback(path, base64)
        } catch (exception: IllegalArgumentException) {
            IMKitRequest.downloadA9File(
                pathTemp, "${System.nanoTime()}.png", false
            ).catch { throw it }.observe {
                // The downloaded file is decoded, re-saved in place from the bitmap and reported
                // together with its Base64 text.
                val bmp = BitmapFactory.decodeFile(removeFileScheme(it.absolutePath))
                base64 = BitmapUtil.getBase64FromBitmap(bmp)
                BitmapUtils.saveBitmap(bmp, it.absolutePath)
                path = removeFileScheme(it.absolutePath)
                callback(path, base64)
            }
        }
    }
}

fun String.toReplyBase64(callback: (path: String, base64: String) -> Unit) {
    val pathTemp = removeFileScheme(this)
    var path = ""
    var base64 = ""
    val file = File(pathTemp)
    // Both branches cut a 50dp by 50dp centre area into a new thumbnail file. Only the source
    // differs: a local image file, or a download of the string.
    if (file.exists() && file.isFile && FileTypeUtil.isImage(file)) {
        val fileName = System.nanoTime().toString()
        val fileTemp = File("${FilePathUtils.getImageThumbDir()?.absolutePath}/${fileName}")
        val bmp = BitmapCompressUtil.bitmapCenterArea(file.absolutePath, 50.dp, 50.dp)
        base64 = BitmapUtil.getBase64FromBitmap(bmp)
        BitmapUtils.saveBitmap(bmp, fileTemp.absolutePath)
        path = removeFileScheme(fileTemp.absolutePath)
        callback(path, base64)
    } else {
        IMKitRequest.downloadA9File(
            pathTemp, "${System.nanoTime()}.png", false
        ).catch { throw it }.observe {
            val fileName = System.nanoTime().toString()
            val fileTemp = File("${FilePathUtils.getImageThumbDir()?.absolutePath}/${fileName}")
            val bmp = BitmapCompressUtil.bitmapCenterArea(it.absolutePath, 50.dp, 50.dp)
            base64 = BitmapUtil.getBase64FromBitmap(bmp)
            BitmapUtils.saveBitmap(bmp, fileTemp.absolutePath)
            path = removeFileScheme(fileTemp.absolutePath)
            callback(path, base64)
        }
    }
}

fun View.findConversation(): ConversationOperator? {
    var currentView: View? = this
    var conversation: ConversationOperator? = null
    // Checks this view first, then each parent, and stops at the first view tagged with a
    // ConversationOperator. Returns null when the root is passed without finding one.
    while (conversation == null && currentView != null) {
        conversation = currentView.getTag(R.id.conversation_tag) as? ConversationOperator
        currentView = currentView.parent as? View
    }
    return conversation
}

fun Fragment.findConversation(): ConversationOperator? {
    return view?.findConversation()
}

/**
 * Both overloads share the JVM name findConversationOf and differ only in parameter type, which
 * gives Java callers a static form.
 */
@JvmName("findConversationOf")
fun findConversation(view: View) = view.findConversation()

@JvmName("findConversationOf")
fun findConversation(fragment: Fragment) = fragment.findConversation()

fun EditText.noFocus() {
    // Focus is cleared, then visibility is set to INVISIBLE and back to VISIBLE, so the field ends
    // up visible.
    clearFocus()
    visibility = View.INVISIBLE
    visibility = View.VISIBLE
}
