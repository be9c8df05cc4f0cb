/*
 * Hosts a web page for a chat capability, opened from a chat with a command, a target and
 * optionally a selected message. The companion start methods pack these values and a page type
 * into an Intent. onViewCreated reads them back, builds one JSON context describing the chat, the
 * current user, the capability and any message, resolves the page URL and loads it. The same
 * context is passed as the page parameter and returned on TeamWork.getTeamContext, while
 * TeamWork.sendCardMessage reports RESULT_OK with the page's params to the caller's callback.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.spliceUrl
import com.rentedex.im.msg.AdditionalInfo
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_richcontent.marchAtLists
import com.rentedex.lib_richcontent.marchImages
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class MessageExtAppFragment : FragmentWeb() {

    /**
     * 页面类型: MSG_EXT, MSG_FUN, Config
     **/
    private var type = TYPE_MSG_EXT
    /**
     * Chat target id; must be non-null by the time the context object is built, because it is
     * force-unwrapped there.
     */
    private var targetId: String? = null
    /**
     * Lowercased chat type, with "private" rewritten to "single" before it is sent to the page.
     */
    private var chatType: String? = null
    /**
     * Capability being opened; its mobileUrl and capabilityType decide which page is loaded.
     */
    private var command: CapAbility?= null
    /**
     * Selected chat message; only the MSG_FUN start methods supply it, so it stays null for
     * MSG_EXT and Config pages.
     */
    private var message: Content?= null
    private var appId: String?= null

    override fun onResetTitle() {
        super.onResetTitle()
        addRightTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup runs only when an intent is present; without one no page is loaded and no JS
        // handlers are registered.
        intent?.apply {
            targetId = getStringExtra(KEY_TARGET_ID)
            // Lowercased with the default locale, so "PRIVATE" and "private" both match the check
            // below.
            chatType = getStringExtra(KEY_CHAT_TYPE)?.lowercase(Locale.getDefault())
            // The non-null cast requires a CapAbility under KEY_COMMAND; every start method in the
            // companion supplies one.
            command = getSerializableExtra(KEY_COMMAND) as CapAbility
            // A missing or non-Content extra gives null, and the context then has no "message"
            // key.
            message = getSerializableExtra(KEY_MSG) as? Content
            // Intent has its own "type" property, so the fragment's field is qualified
            this@MessageExtAppFragment.type = getStringExtra(KEY_TYPE) ?: TYPE_MSG_EXT
            appId = getStringExtra(KEY_APP_ID)
            // Example: an extra of "PRIVATE" becomes "private" above and then "single" here.
            if (chatType == "private") chatType = "single"

            // The context object is shared: it is the page parameter and also the reply to
            // TeamWork.getTeamContext.
            val obj = JSONObject().apply {
                put("targetId", targetId)
                put("targetType", chatType?.lowercase() ?: "")
                // Both targetId and chatType are force-unwrapped; every start method passes them
                // as non-null Strings.
                put("targetName", RongUtile.getTargetNameSync(targetId!!, chatType!!))
                // When currentUser is null these puts receive null, which org.json treats as
                // removing the key, so userId and userName are then absent.
                put("userId", currentUser?.id)
                put("userName", currentUser?.i18nName)
                put("capability", command?.toJson()?.toJSONObject())
                message?.let {
                    put("message", JSONObject().apply {
                        // A Content of any other type falls through every branch and leaves an
                        // empty "message" object.
                        when (it) {
                            is TextMsg -> {
                                put("type", "text")
                                put("content", it.content)
                                val additionalInfo: AdditionalInfo? = it.additionalInfo
                                // mentionedContent is parsed as a JSON array of objects carrying
                                // name and userId.
                                var mentionedContent = additionalInfo?.mentionedContent ?: ""
                                if (mentionedContent.isNotEmpty()) {
                                    val content = JSONArray(mentionedContent)
                                    val array = JSONArray()
                                    // Renames userId to id, e.g. [{"name":"n1","userId":"u1"}]
                                    // becomes [{"name":"n1","id":"u1"}]; an empty mentionedContent
                                    // skips atList.
                                    content.forEach<JSONObject> {
                                        val jsonObject = JSONObject()
                                        jsonObject.put("name", it.optString("name"))
                                        jsonObject.put("id",it.optString("userId"))
                                        array.put(jsonObject)
                                    }
                                    put("atList", array.toJson())
                                }
                            }
                            is RichTextMsg -> {
                                put("type", "richText")
                                put("content", it.content)
                                put("title", it.title)
                                // Mentions and images are extracted from the rich content by
                                // marchAtLists and marchImages, each called on a fresh TextView
                                // built from the fragment's context.
                                put("atList", TextView(context).marchAtLists(it.content).toJson())
                                put("images", TextView(context).marchImages(it.content))
                            }
                            is ImageMsg -> {
                                put("type", "image")
                                val array = JSONArray()
                                // The single file URL is wrapped in an array, so images has the
                                // same list shape here as for rich text.
                                array.put(it.fileUrl)
                                put("images", array)
                            }
                            is VideoMsg -> {
                                put("type", "video")
                                val array = JSONArray()
                                array.put(it.fileUrl)
                                put("videos", array)
                            }
                            is FileMsg -> {
                                put("type", "file")
                                put("file", JSONObject().apply {
                                    put("name", it.name)
                                    put("size", it.size)
                                    put("type", it.type)
                                    put("fileUrl", it.fileUrl)
                                })
                            }
                        }
                    })
                }
            }
            // A blank mobileUrl falls back to a fixed route by capabilityType, e.g. a blank
            // mobileUrl with "QUICK_MSG" gives "/m5-mobile/#/team-work-quick-msg"; any other
            // blank-URL type yields "".
            val webUrl = when {
                command?.mobileUrl.isNullOrBlank() &&
                        command?.capabilityType == "PLUS_MSG" -> "/m5-mobile/#/team-work-plus-menu"
                command?.mobileUrl.isNullOrBlank() &&
                        command?.capabilityType == "QUICK_MSG" -> "/m5-mobile/#/team-work-quick-msg"
                else -> command?.mobileUrl ?: ""
            }

            // Both branches load the same StackPageInfo: the URL passed through spliceUrl with
            // "newAppWebView" and "true", the context as the param, and the native banner off.
            when (this@MessageExtAppFragment.type) {
                TYPE_CONFIG -> {
                    loadInside(
                        StackPageInfo(
                            url =  webUrl.spliceUrl("newAppWebView", "true"),
                            param = obj.toString(),
                            useNativeBanner = false,
                        )
                    )
                }
                else -> {
                    loadInside(
                        StackPageInfo(
                            url = webUrl.spliceUrl("newAppWebView", "true"),
                            param = obj.toString(),
                            useNativeBanner = false,
                        )
                    )
                }
            }

            webView?.also {
                it.onJsEvent("TeamWork.sendCardMessage") { params, _ ->
                    if (params.toString().isNotEmpty() && targetId?.isNotEmpty() == true) {
                        result(RESULT_OK, Intent().putExtra("params", params.toJson()))
                    }
                }
            }

            // Replies to the page with the same context object that was passed as its load
            // parameter.
            webView?.also { web ->
                web.onJsEvent("TeamWork.getTeamContext") { _, responseCallback ->
                    responseCallback.success(obj)
                }
            }

            addRightTitle()
        }
    }

    private fun addRightTitle() {
    }

    companion object{
        /**
         * Extra keys shared by the start methods and onViewCreated; both sides must use the same
         * names.
         */
        const val KEY_TARGET_ID = "TARGET_ID"
        const val KEY_CHAT_TYPE = "CHAT_TYPE"
        const val KEY_COMMAND = "COMMAND"
        const val KEY_TYPE = "TYPE"
        const val KEY_APP_ID = "APP_ID"
        private const val KEY_MSG = "MSG"

        /**
         * Page type values read into the type field; a missing KEY_TYPE is treated as MSG_EXT.
         */
        private const val TYPE_MSG_EXT = "MSG_EXT"
        private const val TYPE_MSG_FUN = "MSG_FUN"
        private const val TYPE_CONFIG = "Config"

        /**
         * Opens the page as MSG_EXT with no message and delivers the result code and Intent to
         * callBack.
         */
        fun start(
            fragment: EventFragment,
            command: CapAbility,
            targetId: String,
            appId: String,
            chatType: String,
            callBack: (Int, requestData: Intent?) -> Unit,
        ) {
            PadBaseActivity.startForFragmentResult(fragment, MessageExtAppFragment::class.java, Intent().putExtra(KEY_COMMAND, command)
                .putExtra(KEY_TARGET_ID, targetId)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_CHAT_TYPE, chatType)
                .putExtra(KEY_TYPE, TYPE_MSG_EXT),callBack)
        }
        /**
         * Same MSG_EXT launch as above, started from an EventActivity instead of an EventFragment.
         */
        fun start(
            activity: EventActivity,
            command: CapAbility,
            targetId: String,
            appId: String,
            chatType: String,
            callBack: (Int, requestData: Intent?) -> Unit,
        ) {
            PadBaseActivity.startForFragmentResult(activity, MessageExtAppFragment::class.java, Intent().putExtra(KEY_COMMAND, command)
                .putExtra(KEY_TARGET_ID, targetId)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_CHAT_TYPE, chatType)
                .putExtra(KEY_TYPE, TYPE_MSG_EXT),callBack)
        }
        /**
         * Opens the page as MSG_FUN with the selected message, which becomes the "message" entry
         * of the context.
         */
        fun start(
            activity: EventActivity,
            command: CapAbility,
            targetId: String,
            appId: String,
            chatType: String,
            message: Content,
            callBack: (Int, requestData: Intent?) -> Unit,
        ){
            PadBaseActivity.startForFragmentResult(activity, MessageExtAppFragment::class.java, Intent()
                .putExtra(KEY_COMMAND, command)
                .putExtra(KEY_TARGET_ID, targetId)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_CHAT_TYPE, chatType)
                .putExtra(KEY_MSG, message)
                .putExtra(KEY_TYPE, TYPE_MSG_FUN),callBack)
        }
        /**
         * Same MSG_FUN launch, started from an EventFragment.
         */
        fun start(
            activity: EventFragment,
            command: CapAbility,
            targetId: String,
            appId: String,
            chatType: String,
            message: Content,
            callBack: (Int, requestData: Intent?) -> Unit,
        ){
            PadBaseActivity.startForFragmentResult(activity, MessageExtAppFragment::class.java, Intent()
                .putExtra(KEY_COMMAND, command)
                .putExtra(KEY_TARGET_ID, targetId)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_CHAT_TYPE, chatType)
                .putExtra(KEY_MSG, message)
                .putExtra(KEY_TYPE, TYPE_MSG_FUN),callBack)
        }
        /**
         * Opens the page with no callback, through startFragment with requestCode (default -1),
         * and a type that defaults to Config.
         */
        fun startConfig(
            fragment : Fragment,
            command: CapAbility,
            targetId: String,
            appId: String,
            chatType: String,
            requestCode : Int = -1,
            type: String = TYPE_CONFIG
        ){
            PadBaseActivity.startFragment(
                fragment,
                MessageExtAppFragment::class.java,
                Intent()
                    .putExtra(KEY_COMMAND, command)
                    .putExtra(KEY_TARGET_ID, targetId)
                    .putExtra(KEY_APP_ID, appId)
                    .putExtra(KEY_CHAT_TYPE, chatType)
                    .putExtra(KEY_TYPE, type)
                ,requestCode
            )
        }
    }

}
