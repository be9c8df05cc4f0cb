/*
 * Builds the share targets a share sheet shows, as CustomerLogo entries, and carries out the share
 * a target's click starts. IM targets appear only while the ShareToImInterface set through
 * setShareToImInterface passes check(). WeChat and QQ targets appear only when those apps are
 * installed. File shares reach other apps through a FileProvider intent built by sendIntent.
 * collect uploads local files, gathers their storage keys and posts them with remote URLs to the
 * collection endpoint. The mini program origin id is cached in this object until resetWxMpOriginId
 * clears it.
 */
package com.rentedex.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.Fragment
import cn.sharesdk.R
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.share.ShareUtils.CustomerLogo
import com.rentedex.share.ui.ShareActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import okhttp3.Call
import org.json.JSONArray
import java.io.File

/**
 * Sharing: the targets offered for a file, a link or a page's buttons, and the share itself, into IM
 * (through the ShareToImInterface the app sets), to WeChat, QQ or another app, or into the user's
 * collection. Targets are keyed "im", "me", "wechat", "moments" (ids "wechat_circle"), "qq", "other",
 * "collect".
 */
object ShareHelper {
    /**
     * The package names are used both to detect the apps and to address their share activities.
     */
    private const val WECHAT = "com.tencent.mm"
    private const val QQ = "com.tencent.mobileqq"

    /**
     * While this is null, the IM and self share calls do nothing and no IM targets are offered.
     */
    private var shareToIm: ShareToImInterface? = null

    fun setShareToImInterface(shareToImInterface: ShareToImInterface?) {
        shareToIm = shareToImInterface
    }

    /** Keys that need no server permission: they only hand the content to this device's apps. */
    val opreateKey = arrayListOf("other")

    /** A share button a page asks for: its key, label and icon URL. */
    class ShareBtn {
        var key: String = ""
        var name: String? = null
        var icon: String? = null
    }

    /**
     * This is filled by the first successful wxMpOriginId request. A missing originId in the
     * response caches an empty string.
     */
    private var wxMpOriginIdCache: String? = null

    /** The WeChat mini program's original id, read once from the server until resetWxMpOriginId. */
    val wxMpOriginId: FlowAble<String>
        get() = wxMpOriginIdCache?.let { FlowAble.next(it) } ?: HttpRequest.request(
            WxMpOriginIdType(), HttpRequest.MASK_GET, "${currentServer?.serviceUrl}/m5/share/wx-mp-origin-id"
        ).next { (it["originId"]?.toString() ?: "").also { id -> wxMpOriginIdCache = id } }

    /**
     * The next wxMpOriginId read asks the server again.
     */
    fun resetWxMpOriginId() {
        wxMpOriginIdCache = null
    }

    fun fileShareToIm(
        context: Context, fileUris: ArrayList<Uri>, isBatch: Boolean, withMessage: Boolean = false,
        title: String? = null, content: String? = null
    ) {
        shareToIm?.fileShareToIm(context, fileUris, isBatch, withMessage, title, content)
    }

    fun fileShareToMe(context: Context, fileUris: ArrayList<Uri>, isBatch: Boolean, withMessage: Boolean = false) {
        shareToIm?.fileShareToMe(context, fileUris, isBatch, withMessage)
    }

    fun urlShareToIm(context: Context, item: ShareActivity.Item) {
        shareToIm?.urlShareToIm(context, item)
    }

    fun urlShareToMe(context: Context, item: ShareActivity.Item) {
        shareToIm?.urlShareToMe(context, item)
    }

    fun msgShareToIm(
        fragment: Fragment, title: String, subtitle: String?, content: String, extra1: String?, extra2: String?,
        callback: (isOk: Boolean, msg: String) -> Unit
    ) {
        val im = shareToIm
        // Without an interface, or when check() fails, the callback gets false and a failure
        // string, and nothing is sent.
        if (im == null || !im.check()) callback(false, fragment.getString(R.string.share_failed_null))
        else im.msgShareToIm(fragment, title, subtitle, content, extra1, extra2, callback)
    }

