/*
 * Runs a two-step forwarding flow for chat messages. forwardMsg and forwardFile store the
 * messages, a forward strategy and an optional permission key in ForwardActivity's companion
 * state, then launch ForwardActivity for a result through the recorded fragment or activity.
 * showDialog is given the chosen conversations and reads that same shared state to preview the
 * content and collect a remark. On send, it registers shared-resource permission, runs the stored
 * strategy behind a progress dialog and reports the outcome through actionResult. That order
 * matters: forwardMsg must run before showDialog, or the dialog finds no message supplier or
 * strategy and shows an empty preview.
 */
package com.rentedex.im.forward

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.margin
import com.rentedex.common.android.setRound
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.forward.action.CombineForward
import com.rentedex.im.forward.action.ItemByItemForward
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_richcontent.markDown
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class ForwardUtil {
    /**
     * Host used to launch ForwardActivity. forwardMsg prefers the fragment whenever it is non-null
     * and falls back to the activity otherwise.
     */
    var fragment: EventFragment? = null
    var activity: EventActivity? = null

    companion object {

        fun with(activity: EventActivity) = ForwardUtil().apply { this.activity = activity }
        fun with(fragment: EventFragment) = ForwardUtil().apply { this.fragment = fragment }

        /**
         * Both hosts are looked up from the view, and either may be left null when the found host
         * is not an Event type. forwardMsg then launches through whichever one is set.
         */
        fun with(v: View) = ForwardUtil().apply {
            fragment = v.findFragment() as? EventFragment
            activity = v.findActivity() as? EventActivity
        }
    }

    /**
     * Precondition: selectList must not be empty, because the single-target branch calls first(),
     * which throws NoSuchElementException on an empty list. actionResult gets false on Cancel and
     * true only after a successful forward.
     */
    fun showDialog(
        context: Activity,
        selectList: List<ConversationData>,
        sendAction: String? = null,
        actionResult: (Boolean) -> Unit
    ) {
        // Falls back to an empty string when no message supplier or strategy is stored, or when
        // getContent yields null. Otherwise it holds whatever getContent returns, and the when
        // block below picks a preview layout from its runtime type.
        val forwardContent = ForwardActivity.getMsgAction?.let { ForwardActivity.forward?.getContent(it) ?: "" } ?: ""
        //显示的弹窗区域
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.view_dialog_contact_forward_more, null)
        val edit = view.findViewById<EditText>(R.id.dialog_contact_forward_remark)
        val singleTarget = view.findViewById<View>(R.id.single_target)
        val multiTarget = view.findViewById<RecyclerView>(R.id.multi_target)
        val check = view.findViewById<CheckBox>(R.id.dialog_contact_forward_checkbox)
        // Caps the remark at 100 characters. Pasting 130 characters shows a toast and deletes
        // characters 100 to 130. The replace fires afterTextChanged again, but the length is then
        // 100, so it does not loop.
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 100) {
                    toast(context.getString(R.string.not_more_100))
                    s.replace(100, s.toString().length, "")
                }
            }
        })

        // With two or more targets, only the horizontal avatar strip is shown. With exactly one
        // target, the strip is hidden and a single avatar with the conversation title is shown
        // instead.
        if (selectList.size > 1) {
            singleTarget.visibility = View.GONE
            multiTarget.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            multiTarget.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

                    // Each cell is a square avatar sized from the iv_es dimension, with an 8dp
                    // right margin to space the avatars apart.
                    val avatar = Avatar(parent.context).apply {
                        val size = resources.getDimension(R.dimen.iv_es).toInt()
                        layoutParams = RecyclerView.LayoutParams(size, size).apply { margin(0, 0, 8.dpToPx(), 0) }
                    }

                    return object : BaseViewHolder(avatar) {
                        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, data: Any) {
                            data as ConversationData
                            (holder.itemView as Avatar).apply {
                                // Stores the bound ConversationData on the avatar under R.id.root,
                                // so a later reader can find the conversation behind this cell.
                                setTag(R.id.root, data)
                                val targetId = data.targetId
                                // A null targetId is passed as an empty string.
                                loadHeadById(targetId ?: "", data.type, true)
                            }
                        }
                    }
                }

                override fun getItemCount(): Int {
                    return selectList.size
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    // Hands the element at this position to the holder's own three-argument bind,
                    // which casts it back to ConversationData.
                    holder.onBindViewHolder(holder, position, selectList[position])
                }
            }
        } else {
            multiTarget.visibility = View.GONE
            view.findViewById<Avatar>(R.id.dialog_contact_forward_icon)
                .loadHeadById(selectList.first().targetId, selectList.first().type, true)
            view.findViewById<TextView>(R.id.dialog_contact_forward_name).text = selectList.first().title
        }
        // The dialog title is sendAction when given, otherwise the default send-to string.
        val sendContent = sendAction ?: context.getString(R.string.send_to_f)
        val action1 = ModalDialog.Action(
            context.getString(R.string.common_cancel),
            action = {
                actionResult(false)
            }
        )
        // The keyboard is hidden first so it does not stay over the progress dialog that follows.
        val action2 = ModalDialog.Action(context.getString(R.string.rc_input_send), action = {
            edit.hideKeyboard()
            if (hasExpired() && hasExpired()) {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
                toast(R.string.forward_message_error, WarnType.DANGER)
            } else {
                // 向协同服务注册共享资源权限
                val permissionKey = ForwardActivity.permissionKey
                // Permission is registered only when forwardMsg received a non-blank key. The
                // request is fired with observe() and its result is not used by the forward below.
                if (!permissionKey.isNullOrBlank()) {
                    // Chat ids come from the conversations resolved through ConversationOperator,
                    // the same resolution the forward call uses.
                    val chatIds = selectList.map { ConversationOperator.getConversation(it.targetId, it.type).targetId }
                    HttpRequest.post<String>(
                        currentServer?.serviceUrl + "/bpm/summary/register-shared-resource-permission",
                        mapOf(
                            "affairId" to permissionKey,
                            "chatIds" to chatIds
                        ).toJson(),
                        cacheType = CacheType.NoCache
                    ).observe()
                }

                // The progress dialog is dismissed on every path below: on dispose, on error, on
                // success, and at once through the trailing elvis when no forward strategy is
                // stored.
                val loading = A9DialogUtil.showProgressDialog(context, context.getString(R.string.sending), false)
                // The strategy receives the resolved conversations, the stored message supplier
                // and the current remark text.
                ForwardActivity.forward?.forward(selectList.map {
                    ConversationOperator.getConversation(
                        it.targetId,
                        it.type
                    )
                }, ForwardActivity.getMsgAction, edit.text.toString())
                    ?.onDispose(Dispatchers.Main) { loading.dismiss() }
                    ?.catch {
                        // On failure only a toast is shown, and actionResult is not called.
                        toast(context.getString(R.string.send_failed), WarnType.DANGER)
                        loading.dismiss()
                    }?.observe(Dispatchers.Main) {
                        loading.dismiss()
                        // Success is the only path that reports true to the caller.
                        actionResult(true)
                    } ?: loading.dismiss()
            }
        })
        // Outside taps and the default cancel are turned off. Dismissal comes only from the two
        // actions, the back-key listener below or the host's destruction.
        val dialog = ModalDialog(context, sendContent, view, Gravity.START, action1, action2).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        // when takes the first branch that matches. The Content branch therefore previews only
        // values that no earlier, more specific branch matched.
        when (forwardContent) {
            is String -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    // A blank string hides the whole preview container. For example, when no
                    // message is stored, forwardContent is an empty string and no preview appears.
                    view.findViewById<View>(R.id.forward_container).visibility = if (forwardContent.isBlank()) View.GONE else View.VISIBLE
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    text = forwardContent
                }
            }
            is TextMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    // The text message body is rendered as HTML, so tags in it become styling
                    // rather than literal text.
                    text = Html.fromHtml(forwardContent.content)
                }
            }
            is ImageMsg, is GifMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    // Images and GIFs are previewed as a fixed placeholder string, not as the
                    // picture.
                    setText(R.string.rc_message_content_image)
                }

            }
            is VoiceFileMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    setText(R.string.rc_message_content_voice)
                }
            }
            is FileMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    val fileName = forwardContent.name
                    // The preview takes the form "[file label] name".
                    text = "[" + context.getString(R.string.file) + "] " + fileName
                }
            }
            is LocationMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    // The location label and the POI are joined with no separator.
                    text = String.format(
                        "%s%s",
                        context.getResources().getString(R.string.rc_message_content_location), forwardContent.poi
                    );
                }

            }
            is RichTextMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    val richTextMessage = forwardContent
                    // A non-blank title is shown as HTML; otherwise the markdown content is used.
                    if (!richTextMessage.title.isNullOrBlank()) {
                        text = Html.fromHtml(richTextMessage.title)
                    } else {
                        markDown(richTextMessage.content)
                    }
                }

            }
            is MergeMsg -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    // Merged messages are previewed by their own summary text.
                    text = forwardContent.getContentSummary()
                }
            }
            is WebLinkMsg ->
            {
                // Web links replace the plain text preview with a card layout.
                view.findViewById<View>(R.id.dialog_contact_forward_text).visibility = View.GONE
                view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                val webLinkMessage = forwardContent;
                view.findViewById<LinearLayout>(R.id.ll_web_link_content).visibility = View.VISIBLE;
                view.findViewById<LinearLayout>(R.id.ll_web_link_content).setRound(4.dpToPx());
                view.findViewById<TextView>(R.id.tv_web_link_title).text =
                if (webLinkMessage.title.isBlank()) webLinkMessage.contentLink else webLinkMessage.title;
                val tvWebLinkContent= view.findViewById<TextView>(R.id.tv_web_link_content)
                tvWebLinkContent.text =webLinkMessage.content;
                if (webLinkMessage.content.isBlank()) tvWebLinkContent.visibility = View.GONE else tvWebLinkContent.visibility = View.VISIBLE;
                val ivWebLinkLogo= view.findViewById<ImageView>(R.id.iv_web_link_logo);
                // The logo is shown only when there is an image link and the description is also
                // non-blank. A link with an image but no description shows no logo.
                if (!webLinkMessage.imageLink.isNullOrBlank() && webLinkMessage.content.isNotBlank()) {
                    ivWebLinkLogo.visibility = View.VISIBLE;
                    ivWebLinkLogo.setRound(3.dpToPx());
                    ivWebLinkLogo.glideA9File(webLinkMessage.imageLink);
                }
                else {
                    ivWebLinkLogo.visibility = View.GONE;
                }
            }
            is Content -> {
                view.findViewById<TextView>(R.id.dialog_contact_forward_text).apply {
                    movementMethod = ScrollingMovementMethod.getInstance()
                    visibility = View.VISIBLE
                    view.findViewById<View>(R.id.dialog_contact_forward_image).visibility = View.GONE
                    view.findViewById<View>(R.id.dialog_contact_forward_doc).visibility = View.GONE
                    text = forwardContent.getContentSummary()
                }
            }
        }


        // A single back press, with repeatCount 0, dismisses the dialog without calling
        // actionResult. Returning false leaves the key event unconsumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                dialog.dismiss()
            }
            false
        }
        // Dismisses the dialog when the host activity is destroyed, so the dialog does not outlive
        // its window.
        context.doOnDestroy {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        dialog.show()

    }

    /**
     * Each path becomes a Msg whose content is built by Plugin.parseMedia. The list is then
     * forwarded with forwardMsg's defaults: item by item, toast on, and no permission key.
     */
    fun forwardFile(
        files: List<String>,
        remindText: String? = null,
        successText: String? = null,
        onResult: ((Int, Intent?) -> Unit)? = null,
    ) {
        forwardMsg(
            files.map {
                Msg<Content>().apply {
                    content=Plugin.parseMedia(it,false)
                }
            },remindText = remindText,successText = successText,onResult = onResult
        )
    }

    fun forwardMsg(
        msgs: List<Msg<out Content>>,
        type: ForwardType = ForwardType.ITEM_BY_ITEM,
        needToast: Boolean = true,
        remindText: String? = null,
        successText: String? = null,
        permissionKey: String? = null,
        onResult: ((Int, Intent?) -> Unit)? = null,
    ) {
        // Written on every call, so a call without a key clears any key left by an earlier
        // forward.
        ForwardActivity.permissionKey = permissionKey
        // The supplier returns this same list on each call, and showDialog reads from it later.
        ForwardActivity.getMsgAction = { msgs }
        // Any ForwardType other than COMBINE uses item-by-item forwarding. Each strategy carries
        // the toast flag and the success text.
        ForwardActivity.forward = when (type) {
            ForwardType.COMBINE -> CombineForward().apply { this.needToast = needToast;shareSuccessText = successText }
            ForwardType.ITEM_BY_ITEM -> ItemByItemForward().apply { this.needToast = needToast;shareSuccessText = successText }
            else -> ItemByItemForward().apply { this.needToast = needToast;shareSuccessText = successText }
        }
        // The Intent context is the fragment's context, then the activity. If neither host is
        // available, the function returns here, after the shared state above has been written.
        val afterForward = Intent(fragment?.context ?: activity?: return, ForwardActivity::class.java)
        // The remind text and success text travel to ForwardActivity as extras under its own keys.
        afterForward.putExtra(ForwardActivity.share_title,remindText)
        afterForward.putExtra(ForwardActivity.share_success_text,successText)
        // The fragment is preferred whenever it is non-null. Whichever host launches the activity
        // passes its result code and data straight to onResult.
        if (fragment != null) {
            fragment?.startForActivityResult(afterForward) { code, data -> onResult?.invoke(code, data) }
        }
        else {
            activity?.startForActivityResult(afterForward) { code, data -> onResult?.invoke(code, data) }
        }
    }
}
