/*
 * Builds WeChat share requests for mini programs, web pages and plain text, and shows the in-app
 * share dialog. The mini program and link methods fill a WXMediaMessage, then pass a WxmpParams to
 * compressShareImage, which turns a bitmap, local file or remote URL into JPEG bytes and hands
 * them to a callback. The request is sent only inside that callback, so for remote images sending
 * waits for the download. urlDecode fetches a page's title and picks an icon into a
 * ShareActivity.Item, and startShare opens ShareUI on the UI thread when there are pending items.
 */
package com.rentedex.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.android.getSuitCacheDir
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.lib_http.HttpRequest
import com.rentedex.share.ui.ShareActivity
import com.rentedex.share.ui.ShareUI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import java.net.URL
import kotlinx.coroutines.Dispatchers
import org.jsoup.Jsoup

object ShareUtils {

    /**
     * Appends the current time in milliseconds, for example "webpage" at 12345 gives
     * "webpage12345", so transactions from calls in different milliseconds never share a value.
     */
    private fun appendTimestamp(s: String): String {
        return s + System.currentTimeMillis()
    }

    /**
     * 压缩分享图片。
     * @param maxSize 压缩后的最大大小
     */
    private fun compressShareImage(params: WxmpParams, maxSize: Int, callback: (ByteArray) -> Unit) {
        // The image bitmap wins over any URL. The callback runs synchronously for a bitmap or a
        // local file, and later for a download. An empty array means "no thumbnail" to every
        // caller.
        when {
            params.image != null -> {
                val thb: Bitmap = params.image!!
                // changeColor may return null, in which case the original bitmap is scaled. The
                // result is then reduced by imageZoom against maxSize and encoded as JPEG at
                // quality 50.
                var d = BitmapCompressUtil.changeColor(thb)
                d = d ?: thb
                val t = BitmapCompressUtil.imageZoom(d, maxSize)
                val baos = ByteArrayOutputStream()
                t.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                val result = baos.toByteArray()
                callback.invoke(result)
            }
            else -> {
                val uri = when {
                    params.thumbImage?.startsWith("file://") == true -> params.thumbImage
                    params.hdThumbImage?.startsWith("file://") == true -> params.hdThumbImage
                    params.thumbImage != null -> params.thumbImage
                    else -> params.hdThumbImage
                }
                // 不存在的份图片
                if (uri.isNullOrBlank()) {
                    // Callers still send the share, just without thumbData.
                    callback.invoke(ByteArray(0))
                    return
                }
                if (uri.startsWith("file://")) {
                    val thb: Bitmap = BitmapFactory.decodeFile(uri.removePrefix("file://"))
                    var d = BitmapCompressUtil.changeColor(thb)
                    d = d ?: thb
                    val t = BitmapCompressUtil.imageZoom(d, maxSize)
                    val baos = ByteArrayOutputStream()
                    t.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                    val result = baos.toByteArray()
                    callback.invoke(result)
                }
                // 下载后开始压缩
                else {
                    // The millisecond timestamp gives each download its own file name in the cache
                    // directory.
                    val file = File(getSuitCacheDir(BaseApplication.instance.applicationContext), "share${System.currentTimeMillis()}.jpg")
                    // Compression happens in the observer once the download reports back, so the
                    // callback is deferred until then.
                    HttpRequest.download(uri, file, 0L, null, false).observe {
                        val thb: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
                        // A missing or undecodable download yields the empty array, keeping the
                        // same contract as the no-URL case.
                        if (thb == null) {
                            callback.invoke(ByteArray(0))
                            return@observe
                        }
                        val d = BitmapCompressUtil.changeColor(thb) ?: thb
                        val t = BitmapCompressUtil.imageZoom(d, maxSize)
                        val baos = ByteArrayOutputStream()
                        t.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                        val result = baos.toByteArray()
                        callback.invoke(result)
                    }
                }
            }
        }
    }


