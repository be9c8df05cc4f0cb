package com.rentedex.common.utils

import android.graphics.drawable.Drawable
import android.webkit.WebView
import android.webkit.WebView.HitTestResult
import androidx.activity.ComponentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

object WebviewPictureLongClickUtil {

    /**
     * Called with the downloaded file path and the hit-test URL as the last two arguments, after
     * the download completes.
     */
    var longClickListener: ((ComponentActivity, Boolean, Boolean, Boolean, Boolean, Boolean, String, String) -> Unit)? = null
    //给webView设置OnLongClickListener 传入本类的onWebviewLongClick方法即可

    /**
     *  WebView长按点击事件
     *  @param webView webView
     *  @param activity 宿主页面
     */
    fun onWebviewLongClick(webView: WebView, activity: ComponentActivity): Boolean {
        val hitTestResult = webView.hitTestResult
        // A null extra becomes an empty string, which is still handed to Glide.
        val data = hitTestResult.extra ?: ""
        when {
            //returns the URL of the link to which an anchor tag points, otherwise null
            //判断被点击的类型，这里只讨论图片
            //hitTestResult.type can provide the type of the component being touched,
            // see the API documentation for a complete list.
            hitTestResult.type == HitTestResult.IMAGE_TYPE ||
                    hitTestResult.type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {

                //将图片下载到本地
                Glide.with(activity)
                    .downloadOnly()
                    .load(data)
                    .into(object : CustomTarget<File>() {
                        override fun onResourceReady(
                            resource: File,
                            transition: Transition<in File>?
                        ) {
                            longClickListener?.invoke(activity,false,false,false,true,false,resource.absolutePath,data)
                        }

                        // The file is not displayed, so there is nothing to release when cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })

                // Consumes the long click right away, before the download finishes.
                return true
            }
            else -> {
                //do nothing 不做处理
            }
        }
        // Returning false leaves other hit types to the WebView's default long-click handling.
        return false
    }
}
