/*
 * Renders the shared frame around every chat message item and leaves the message-specific layout
 * to subclasses. The frame holds the bubble, a reply quote, a read-state label, send progress and
 * error controls, and a fold-to-height limit. onCreateView takes a view from a per-provider cache;
 * when one must be built, inflateView nests the subclass binding inside ProviderBaseBinding and
 * stores both bindings as tags on the root. onBindView reads those tags, lets the subclass bind
 * its content, and then decorates the frame. It registers read-state listeners with the group or
 * private conversation operator found from the view, and send progress listeners through
 * ConversationOperator. A view must come from onCreateView before onBindView is called on it,
 * because onBindView depends on the tags that inflateView sets.
 */
package com.rentedex.im.provider

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.LocalFileChecker
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.ViewCacheManger
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.getString
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findParameterizedType
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.im.conversation.RongPrivateConversationOperator
import com.rentedex.im.decorate.TipPop
import com.rentedex.im.fragment.GroupReadStateFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.GroupAnnouncementMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imlib.model.Message
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers

/**
 * Subclasses supply the content type T and the item layout binding VB as type arguments;
 * onCreateView and inflateView look both up through findParameterizedType on the concrete class,
 * and inflateView throws IllegalArgumentException when no ViewBinding type is found.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseProvider<T : Content, VB : ViewBinding> {

    /**
     * 是否显示Bubble
     */
    open fun prepareBubble(root: View, msg: Msg<*>) {
        if (msg.sendByMe) {
        } else {
        }
    }

    /**
     * Own messages get the right-pointing bubble tinted im_fill_mychat and others get the
     * left-pointing one tinted im_fill_otherchat; onBindView applies this to cardRoot on every
     * bind, so a reused view never keeps the previous message's side.
     */
    open fun setBubbleBackground(root: View, msg: Msg<*>) {
        if (msg.sendByMe) {
            root.background =
                root.context.getFilteredDrawable(
                    R.drawable.rc_ic_bubble_right_shape,
                    R.color.im_fill_mychat
                )
        } else {
            root.background =
                root.context.getFilteredDrawable(
                    R.drawable.rc_ic_bubble_left_shape,
                    R.color.im_fill_otherchat
                )
        }
    }

    /**
     * 上一次的发送状态
     */
    var lastState = 0


    /**
     * 可以回复
     */
    var canClickReply = true


    /**
     * 可重发
     */
    var canSedError = true

    /**
     * 内容超高时是否折叠显示
     */
    var needOpenClose = false


    /**
     * 是否为选择模式
     */
    var showChooseMode = false

    var msgUI: MessageAdapter.MsgInfoUI? = null

    /**
     * Binds the type-specific content; the base onBindView calls it first, passing the VB held in
     * the root's default tag and the message cast to Msg<T>, and only then lays out the shared
     * frame around it.
     */
    abstract fun onBindView(binding: VB, msg: Msg<T>)


    /**
     * List Item被回收时，需要执行一些解绑逻辑
     */
    open fun onViewRecycled(holder: RecyclerView.ViewHolder) {

    }

    /**
     * Item 被点击
     */
    fun onItemClick(v: View, msg: Msg<out Content>): Boolean {
        return false
    }

    /**
     * Item 被长按点击
     */
    open fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
        return false
    }

    /**
     * Each provider instance has its own cache; onCreateView asks it for a view and passes a
     * lambda that builds one through inflateView.
     */
    private val viewCacheManager = ViewCacheManger<View>()

    open fun onCreateView(parent: ViewGroup): View {
        // Reads the MsgTag annotation on the class found as this provider's Content type argument;
        // a missing type argument or annotation counts as not centered.
        val centered = javaClass.findParameterizedType(Content::class.java)?.getAnnotation(MsgTag::class.java)?.centered ?: false
        val view = viewCacheManager.get {
            inflateView(parent, centered, this)
        }

        //针对不同Type内容，处理View样式问题
        if (centered) {
            (parent.layoutParams as? RelativeLayout.LayoutParams)?.run {
                // Centered items get a 4dp margin on both sides, while other items get 8dp at the
                // end and none at the start; the margins go on the parent's params and only when
                // the parent uses RelativeLayout params.
                marginEnd = 4.dpToPx()
                marginStart = 4.dpToPx()
            }
        } else {
            (parent.layoutParams as? RelativeLayout.LayoutParams)?.run {
                marginEnd = 8.dpToPx()
                marginStart = 0
            }
        }

        return view
    }

    open fun onBindView(root: View, msg: MessageAdapter.MsgInfoUI, timeVisible: Boolean = true) {
        // inflateView stores the shared ProviderBaseBinding under the PROVIDER_BASE_TAG key and
        // the subclass VB under the default tag, so this method only works on views built by
        // onCreateView.
        val binding = root.getTag(R.id.PROVIDER_BASE_TAG) as ProviderBaseBinding
        onBindView(root.getTag() as VB, msg.data as Msg<T>)
        binding.apply {

            setBubbleBackground(cardRoot, msg.data)

            // Reset on every bind; the read-state branches below show it again only for the user's
            // own non-failed messages in group chats, or in private chats with someone else.
            readStateTv.visibility = View.GONE
            // The reply quote is shown only when the message carries replyInfo; its text falls
            // back to an empty string when replyContent is null.
            if (msg.data.content.replyInfo != null) {
                ttvReply.text = msg.data.content.replyInfo?.replyContent ?: ""

                llReply.visibility = View.VISIBLE

                ttvReply.maxWidth = ViewUtils.messageWidth

                replyDivider.visibility = View.VISIBLE

                //对附件处理
                if (
                    msg.data.content.replyInfo?.storageKey?.isBlank() != false &&
                    msg.data.content.replyInfo?.base64?.isBlank() != false) {
                    // isBlank() != false is true for a null value as well, so the thumbnail is
                    // hidden only when both storageKey and base64 are null or blank.
                    flImage.visibility = View.GONE
                } else {
                    // Picks the thumbnail source in order: a non-blank base64, then the downloaded
                    // copy of storageKey if LocalFileChecker finds it, then the raw storageKey.
                    // For example, a blank base64 and a storageKey "k" with no downloaded file
                    // give "k".
                    val path: String = if (msg.data.content.replyInfo?.base64?.isNotBlank() == true) {
                        msg.data.content.replyInfo?.base64!!
                    } else {
                        DownloadedFileInfoManager.getDownloadedFile(msg.data.content.replyInfo?.storageKey ?: "")
                            ?.takeIf { LocalFileChecker.exists(it) }
                            ?: msg.data.content.replyInfo?.storageKey ?: ""
                    }
                    // Elvis binds tighter than ==, so a null type counts as "image"; only a
                    // non-image type shows the play overlay.
                    if (msg.data.content.replyInfo?.type ?: "image" == "image") {
                        ivPlay.visibility = View.GONE
                    } else {
                        ivPlay.visibility = View.VISIBLE
                    }

                    flImage.visibility = View.VISIBLE

                    // The placeholder and the error image are both ic_def_image, so an
                    // unresolvable path still shows a default thumbnail.
                    image.glideA9File(path, options =
                    RequestOptions.placeholderOf(R.drawable.ic_def_image).error(R.drawable.ic_def_image)
                    )

                    image.setRound(4f)
                }
                // On own messages the quote uses text_strong and the divider border_inverse_im; on
                // others it uses text_medium and border_medium.
                if (msg.data.sendByMe) {
                    ttvReply.setTextColor(root.getColorSafety(R.color.text_strong))
                } else {
                    ttvReply.setTextColor(root.getColorSafety(R.color.text_medium))
                }
                replyDivider.setBackgroundResource(if (msg.data.sendByMe) R.color.border_inverse_im else R.color.border_medium)

                /**
                 * 长按对齐内容外层容器
                 */
                ttvReply.setOnLongClickListener {
                    // Forwards the long press to the item root, so the item's own long-click
                    // handling runs.
                    root.performLongClick()
                }
                // Taps on the thumbnail reuse the quote's click handler.
                flImage.throttleFirstClick {
                    ttvReply.performClick()
                }
                ttvReply.throttleFirstClick {
                    // With canClickReply off, a tap on the quote acts as a tap on the whole item.
                    if (canClickReply.not()) {
                        root.performClick()
                        return@throttleFirstClick
                    }
                    ttvReply.post {

                        val id = msg.data.content.replyInfo?.msgId ?: ""

                        val operator = root.findConversation()
                        if (operator != null) {
                            // The quoted message is looked up by id, which is blank when msgId is
                            // null, and the result is observed on Dispatchers.Main; a null result
                            // shows the reply_message_not toast.
                            operator.findMsgById(id).observe(Dispatchers.Main) cc@{

                                if (it == null) {
                                    toast(
                                        BaseApplication.getAppContext()
                                            .getString(R.string.reply_message_not),
                                        WarnType.DANGER
                                    )
                                    return@cc
                                }
                                val c = it.content

                                // Opens the quoted message according to its content type. The
                                // toast after the when fires when the chosen branch evaluates to
                                // null, for example when asRongGroup() returns null for a group
                                // announcement; the else branch yields Unit and shows nothing.
                                when (c) {
                                    is TextMsg, is RichTextMsg, is VoiceFileMsg -> TipPop(binding.root, it).show()
                                    is ImageMsg, is GifMsg, is VideoMsg -> operator.viewPictures(ttvReply, it)
                                    is LocationMsg -> operator.viewLocation(ttvReply.context, it)
                                    is FileMsg -> operator.onViewFile(ttvReply, it as Msg<FileMsg>).observe()
                                    is ImageEmojiMsg, is GifEmojiMsg -> operator.viewCustomPictures(ttvReply, it)
                                    is GroupAnnouncementMsg -> operator.asRongGroup()?.viewGroupAnnouncement(ttvReply, it as Msg<GroupAnnouncementMsg>)
                                    is WebLinkMsg -> operator.jumpLink(ttvReply, c.contentLink)
                                    else -> Unit
                                } ?: toast(
                                    BaseApplication.getAppContext()
                                        .getString(R.string.reply_message_not),
                                    WarnType.DANGER
                                )
                            }
                        }
                    }

                }

            } else {
                // Hiding both parts here keeps a reused view from showing the previous message's
                // quote.
                llReply.visibility = View.GONE
                replyDivider.visibility = View.GONE
            }
            // The read state applies only to the user's own messages, and only when the caller
            // leaves timeVisible on.
            if (timeVisible && msg.data.sendByMe) {
                // Items built centered by inflateView have CENTER_HORIZONTAL gravity and get no
                // read state.
                if (root.layoutParams is FrameLayout.LayoutParams &&
                    (root.layoutParams as FrameLayout.LayoutParams).gravity == Gravity.CENTER_HORIZONTAL) {

                } else {
                    // When the root is already attached, the conversation is looked up and
                    // listeners are registered now; otherwise the same setup waits for the first
                    // attach.
                    if (ViewCompat.isAttachedToWindow(root)) {
                        val groupConversation = root.findConversation() as? RongGroupConversationOperator
                        if (groupConversation != null) {
                            // A failed send keeps the label hidden, but the listener is still
                            // registered.
                            if (msg.data.sentStatus != Message.SentStatus.FAILED.value) {
                                readStateTv.visibility = View.VISIBLE
                            }
                            // Stays registered until everyone has read the message or the view is rebound. The view's
                            // lifecycle owner is passed along with it.
                            val callback = object : RongGroupConversationOperator.ReadMapChangeListener {
                                // Counts map entries whose timestamp is at or after this message's
                                // sentTime. With i = 5 and three such entries, count 3 is below i
                                // - 1 = 4, so the label shows readed_carculate with 5 - 1 - 3 = 1.
                                // At count 4 it shows readed_all and the listener unregisters
                                // itself.
                                override fun onChange(map: Hashtable<String, Long>, i: Int) {
                                    var count = 0
                                    // Hashtable's own methods lock on the table, so holding that
                                    // lock blocks writes through them while the entries are
                                    // iterated.
                                    synchronized(map) {
                                        for (entry in map.entries) {
                                            if (entry.value >= msg.data.sentTime) {
                                                count++
                                            }
                                        }
                                    }

                                    // Label updates are posted to the root's UI queue, whichever
                                    // thread calls onChange.
                                    root.post {
                                        if (count >= i - 1) {
                                            readStateTv.text = root.getString(R.string.readed_all)
                                            readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                            (root.findConversation() as? RongGroupConversationOperator)?.cancelOnReadMapChange(
                                                ViewTreeLifecycleOwner.get(root),
                                                this
                                            )
                                        } else {
                                            readStateTv.text = root.context.getString(R.string.readed_carculate, i - 1 - count)
                                            readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                        }
                                        // Tapping the label opens GroupReadStateFragment with the
                                        // conversation's targetId and type and the message's
                                        // sentTime as timeStamp; the handler is set again on each
                                        // change.
                                        readStateTv.throttleFirstClick {
                                            PadBaseActivity.startFragment(it, GroupReadStateFragment::class.java, Intent().apply {
                                                putExtra("targetId", groupConversation.targetId)
                                                putExtra("type", groupConversation.type)
                                                putExtra("timeStamp", msg.data.sentTime)
                                            })
                                        }
                                    }
                                }
                            }
                            (readStateTv.getTag(R.id.PROVIDER_BASE_TAG) as? RongGroupConversationOperator.ReadMapChangeListener)?.let {
                                // Any callback a previous bind left in the label's tag is
                                // unregistered before the new one is stored and registered, so a
                                // reused view stops reacting for its old message.
                                groupConversation.cancelOnReadMapChange(ViewTreeLifecycleOwner.get(root), it)
                            }
                            readStateTv.setTag(R.id.PROVIDER_BASE_TAG, callback)
                            groupConversation.onReadMapChange(ViewTreeLifecycleOwner.get(root), callback)

                        }
                        val privateConversation = root.findConversation() as? RongPrivateConversationOperator
                        // A private chat whose target is the current user gets no label.
                        if (privateConversation != null && privateConversation.targetId != getCurrentUser()?.id) {
                            if (msg.data.sentStatus != Message.SentStatus.FAILED.value) {
                                readStateTv.visibility = View.VISIBLE
                            }
                            // File messages show received or unReceived from FileMsg.receivedState
                            // instead of subscribing to read changes.
                            if (msg.data.content is FileMsg) {
                                if ((msg.data.content as FileMsg).receivedState != FileMsg.STATE_RECEIVED) {
                                    readStateTv.text = root.getString(R.string.unReceived)
                                    readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                } else {
                                    readStateTv.text = root.getString(R.string.received)
                                    readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                }
                            } else {
                                val callback = object : RongPrivateConversationOperator.ReadStateChangeListener {

                                    // Compares l with sentTime: with sentTime 1000, l = 999 shows
                                    // unreaded, and l = 1000 shows readed and unregisters the
                                    // listener.
                                    override fun onChange(l: Long) {
                                        root.post {
                                            if (l < msg.data.sentTime) {
                                                readStateTv.text = root.getString(R.string.unreaded)
                                                readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                            } else {
                                                readStateTv.text = root.getString(R.string.readed)
                                                readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                                privateConversation.cancelOnReadChange(
                                                    ViewTreeLifecycleOwner.get(root),
                                                    this
                                                )
                                            }
                                        }
                                    }
                                }
                                privateConversation.onReadChange(ViewTreeLifecycleOwner.get(root), callback)
                            }
                        }
                    } else {
                        // Runs the same setup as the attached branch, on the first attach; the
                        // listener removes itself first, so later re-attaches do not register
                        // again.
                        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                root.removeOnAttachStateChangeListener(this)
                                val groupConversation = root.findConversation() as? RongGroupConversationOperator
                                if (groupConversation != null) {
                                    if (msg.data.sentStatus != Message.SentStatus.FAILED.value) {
                                        readStateTv.visibility = View.VISIBLE
                                    }
                                    val callback = object : RongGroupConversationOperator.ReadMapChangeListener {
                                        override fun onChange(map: Hashtable<String, Long>, i: Int) {
                                            var count = 0
                                            synchronized(map) {
                                                for (entry in map.entries) {
                                                    if (entry.value >= msg.data.sentTime) {
                                                        count++
                                                    }
                                                }
                                            }

                                            root.post {
                                                if (count >= i - 1) {
                                                    readStateTv.text = root.getString(R.string.readed_all)
                                                    readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                                    (root.findConversation() as? RongGroupConversationOperator)
                                                        ?.cancelOnReadMapChange(ViewTreeLifecycleOwner.get(root), this)
                                                } else {
                                                    readStateTv.text =
                                                        root.context.getString(R.string.readed_carculate, i - 1 - count)
                                                    readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                                }
                                                readStateTv.throttleFirstClick {
                                                    PadBaseActivity.startFragment(it, GroupReadStateFragment::class.java, Intent().apply {
                                                        putExtra("targetId", groupConversation.targetId)
                                                        putExtra("type", groupConversation.type)
                                                        putExtra("timeStamp", msg.data.sentTime)
                                                    })
                                                }
                                            }
                                        }
                                    }
                                    (readStateTv.getTag(R.id.PROVIDER_BASE_TAG) as? RongGroupConversationOperator.ReadMapChangeListener)?.let {
                                        // Same replacement of the previous bind's callback as in
                                        // the attached branch.
                                        groupConversation.cancelOnReadMapChange(ViewTreeLifecycleOwner.get(root), it)
                                    }
                                    readStateTv.setTag(R.id.PROVIDER_BASE_TAG, callback)
                                    groupConversation.onReadMapChange(ViewTreeLifecycleOwner.get(root), callback)

                                }
                                val privateConversation = root.findConversation() as? RongPrivateConversationOperator
                                if (privateConversation != null && privateConversation.targetId != getCurrentUser()?.id) {
                                    if (msg.data.sentStatus != Message.SentStatus.FAILED.value) {
                                        readStateTv.visibility = View.VISIBLE
                                    }
                                    if (msg.data.content is FileMsg) {
                                        if ((msg.data.content as FileMsg).receivedState != FileMsg.STATE_RECEIVED) {
                                            readStateTv.text = root.getString(R.string.unReceived)
                                            readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                        } else {
                                            readStateTv.text = root.getString(R.string.received)
                                            readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                        }
                                    } else {
                                        val callback = object : RongPrivateConversationOperator.ReadStateChangeListener {

                                            override fun onChange(l: Long) {
                                                root.post {
                                                    if (l < msg.data.sentTime) {
                                                        readStateTv.text = root.getString(R.string.unreaded)
                                                        readStateTv.setTextColor(root.getColorSafety(R.color.text_strong))
                                                    } else {
                                                        readStateTv.text = root.getString(R.string.readed)
                                                        readStateTv.setTextColor(root.getColorSafety(R.color.text_medium))
                                                        privateConversation.cancelOnReadChange(
                                                            ViewTreeLifecycleOwner.get(root),
                                                            this
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        privateConversation.onReadChange(ViewTreeLifecycleOwner.get(root), callback)
                                    }
                                }
                            }

                            override fun onViewDetachedFromWindow(v: View) {

                            }
                        })
                    }
                }
            }
            // Choose mode hides fl.
            fl.visibility = if (showChooseMode) View.GONE else View.VISIBLE
        }
        // Measures at exactly messageWidth wide with height spec 0, which is UNSPECIFIED mode, so
        // measuredHeight is the content's natural height for the fold checks below.
        root.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.messageWidth, View.MeasureSpec.EXACTLY), 0)

        // Own messages use the theme gradient for the fade over folded content; others, and all
        // group announcements, use the white gradient.
        if (msg.data.sendByMe && msg.data.content !is GroupAnnouncementMsg) {
            binding.vBottom.setBackgroundResource(R.drawable.liner_gradient_theme)
        } else {
            binding.vBottom.setBackgroundResource(R.drawable.liner_gradient_white)
        }

        // With needOpenClose on and the item not yet opened, content taller than maxHeight is
        // clamped and the fade shown; for example, 500dp measured against the default 360dp clamps
        // to 360dp. Group announcements get the fade but no viewMore button.
        if (needOpenClose && !msg.opened && root.measuredHeight > maxHeight) {

            root.layoutParams.height = maxHeight
            binding.vBottom.visibility = View.VISIBLE
            if (msg.data.content !is GroupAnnouncementMsg) {
                binding.viewMore.visibility = View.VISIBLE
                // A root with no bottom padding gives viewMore a 12dp bottom margin.
                if (root.paddingBottom == 0) {
                    (binding.viewMore.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 12.dp()
                }
                // Expanding sets opened on the MsgInfoUI, so later binds of the same item skip the
                // fold.
                binding.viewMore.throttleFirstClick {
                    root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.viewMore.visibility = View.GONE
                    binding.vBottom.visibility = View.GONE
                    msg.opened = true
                }
            }
            root.postInvalidate()
        } else if ((msg.opened || root.measuredHeight < maxHeight) && root.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Restores WRAP_CONTENT on a reused view that still carries a clamped height, when the
            // item is opened or shorter than maxHeight.
            root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.viewMore.visibility = View.GONE
            binding.vBottom.visibility = View.GONE
            root.postInvalidate()
        } else if (root.measuredHeight < minHeight && msg.data.content is GroupAnnouncementMsg) {
            // Reached only when neither fold branch matched; it raises a short group
            // announcement's content container to minHeight, which is 128dp by default and 0 after
            // resetMinHeight.
            binding.contentContainer.layoutParams.height = minHeight
            root.postInvalidate()
        }
        if (needProgress() && msg.data.storageId.isNotBlank() && (
                    msg.data.sentStatus != Message.SentStatus.SENT.value && msg.data.sentStatus != Message.SentStatus.RECEIVED.value
                            )) {

            // Live status updates are subscribed only when progress is shown, the message has a
            // storageId and its status is neither SENT nor RECEIVED.
            ConversationOperator.setViewMsgListener(msg.data.storageId) {

                // Updates that are not equalTo this message are ignored; a matching update
                // replaces msg.data and redraws the progress.
                if (!msg.data.equalTo(it)) return@setViewMsgListener

                msg.data = it

                updateProgress(binding, root.getTag() as VB, msg)

            }
        }
        // Clearing the tag drops the status a reused view remembered, so the updateProgress guard
        // cannot block this message's SENDING state.
        binding.flProgress.setTag(R.id.PROVIDER_BASE_TAG, null)
        updateProgress(binding, root.getTag() as VB, msg)

        // Resends the same content under the existing storageId unless canSedError is off.
        binding.ivError.throttleFirstClick {
            if (canSedError.not()) return@throttleFirstClick
            it.findConversation()?.send(msg.data.content, msdId = msg.data.storageId)?.observe()
        }
        // Hidden on every bind; its click asks the conversation to cancel sending this message.
        binding.ivPause.visibility = View.GONE
        binding.ivPause.throttleFirstClick {
            it.findConversation()?.cancelSend(msg.data)
        }
    }

    /**
     * These fold thresholds are shared by every item this provider binds; resetMaxHeight raises
     * the limit to 1080dp.
     */
    protected var maxHeight = 360.dpToPx()
    protected var minHeight = 128.dpToPx()

    fun resetMaxHeight() {
        maxHeight = 1080.dpToPx()
    }

    fun resetMinHeight() {
        minHeight = 0.dpToPx()
    }

    open fun updateProgress(baseBinding: ProviderBaseBinding, bindView: VB, msg: MessageAdapter.MsgInfoUI) {
        // A SENDING status that arrives after SENT or FAILED is ignored, so a late progress event
        // cannot bring the spinner back on a finished message. The previous status is kept per
        // item view and cleared on each bind; lastState records the latest one.
        val viewState = baseBinding.flProgress.getTag(R.id.PROVIDER_BASE_TAG) as? Int
        // For example, when the tag holds SENT and an update arrives with SENDING, the method
        // returns before changing anything, including lastState.
        if ((viewState == Message.SentStatus.SENT.value || viewState == Message.SentStatus.FAILED.value) && msg.data.sentStatus == Message.SentStatus.SENDING.value) {
            return
        }
        lastState = msg.data.sentStatus
        baseBinding.flProgress.setTag(R.id.PROVIDER_BASE_TAG, lastState)
        baseBinding.apply {
            // Converts the progress into a sweep angle out of 360: progress 25 gives 25 * 360 /
            // 100f = 90f.
            if (needProgress() && msg.data.sentStatus == Message.SentStatus.SENDING.value) {
                flProgress.visibility = View.VISIBLE
                cpv.visibility = View.VISIBLE
                cpv.setProgress(msg.data.progress * 360 / 100f)
            } else {
                cpv.visibility = View.GONE
            }
            // FAILED keeps flProgress visible to show ivError; every status other than SENDING and
            // FAILED hides both.
            when (msg.data.sentStatus) {
                Message.SentStatus.SENDING.value -> {
                    ivError.visibility = View.GONE
                    flProgress.visibility = View.VISIBLE
                }
                Message.SentStatus.FAILED.value -> {
                    flProgress.visibility = View.VISIBLE
                    ivError.visibility = View.VISIBLE
                }
                else -> {
                    ivError.visibility = View.GONE
                    flProgress.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A subclass returning false never shows the spinner and gets no live status listener; ivError
     * still follows the status.
     */
    open fun needProgress(): Boolean {
        return true
    }

    companion object {
        const val radius = 6.0f
        /**
         * Builds the shared frame without attaching it to the parent. Centered items get
         * CENTER_HORIZONTAL gravity and no progress frame; the cast assumes the layout's root
         * takes FrameLayout params.
         */
        private fun inflateView(group: ViewGroup, centered: Boolean, provider: BaseProvider<*, *>): View {
            val binding = ProviderBaseBinding.inflate(LayoutInflater.from(group.context), group, false).apply {
                if (centered) {
                    (root.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                    flProgress.visibility = View.GONE
                }
            }
            // The base binding goes under PROVIDER_BASE_TAG and the subclass binding under the
            // default tag; onBindView reads both.
            binding.root.setTag(R.id.PROVIDER_BASE_TAG, binding)
            binding.cardRoot.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
            val bindingClass = provider.javaClass.findParameterizedType(ViewBinding::class.java)
                ?: throw IllegalArgumentException(ProviderBaseBinding::class.java.toString() + " not found ViewBinding")
            // Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean) by
            // reflection and nests its root in contentContainer.
            val binding2 = bindingClass.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            ).invoke(null, LayoutInflater.from(group.context), group, false) as ViewBinding
            binding.contentContainer.addView(binding2.root)
            // Clicks and long presses on the nested content are forwarded to the frame root, so
            // the item handles them in one place.
            binding2.root.setOnLongClickListener {
                binding.root.performLongClick()
            }
            binding2.root.setOnClickListener {
                binding.root.performClick()
            }
            binding.root.setTag(binding2)
            return binding.root
        }
    }

}