    /**
     * Input for compressShareImage and shareToWxMicroProgram. A non-null image takes priority over
     * both URL fields, and a null or blank appId falls back to the manifest meta value
     * "wechatAppId".
     */
    class WxmpParams : Serializable {
        var image: Bitmap? = null
        var thumbImage: String? = null
        var hdThumbImage: String? = null
        var description: String? = null
        var title: String? = null
        var path: String? = null
        var miniProgramType: Int? = 0
        var userName: String? = null
        var webpageUrl: String? = null
        var appId: String? = null
        var withShareTicket: String = ""
    }

    /**
     * 分享到微信小程序
     */
    fun shareToWxMicroProgram(params: WxmpParams, callback: (() -> Unit)?) {
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = params.webpageUrl
        // A null type is sent as 0.
        miniProgram.miniprogramType = params.miniProgramType ?: 0
        miniProgram.userName = params.userName
        miniProgram.path = params.path
        val msg = WXMediaMessage(miniProgram)
        msg.title = params.title
        msg.description = params.description
        // 检查分享图片
        compressShareImage(params, 128) { result: ByteArray ->
            if (result.isNotEmpty()) {
                // The mini program thumbnail is compressed against maxSize 128, while links use
                // 32.
                msg.thumbData = result
            }
            // blankAsNull turns an empty or blank appId into the meta-data fallback.
            val wxapi = WXAPIFactory.createWXAPI(BaseApplication.instance.applicationContext, params.appId?.blankAsNull() ?: getMetaValue(BaseApplication.instance.applicationContext, "wechatAppId"))
            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("miniProgram")
            req.message = msg
            // Mini program cards always go to a chat session, never to Timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxapi.sendReq(req)
            // Because this runs inside the compression callback, callers are notified only after
            // sendReq has been issued.
            callback?.invoke()
        }
    }

    /**
     * 分享链接到微信
     */
    fun shareLinkToWxMicroProgram(info: ShareActivity.Item, isSession: Boolean, block: (() -> Unit)? = null) {
        val webpage = WXWebpageObject().apply {
            webpageUrl = info.link
        }
        val msg = WXMediaMessage(webpage).apply {
            title = info.title
            // When content is null, the title doubles as the description.
            description = info.content ?: info.title
        }
        val params = WxmpParams()
        params.hdThumbImage = info.iconLink
        compressShareImage(params, 32) { result: ByteArray ->
            if (result.isNotEmpty()) {
                msg.thumbData = result
            }
            val wxapi = WXAPIFactory.createWXAPI(BaseApplication.instance.applicationContext, getMetaValue(BaseApplication.instance.applicationContext, "wechatAppId"))
            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("webpage")
            req.message = msg
            // isSession true sends to a chat and false posts to Timeline.
            req.scene = if (isSession) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            wxapi.sendReq(req)
            block?.invoke()
        }
    }

    /**
     * 分享文字到微信
     */
    fun shareTextToWxMicroProgram(title: String, isSession: Boolean) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        val textObj = WXTextObject()
        // The same string is used as both the shared text and the message title.
        textObj.text = title

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(textObj)
        msg.title = title

        // Unlike the mini program share, there is no per-call appId here; it always uses the
        // manifest value.
        val api = WXAPIFactory.createWXAPI(BaseApplication.instance.applicationContext, getMetaValue(BaseApplication.instance.applicationContext, "wechatAppId"))
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp("textObj")
        req.message = msg
        req.scene = if (isSession) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

