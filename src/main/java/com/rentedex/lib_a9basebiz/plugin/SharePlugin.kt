/*
 * Lets web pages share content through a JS bridge: execFunctions maps each function name a page
 * can call to a handler, and most handlers turn the raw params string into a JSONObject with
 * PluginParams.parseParams before handing it to a worker method. The workers build share requests
 * for ShareHelper and ShareUtils and answer the page through the CallbackContext with success, a
 * JSON result or error. Several flows are asynchronous: they subscribe to values observed from
 * ShareHelper and reply only inside the observe callback. Every flow reads the current activity
 * and fragment from the inherited platform, and UI work such as page capture and dialogs is posted
 * with runOnUiThread.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.google.gson.JsonParser
import com.rentedex.a9common.FragmentWeb
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.forEachIndexed
import com.rentedex.common.utils.map
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.view.CommonSelectDialog
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import com.rentedex.share.ui.ShareActivity
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class SharePlugin : JSBridge() {
    /**
     * Keys are the function names callable from the page; handleShareFile and handleShareToOther
     * both end up in shareByType, so for those two only the payload's fields change the behaviour.
     */
    override fun execFunctions(): Map<String, ((String, CallbackContext) -> Unit)> {
        return mapOf(
            "share" to ::handleShare,

            "shareWxMiniProgram" to ::handleShareWxMiniProgram,
            "shareToIm" to ::handleShareToIm,
            "shareFile" to ::handleShareFile,
            "shareToOther" to ::handleShareToOther,
            "showPermissionDialog" to ::handleShowPermissionDialog,
            "getPermissionedShareKey" to ::handleGetPermissionedShareKey,
            "shareLink" to ::handleShareLink,
            "showShareIcon" to ::handleShowShareIcon,
        )
    }

    //分享
    private fun handleShare(params: String, callback: CallbackContext) {
        shareWithButtonList(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    //分享到微信小程序
    private fun handleShareWxMiniProgram(params: String, callback: CallbackContext) {
        // The raw string is passed on unparsed because shareWxMiniProgramParams deserializes it
        // directly into a WxmpParams object.
        shareWxMiniProgramParams(params, callback)
    }

    //分享到IM
    private fun handleShareToIm(params: String, callback: CallbackContext) {
        shareMessageToIm(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    private fun handleShareFile(params: String, callback: CallbackContext) {
        shareByType(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    private fun handleShareToOther(params: String, callback: CallbackContext) {
        shareByType(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    //弹窗
    private fun handleShowPermissionDialog(params: String, callback: CallbackContext) {
        showPermissionSelectDialog(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    private fun handleGetPermissionedShareKey(params: String, callback: CallbackContext) {
        queryPermissionedKeys(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    private fun handleShareLink(params: String, callback: CallbackContext) {
        shareLinkItem(PluginParams.parseParams(params, "params", callback, "callback", params), callback)
    }

    private fun handleShowShareIcon(params: String, callback: CallbackContext) {
        val json = PluginParams.parseParams(params, "params", callback, "callback", params)
        // A missing canShare counts as false; if thirdPartyShareShowAction is null nothing is
        // toggled, but the page still gets success.
        val canShare = json.optBoolean("canShare", false)
        FragmentWeb.thirdPartyShareShowAction?.invoke(canShare)
        callback.success()
    }

    private fun shareWxMiniProgramParams(params: String, context: CallbackContext) {
        // If the string can't be turned into WxmpParams the method returns without calling the
        // callback, so the page gets no reply.
        val wxmpParams =
            params.toObj(ShareUtils.WxmpParams::class.java, false) ?: return
        // Once the origin id is observed, the app id is read from the manifest meta-data key
        // "wechatAppId" and the observed value becomes userName. A supplied thumbnail skips the
        // page capture below.
        ShareHelper.wxMpOriginId.observe {
            val appContext = BaseApplication.instance.applicationContext
            wxmpParams.appId = appContext.getMetaValue("wechatAppId")
            wxmpParams.userName = it
            wxmpParams.miniProgramType = 0
            if (wxmpParams.hdThumbImage != null || wxmpParams.thumbImage != null) {
                shareWxMpParams(wxmpParams, context)
                return@observe
            }
            // The WebView is read on the UI thread. If the fragment isn't a FragmentWeb or the
            // captured picture has zero size, no image is attached and the share still goes ahead.
            this@SharePlugin.platform.activity.runOnUiThread {
                val fragment = this@SharePlugin.platform.fragment
                val fragmentWeb: FragmentWeb? = if (fragment is FragmentWeb) {
                    fragment as FragmentWeb
                } else {
                    null
                }
                val view = fragmentWeb?.webView
                val picture = view?.capturePicture()
                val width = picture?.width ?: 0
                val height = picture?.height ?: 0
                if (width > 0 && height > 0) {
                    // RGB_565 takes two bytes per pixel, so a 1080 by 5000 page needs 1080 × 5000
                    // × 2 = 10,800,000 bytes.
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)
                    picture?.draw(canvas)
                    wxmpParams.image = bitmap
                }
                shareWxMpParams(wxmpParams, context)
            }
        }
    }

    /**
     * Shows the share targets listed in shareBtnList. The chosen target's key is sent back as
     * {"key": key}, and when no target remains the user gets a toast and the page gets no reply.
     */
    private fun shareWithButtonList(json: JSONObject, context: CallbackContext) {
        val shareInfo = ShareUtils.ShareInfo()
        try {
            val jsonArray = json.optJSONArray("shareBtnList")
            ShareHelper.getPendingShareItems(
                this@SharePlugin.platform.activity,
                jsonArray?.let { shareBtnArray ->
                    try {
                        // The org.json array is serialized and parsed again with Gson so each
                        // element can become a ShareBtn; if any element fails, the whole list is
                        // dropped and an empty list is passed instead.
                        JsonParser().parse(shareBtnArray.toString()).asJsonArray.mapTo(ArrayList()) {
                            it.toObjOrThrow(ShareHelper.ShareBtn::class.java)
                        }
                    } catch (e: Exception) {
                        null
                    }
                } ?: arrayListOf(),
                true,

                ) { key: String ->

                    try {
                        val json = JSONObject()
                        json.put("key", key)
                        context.success(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        context.error(e.message)
                    }


                }.observe {
                // The observed items are stored in shareInfo before startShare reads them from
                // there.
                shareInfo.pendingShareItems = it
                if (shareInfo.pendingShareItems.size == 0) {
                    toast(R.string.no_target_to_share)
                    return@observe
                }
                ShareUtils.startShare(this@SharePlugin.platform.activity, shareInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.error(e.message)
        }

    }


    /**
     * Returns the subset of the requested keys that pass both the appId permission lookup and the
     * local permission check. appId and keys are required, so a missing one throws and is reported
     * through context.error; fileType becomes "" when absent.
     */
    private fun queryPermissionedKeys(json: JSONObject, context: CallbackContext) {
        try {
            val appId = json.getString("appId")
            val fileType = json.optString("fileType")
            val keys = json.getJSONArray("keys")
            val resultKeys = JSONArray()
            ShareHelper.getPermissionedKeyByAppId(appId).observe { permissionedKeys ->
                //查询有分享权限的key
                permissionedKeys.addAll(ShareHelper.opreateKey)
                //检查是否具有本地权限

                FlowAble.all(map(keys) {
                    // One local check runs per key, and results is read by the same index as keys,
                    // so the order of keys decides which result belongs to which key.
                    ShareHelper.hasLocalSharePermission(
                        it,
                        this@SharePlugin.platform.activity,
                        fileType
                    )
                }).observe { results ->
                    forEachIndexed(keys) { index, s ->
                        if (permissionedKeys.contains(s) && results[index] == true) {
                            // Example: keys ["a","b","c"], permitted set {"a","c"} and results
                            // [true,true,false] give ["a"], because "b" isn't permitted and "c"
                            // fails the local check.
                            resultKeys.put(s)
                        }
                    }

                    context.success(resultKeys)
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.error(e.message)
        }


    }

    /**
     * Dispatches on shareType: "file" shares paths, "text" shares the first item, and any other
     * value shares the "link" object. shareType and targetType are required; items is used when
     * present, otherwise paths is required.
     */
    private fun shareByType(json: JSONObject, context: CallbackContext) {
        try {
            val shareType = json.getString("shareType")
            //优先取 items，没有时取 paths
            val shareItems = json.optJSONArray("items") ?: json.getJSONArray("paths")
            val targetType = json.getString("targetType")


            if (shareType == "file") {
                val uris = ArrayList<Uri>()
                val paths = ArrayList<String>()
                for (i in 0 until shareItems.length()) {
                    val path = shareItems.optString(i)


                    if (shareType == "file") {
                        // The scheme is removed so the string can be used as a plain file path;
                        // uris only feed the "im" target, while all the other targets receive the
                        // original paths.
                        uris.add(Uri.fromFile(File(path.removeFileScheme())))
                    } else {
                        uris.add(Uri.parse(path))
                    }
                    paths.add(path)

                }

                // wechat, moments and any unrecognised targetType all go to shareFileWithID with
                // targetType as the id; only qq, other and im have their own calls.
                when (targetType) {
                    "wechat",
                    "moments",
                        -> {

                        ShareHelper.shareFileWithID(targetType, this@SharePlugin.platform.activity, paths)

                    }
                    "qq" -> {
                        ShareHelper.shareFileWithQQ(this@SharePlugin.platform.activity, paths)
                    }
                    "other" -> {
                        ShareHelper.shareFileWithoutQQWechat(this@SharePlugin.platform.activity, paths)
                    }
                    "im" -> {
                        ShareHelper.fileShareToIm(this@SharePlugin.platform.activity, uris, false, false)
                    }
                    else -> {
                        ShareHelper.shareFileWithID(targetType, this@SharePlugin.platform.activity, paths)
                    }

                }
                // Success is reported as soon as the ShareHelper call returns; no outcome from
                // that call reaches the page.
                context.success()
            } else if (shareType == "text") {
                // JSONArray.get throws on an empty array, which ends in context.error; a first
                // element that isn't a String makes the method return without any reply.
                val text = shareItems.get(0) as? String ?: return
                // Every target except "im" shares the text to WeChat, whatever targetType says.
                when (targetType) {
                    "im",
                        -> ShareHelper.urlShareToIm(
                        this@SharePlugin.platform.activity,
                        ShareActivity.Item(0, 0, text) {}
                    )
                    else -> ShareHelper.shareTextWithWechat(
                        this@SharePlugin.platform.activity,
                        "wechat",
                        text
                    )
                }
                context.success()
            } else {

                // Without a "link" object this branch does nothing and sends no reply. Missing
                // link fields become "" through optString.
                val link = json.optJSONObject("link")
                if (link != null) {

                    val title = link.optString("title")
                    val content = link.optString("content")
                    val image = link.optString("image")
                    val url = link.optString("url")
                    val item = ShareActivity.Item(
                        0,
                        0,
                        "",
                        title = title,
                        content = content,
                        imageLink = image,
                        link = url,
                    ) {}

                    when (targetType) {
                        "im",
                            -> {
                            ShareHelper.urlShareToIm(
                                this@SharePlugin.platform.activity, item
                            )
                            context.success()
                        }
                        else -> {

                            // Non-IM link shares go to the mini-program share, and the page only
                            // hears success when that share's completion lambda runs.
                            ShareUtils.shareLinkToWxMicroProgram(
                                item, true
                            ) { reportSuccess(context) }
                        }


                    }

                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.error(e.message)
        }


    }

    private fun reportSuccess(context: CallbackContext) {
        context.success()
    }

    /**
     * All fields are optional and default to "". The url is passed both on its own and inside the
     * item.
     */
    private fun shareLinkItem(json: JSONObject, context: CallbackContext) {
        try {
            val title = json.optString("title")
            val content = json.optString("content")
            val image = json.optString("image")
            val url = json.optString("url")
            val item = ShareActivity.Item(
                0,
                0,
                "",
                title = title,
                content = content,
                imageLink = image,
                link = url,
            ) {}
            ShareHelper.shareLink(
                this@SharePlugin.platform.activity, url, item
            )
            context.success()
        } catch (e: Exception) {
            e.printStackTrace()
            context.error(e.message)
        }

    }

    /**
     * There is no catch here, so a missing "type", "params" or "filePaths" throws out of this
     * method instead of reaching context.error. A type other than "file" or "message" gets no
     * reply.
     */
    private fun shareMessageToIm(token: JSONObject, context: CallbackContext) {


        try {

            val shareType = token.getString("type")
            val params = token.getJSONObject("params")
            val shareTitle = params.optString("shareTitle")
            val shareSuccessText = params.optString("shareSuccessText")
            if ("file" == shareType) {
                val paths = params.getJSONArray("filePaths")
                val uriList = ArrayList<Uri>()
                for (i in 0 until paths.length()) {

                    val path = paths.optString(i)
                    uriList.add(Uri.fromFile(File(path.removeFileScheme())))
                }

                ShareHelper.fileShareToIm(
                    this@SharePlugin.platform.activity,
                    uriList,
                    false,
                    false,
                    shareTitle,
                    shareSuccessText
                )

                context.success()
            } else if ("message" == shareType) {
                val messageType = params.optString("messageType")
                // optString returns the JSON text when message is an object, so an OA:AppMsg
                // message reaches msgShareToIm as serialized JSON.
                val message = params.optString("message")
                if (messageType == "OA:AppMsg") {
                    val messageJson = params.optJSONObject("message")
                    var title = messageJson?.optString("title")?.nullAsEmpty()

                    // An app message counts as untitled when message isn't an object or its title
                    // is missing or blank; that case ends with an error and nothing is shared.
                    if (title == null || title.isBlank()) {
                        context.error("应用消息必须有标题！")
                        return
                    }
                }
                val permissionKey = params.optString("permissionKey")

                ShareHelper.msgShareToIm(
                    this@SharePlugin.platform.fragment,
                    messageType,
                    permissionKey,
                    message,
                    shareTitle,
                    shareSuccessText,
                ) { success, message ->
                    //成功或者失败的回调
                    if (success) {
                        context.success()
                    } else {
                        context.error(message)
                    }
                }

            }
        } finally {
        }
    }

    /**
     * Parse failures are only printed, and the dialog is still shown with the options read before
     * the failure. For example, if the third option lacks "data", only the first two appear, and a
     * missing content leaves the title as "". Each option's id is its index in the array.
     */
    private fun showPermissionSelectDialog(params: JSONObject, context: CallbackContext) {
        var content = ""
        val options = ArrayList<CommonSelectDialog.Option>()
        try {
            content = params.getString("content")
            val optionJsonArray = params.getJSONArray("options")
            for (i in 0 until optionJsonArray.length()) {
                val option = optionJsonArray.getJSONObject(i)
                val text = option.getString("name")
                val value = option.getString("data")
                options.add(CommonSelectDialog.Option(i, text, value))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is built and shown on the UI thread.
        this@SharePlugin.platform.activity.runOnUiThread { showSelectDialog(options, content, context) }
    }

    private fun showSelectDialog(
        options: List<CommonSelectDialog.Option>,
        content: String,
        context: CallbackContext?
    ) {
        val dialog = CommonSelectDialog(this@SharePlugin.platform.activity)
        dialog.setDefalutChecked(1)
        dialog.setOptions(options)
        dialog.setTitle(content)
        // Because the dialog can't be cancelled, the page is answered only by onSelect or
        // onCancle.
        dialog.setCancelable(false)
        dialog.setOnSelectOptionCallback(object : CommonSelectDialog.OnSelectOptionCallback {
            override fun onSelect(option: CommonSelectDialog.Option) {
                val json = JSONObject()
                try {
                    // The page receives the chosen option's "data" string under "result".
                    json.put("result", option.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                context!!.success(json)
            }

            override fun onCancle() {
                val json = JSONObject()
                try {
                    // A cancel also answers through success, with "-1" as the result.
                    json.put("result", "-1")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                context!!.success(json)
            }
        })
        dialog.show()
    }

    private fun shareWxMpParams(wxmpParams: ShareUtils.WxmpParams, context: CallbackContext) {
        // Success is sent from the share's completion lambda; an error is never reported from
        // here.
        ShareUtils.shareToWxMicroProgram(wxmpParams) { context.success() }
    }


}