    /** Offers a link to colleagues, to oneself, to WeChat chats and moments and to other apps. */
    fun shareLink(
        activity: Activity, url: String,
        item: ShareActivity.Item = ShareActivity.Item(R.drawable.vs_icon_link, 0, url, false, ShareActivity.LINK, link = url, title = url) {}
    ) {
        // Only the URL and title go into the info. Each target's click action carries the item
        // itself.
        val info = ShareUtils.ShareInfo().apply {
            type = ShareUtils.ShareInfo.TYPE_URL
            this.url = url
            title = item.title
        }
        val items = arrayListOf<CustomerLogo>()
        // The IM pair is added only when check() passes, so a disconnected IM leaves just the
        // external targets.
        if (shareToIm?.check() == true) {
            items.add(logo("im", R.drawable.share_send_to_colleague, activity.getString(R.string.send_to_colleague)) { urlShareToIm(activity, item) })
            items.add(logo("me", R.drawable.share_to_me, activity.getString(R.string.file_assist)) { urlShareToMe(activity, item) })
        }
        if (isInstalled(activity, WECHAT)) {
            // The Boolean picks chat (true) or moments (false) for the mini program share.
            items.add(logo("wechat", R.drawable.share_wechat, activity.getString(R.string.share_wechat)) { ShareUtils.shareLinkToWxMicroProgram(item, true) })
            items.add(logo("wechat_circle", R.drawable.share_moments, activity.getString(R.string.share_moments)) { ShareUtils.shareLinkToWxMicroProgram(item, false) })
        }
        // The "other" target is always added and shares the bare URL as plain text through the
        // system chooser.
        items.add(logo("other", R.drawable.share_other, activity.getString(R.string.share_other)) {
            activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null))
        })
        info.pendingShareItems = items
        ShareUtils.startShare(activity, info)
    }

    /** The targets for the files of info (local paths, with their server URLs for collecting). */
    fun getFilePendingShareItems(activity: Activity, info: ShareUtils.ShareInfo): FlowAble<ArrayList<CustomerLogo>> {
        val uris = info.path.mapTo(ArrayList()) { Uri.fromFile(File(it)) }
        val items = arrayListOf<CustomerLogo>()
        if (shareToIm?.check() == true) {
            // isBatch is true when there is more than one file. For example, two paths give true
            // and one gives false.
            items.add(logo("im", R.drawable.share_send_to_colleague, activity.getString(R.string.send_to_colleague)) { fileShareToIm(activity, uris, uris.size > 1) })
            items.add(logo("me", R.drawable.share_to_me, activity.getString(R.string.file_assist)) { fileShareToMe(activity, uris, uris.size > 1) })
        }
        if (isInstalled(activity, WECHAT)) {
            items.add(logo("wechat", R.drawable.share_wechat, activity.getString(R.string.share_wechat)) { shareFileWithID("wechat", activity, info.path) })
            items.add(logo("wechat_circle", R.drawable.share_moments, activity.getString(R.string.share_moments)) { shareFileWithID("moments", activity, info.path) })
        }
        if (isInstalled(activity, QQ)) items.add(logo("qq", R.drawable.share_qq, activity.getString(R.string.share_qq)) { shareFileWithQQ(activity, info.path) })
        items.add(logo("other", R.drawable.share_other, activity.getString(R.string.share_other)) { shareFileWithoutQQWechat(activity, info.path) })
        items.add(logo("collect", R.drawable.share_collect, activity.getString(R.string.share_collect_to), CustomerLogo.TYPE_LINE_ABOVE) {
            // Local files are uploaded only when no server URLs are known. With pathUrls present,
            // files is empty and only the URLs are collected, so nothing is uploaded twice.
            collect(if (info.pathUrls.isNullOrEmpty()) uris else emptyList<Any?>(), info.pathUrls, object : CollectResult {
                override fun onError(msg: String) = com.rentedex.lib_view_style.view.toast.toast(msg)
                override fun onSuccess(msg: String?) = com.rentedex.lib_view_style.view.toast.toast(msg ?: activity.getString(R.string.collect_success))
            })
        })
        // The list is complete at once, so it is wrapped as an immediate value.
        return FlowAble.next(items)
    }

    /**
     * The targets for a page's buttons; with checkLocal, only those this device can serve
     * (hasLocalSharePermission). A tap reports the button's key to onClick.
     */
    fun getPendingShareItems(
        activity: Activity, buttons: ArrayList<ShareBtn>, checkLocal: Boolean, onClick: (String) -> Unit
    ): FlowAble<ArrayList<CustomerLogo>> {
        // There is one check per button, in the buttons' order. Without checkLocal every check is
        // true.
        val checks = buttons.map { if (checkLocal) hasLocalSharePermission(it.key, activity, "") else FlowAble.next(true) }
        // Results line up with buttons by index. For example, buttons wechat, qq and other on a
        // device without QQ keep wechat and other.
        return FlowAble.all(checks).next { results ->
            buttons.filterIndexed { i, _ -> results[i] == true }.mapTo(ArrayList()) { btn ->
                CustomerLogo().apply {
                    id = btn.key
                    label = btn.name
                    logo = btn.icon
                    listener = android.view.View.OnClickListener { onClick(btn.key) }
                }
            }
        }
    }

    /** The share keys the server grants the web app appId; none when it can't be asked. */
    fun getPermissionedKeyByAppId(appId: String): FlowAble<ArrayList<String>> =
        HttpRequest.get<ArrayList<String>>("${currentServer?.serviceUrl}/m5/share/permission-keys?appId=${Uri.encode(appId)}")
            .errorResume { arrayListOf() }

    /** Whether this device can serve a share key: IM while connected, WeChat or QQ when installed (moments for images only). */
    fun hasLocalSharePermission(key: String, activity: Activity, fileType: String): FlowAble<Boolean> = FlowAble.next(
        when (key) {
            "im", "me" -> shareToIm?.check() == true
            "wechat" -> isInstalled(activity, WECHAT)
            "moments" -> isInstalled(activity, WECHAT) && (fileType.isBlank() || fileType.startsWith("image"))
            "qq" -> isInstalled(activity, QQ)
            else -> true
        }
    )

    /** Sends files to WeChat: "moments" to the timeline, any other id to a chat. */
    fun shareFileWithID(targetType: String, activity: Activity, paths: List<String>) {
        // These are WeChat's timeline and chat share activities. The component is set explicitly
        // so the intent opens WeChat directly.
        val ui = if (targetType == "moments") "com.tencent.mm.ui.tools.ShareToTimeLineUI" else "com.tencent.mm.ui.tools.ShareImgUI"
        activity.startActivity(sendIntent(activity, paths).setComponent(ComponentName(WECHAT, ui)))
    }

    fun shareFileWithQQ(activity: Activity, paths: List<String>) {
        activity.startActivity(sendIntent(activity, paths).setPackage(QQ))
    }

    /** The system chooser for the files, without WeChat and QQ, which have their own targets. */
    fun shareFileWithoutQQWechat(activity: Activity, paths: List<String>) {
        // This finds the WeChat and QQ activities that would match this same intent, so the
        // chooser can leave them out.
        val excluded = activity.packageManager.queryIntentActivities(sendIntent(activity, paths), 0)
            .filter { it.activityInfo.packageName == WECHAT || it.activityInfo.packageName == QQ }
            .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        // EXTRA_EXCLUDE_COMPONENTS takes a Parcelable array, so the list is converted before it is
        // attached.
        activity.startActivity(Intent.createChooser(sendIntent(activity, paths), null)
            .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toTypedArray<Parcelable>()))
    }

    fun shareTextWithWechat(activity: Activity, targetType: String, text: String) {
        // Anything other than "moments" counts as a chat share, matching the true/false convention
        // in shareLink.
        ShareUtils.shareTextToWxMicroProgram(text, targetType != "moments")
    }

    /**
     * Adds files to the user's collection: local files (Uri) are uploaded first, files already on the
     * server are named by their URLs.
     */
    fun collect(files: List<Any?>, urls: List<String>?, result: CollectResult) {
        // Both endpoints are built from the current server's URL.
        val serviceUrl = currentServer?.serviceUrl ?: ""
        // Only Uri entries with the file scheme are uploaded. Other Uris are skipped, and String
        // entries are treated as remote URLs below.
        val uploads = files.filterIsInstance<Uri>().filter { it.scheme == "file" }.map { uri ->
            val file = File(uri.path ?: "")
            // The upload's OkHttp Call is stored here so CancelCallAction can cancel it when the
            // flow is disposed.
            val callRef = Ref.ObjectRef<Call?>()
            val url = "$serviceUrl/m5/file/upload"
            // Each upload retries through UploadErrorHandler. Its response becomes the
            // StringResponse result, or the response's toString otherwise.
            FlowAble.create(Dispatchers.IO, UploadRequest(url, true, null, file, { _, _ -> }, "POST", null, "upload_file", file.name, callRef, 60 * 1000L))
                .retryStepIfFlow(retryStep = UploadErrorHandler(url)).onDispose(action = CancelCallAction(callRef))
                .next { (it as? com.rentedex.lib_http.StringResponse)?.result ?: it.toString() }
        }
        // This waits for every upload, then reads data.content from each body. For example,
        // content [{"storageKey":"a"},{"storageKey":"b"}] gives keys a and b, and a body without
        // that array adds none.
        FlowAble.all(uploads).nextFlow { bodies ->
            val keys = bodies.flatMap { body ->
                val content = body.toString().toJSONObject().optJSONObject("data")?.opt("content")
                (content as? JSONArray)?.let { arr -> (0 until arr.length()).map { arr.getJSONObject(it).optString("storageKey") } } ?: emptyList()
            }
            // Remote URLs are the explicit urls plus any String entries passed in files.
            val remote = (urls ?: emptyList()) + files.filterIsInstance<String>()
            // One request carries both lists, so local and remote files are collected together.
            HttpRequest.request(CollectUpdateResponseType(), HttpRequest.MASK_POST, "$serviceUrl/m5/collect/create",
                params = mapOf("storageKeys" to keys, "urls" to remote).toJson())
        }.`catch` { result.onError(it.message ?: "") }
            .observe(Dispatchers.Main) { result.onSuccess(it.result.toJSONObject().optString("message").ifBlank { null }) }
    }

    private fun sendIntent(context: Context, paths: List<String>): Intent {
        val uris = paths.mapTo(ArrayList<Uri>()) { FileProviderUtil.getUriForFile(context, File(it.removePrefix("file://"))) }
        // One URI uses ACTION_SEND with a single stream, and two or more use ACTION_SEND_MULTIPLE
        // with a list. An empty list also takes the multiple branch.
        val intent = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // The read grant lets the receiving app open the provider URIs. NEW_TASK is added
        // alongside it.
        return intent.setType("*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * WeChat is detected through its SDK, using the wechatAppId meta-data. Other packages count as
     * installed only when they have a launch intent.
     */
    private fun isInstalled(context: Context, pkg: String): Boolean = if (pkg == WECHAT)
        WXAPIFactory.createWXAPI(context, context.getMetaValue("wechatAppId")).isWXAppInstalled
    else context.packageManager.getLaunchIntentForPackage(pkg) != null

    /**
     * Targets default to TYPE_LINE_BOTTOM. Only the collect target passes TYPE_LINE_ABOVE.
     */
    private fun logo(key: String, icon: Int, label: String, line: Int = CustomerLogo.TYPE_LINE_BOTTOM, action: () -> Unit) =
        CustomerLogo().apply {
            id = key
            logo = icon
            this.label = label
            type = line
            listener = android.view.View.OnClickListener { action() }
        }
}