        api.sendReq(req)
    }

    /**
     * Optional hook assigned from outside, taking a URL, an Int array and an ImageView; it is null
     * until set.
     */
    var gliderProvider: ((url: String, metaArray: Array<Int>, imageView: ImageView) -> Unit)? = null

    //  显示分享对话框
    private fun showShareDialog(activity: Activity, shareInfo: ShareInfo) {
        // Passes 5 * 1000 = 5000 to ShareUI.show.
        ShareUI(activity, shareInfo).show(5 * 1000)
    }

    /**
     * One entry of ShareInfo.pendingShareItems. The type defaults to 0, the same value as
     * TYPE_LINE_BOTTOM. The two constants are var, so their values can be changed at runtime.
     */
    class CustomerLogo {
        companion object {
            var TYPE_LINE_ABOVE = 1
            var TYPE_LINE_BOTTOM = 0
        }

        var id: String? = null
        var logo: Any? = null
        var label: String? = null
        var listener: View.OnClickListener? = null
        var type: Int = 0
    }

    class ShareInfo {
        companion object {
            /**
             * 文件类型（图片分享标记）
             */
            const val TYPE_FILE = "file"

            /**
             * 链接分享标记
             */
            const val TYPE_URL = "url"
        }

        /**
         * Must be assigned before startShare reads it; otherwise Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var pendingShareItems: ArrayList<CustomerLogo>

        // 分享标题
        var title: String? = null

        // 分享文字述的内容
        var text: String? = null

        // 分享的链接
        var url: String? = null

        // 分享图片的地址
        var imageUrl: String? = null

        //  viewType 预留
        var viewType: String? = null

        //  type  参照  TYPE_FILE  TYPE_URL 取值
        var type: String? = null

        // 本地文件
        var path: ArrayList<String> = arrayListOf()

        /** 服务端文件 */
        var pathUrls: ArrayList<String> = arrayListOf()
    }

    // 计算链接的标题
    fun urlDecode(data: ShareActivity.Item, url: String, timeout: Int = 3 * 1000): FlowAble<ShareActivity.Item> {
        // The whole fetch runs on Dispatchers.IO. Results leave only through it.next inside the
        // Glide listener below.
        return FlowAble.createAsync<ShareActivity.Item>(Dispatchers.IO) {
            try {
                // Jsoup downloads and parses the page, failing if it takes longer than timeout
                // milliseconds (3000 by default).
                val doc = Jsoup.parse(URL(url), timeout)
                // If the head has no title element, text() returns an empty string, which becomes
                // the item title.
                val title = doc.head().getElementsByTag("title").text()
                data.title = title
                val urlObject = Uri.parse(url)
                val iconUrl = "${urlObject.scheme}://${urlObject.host}/favicon.ico"
                data.link = url
                // 下载图标
                getTopActivity()?.let { activity ->
                    Glide.with(activity).load(iconUrl).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // When the favicon fails, the src of the page's first img element
                            // becomes the icon. If there is none, iconLink keeps its previous
                            // value.
                            val img = doc.getElementsByTag("img")
                            if (img.isNotEmpty()) {
                                data.iconLink = img[0].attr("src")
                            }
                            it.next(data)
                            // Returning true tells Glide the failure is handled, so the target's
                            // failure callback is not called.
                            return true
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            data.iconLink = iconUrl
                            it.next(data)
                            // Returning true stops Glide from delivering the drawable to the
                            // target; only the URL matters here.
                            return true
                        }
                    }).into(object : SimpleTarget<Drawable>(
                    ) {
                        // into() is what starts the Glide request, so this target must exist even
                        // though it does nothing.
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // 结果已在监听器中处理
                        }
                    })

                }
            } catch (e: Throwable) {
                // Any failure, such as a timeout or a malformed URL, is rethrown to the flow.
                throw e
            }
        }
    }

    // 显示分享对话框，没有待分享项时不处理
    fun startShare(context: Activity, info: ShareInfo) {
        // An empty list shows nothing, so a dialog is never opened without share entries.
        if (info.pendingShareItems.size == 0) {
            return
        }
        // Posting to the UI thread lets callers invoke this from background threads, since the
        // dialog must be built on the main thread.
        context.runOnUiThread { showShareDialog(context, info) }
    }
}
