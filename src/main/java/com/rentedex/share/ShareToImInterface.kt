/*
 * Declares how files, URL items and text messages are forwarded to IM chats or to the user's own
 * chat, plus a boolean check.
 */
package com.rentedex.share

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.rentedex.share.ui.ShareActivity
import java.util.ArrayList

interface ShareToImInterface {

    fun check(): Boolean
    /**
     * 带一条文字消息 的转发功能
     */
    fun fileShareToIm(
        context: Context, fileUris: ArrayList<Uri>, isBatch: Boolean,
        withMessage: Boolean = false,
        title: String? = null,
        content: String? = null,
    )

    /**
     * 转发给自己
     */
    fun fileShareToMe(context: Context, fileUris: ArrayList<Uri>, isBatch: Boolean, withMessage: Boolean = false)
    /**
     * url 转发到IM
     */
    fun urlShareToIm(context: Context, item: ShareActivity.Item)

    fun urlShareToMe(context: Context, item: ShareActivity.Item)

    /**
     * The result comes back through the callback as a success flag and a message, not as a return
     * value; subtitle, extra1 and extra2 may be omitted.
     */
    fun msgShareToIm(
        fragment: Fragment,
        title: String,
        subtitle: String? = null,
        content: String,
        extra1: String? = null,
        extra2: String? = null,
        callback: (isOk: Boolean, msg: String) -> Unit)

}
