/*
 * Builds the chat input bar: a text field plus toggles for emoji, plugins, voice, rich text,
 * @-mentions and attachments, turning what is typed or picked into messages sent through the
 * ConversationOperator found in the view tree. Setup that needs the view tree (conversation
 * lookup, lifecycle owner, fragment) runs once the first layout has finished; it restores a saved
 * draft and reply, subscribes to plugin refresh events and attaches the text watcher. Input mode
 * lives in `type` and `canSend` and changes through changeType, while the bottom panel is driven
 * by emojiActive and pluginActive, which the setters keep exclusive. The keyboard listener sizes
 * the shared pluginContainer to the keyboard height so that emoji and plugin panels replace the
 * keyboard in the same space.
 */
package com.rentedex.im.extension

import android.Manifest
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.LocalFileChecker
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getImgSize
import com.rentedex.common.android.getString
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.isJump
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.view.LatestPicturesPop
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.RefreshPluginsEvent
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.extension.plugin.ImagePlugin
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.extension.plugin.PluginAdapter
import com.rentedex.im.msg.AdditionalInfo
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.MsgMentionedInfo
import com.rentedex.im.msg.ReplyInfo
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.util.AtManager
import com.rentedex.im.util.findConversation
import com.rentedex.im.util.noFocus
import com.rentedex.im.util.toReplyBase64
import com.rentedex.imageselector.CustomRequest
import com.rentedex.imageselector.EmojiGlide
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.LayoutConversationExtentionBinding
import com.rentedex.lib_a9im.utile.LatestPicturesUtils
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_emoji.AndroidEmoji
import com.rentedex.lib_emoji.NewEmoticonTabAdapter
import com.rentedex.lib_richcontent.RichContentEditPannel
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.ShareUtils
import com.rentedex.share.ui.ShareActivity
import io.rong.imkit.widget.VoiceInputLayout
import io.rong.imkit.widget.adapter.VoiceInputAdapter
import io.rong.imlib.model.MentionedInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.io.File

/**
 * The inflated layout becomes the single child in init. Until the first layout pass completes,
 * `conversation` is null and every handler that reaches it through `?.` does nothing.
 */
class ConversationExtension @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defRes: Int = 0) : LinearLayout(context, attrs, defStyle, 0) {
    /**
     * Inflated without a parent and then added with addView; every handler reaches the sub-views
     * through this binding.
     */
    var bindView: LayoutConversationExtentionBinding

    private var panelActive = false

    /**
     * Each setter that turns one of these flags on first turns the other off, so both are never
     * true together. getPanelActive reports whether either one is true.
     */
    internal var emojiActive = false
    private var pluginActive = false

    /**
     * EmoticonTab适配器
     */
    internal var emojiAdapter: NewEmoticonTabAdapter? = null

    /**
     * Created on first use and reused afterwards; showRich adds it to fullLayoutProvider only when
     * it has no parent yet, so the same editor instance is shown each time.
     */
    private val richContent by lazy {
        RichContentEditPannel(context)
    }

    /**
     * Resolved once, on first access: back handling, voice input and rich editing all use this
     * overlay container.
     */
    val fullLayoutProvider by lazy {
        // walk up the view tree until a parent carries the full-screen layout tag
        var parent: ViewGroup? = this
        var result: FrameLayout? = null
        // The walk ends without reading the tag of a view whose own parent is null. It also ends
        // when a parent is not a ViewGroup.
        while (parent?.parent != null) {
            result = parent?.getTag(R.id.FullLayoutTag) as? FrameLayout
            if (result != null) {
                break
            }
            parent = parent?.parent as? ViewGroup
        }
        // The lazy block runs only once, so the tag holds whatever `conversation` was at first
        // access; later assignments to `conversation` do not update it.
        result?.setTag(R.id.conversation_tag, conversation)
        // If no ancestor carries the tag, the `!!` throws on first access. The bar must therefore
        // sit inside a layout that sets FullLayoutTag before any caller touches this property.
        result!!
    }
    private var pluginAdapter: PluginAdapter? = null
    /**
     * Built on first use, the first time the speak button is touched; it is bound into
     * fullLayoutProvider there.
     */
    val voiceAdapter by lazy {
        VoiceInputAdapter(VoiceInputCallback(this))
    }
    /**
     * changeType compares against this to decide whether to swap the send button and the plugin
     * toggle. The same-type branch is the only place that flips it back and forth.
     */
    var canSend = false
    /**
     * Starts as GENERAL; changeType only reconfigures the views when the requested value differs
     * from this one.
     */
    var type = GENERAL
    var conversation: ConversationOperator? = null
    /**
     * The four reply fields are filled by showReply (the key, type and base64 only for image and
     * video replies). They are read when the send button builds ReplyInfo, and clearReply nulls
     * them.
     */
    private var replyStorageKey: String? = null
    private var replyBase64: String? = null
    private var replyType: String? = null
    private var replayDetails: String? = null
    /**
     * Set by recallReplyMsg when the message being replied to is recalled. While true, the sent
     * ReplyInfo carries the recall string in place of replayDetails.
     */
    private var isRecallReply = false
    /**
     * Path of the last recent photo already offered in the popup. The plugin toggle compares
     * against it so the same photo is not offered twice.
     */
    var picturesPath: String

    init {
        bindView = LayoutConversationExtentionBinding.inflate(LayoutInflater.from(context))
        picturesPath = ""
        addView(bindView.root)
        // Both branches do the same setup; one runs now if a layout has already completed, the
        // other runs on the first layout change. Any change must be made in both.
        if (isLaidOut && !isLayoutRequested) {
            this.conversation = findConversation(this)
            bindView.editText.postDelayed(CursorStyleRunnable(this), 500)
            val lifecycleOwner = this.findViewTreeLifecycleOwner()
            val operator = conversation
            // Subscribing to RefreshPluginsEvent needs both a lifecycle owner and a conversation;
            // if either is missing, no subscription is made.
            if (lifecycleOwner != null && operator != null) {
                val callback: (RefreshPluginsEvent) -> Unit = RefreshPluginsListener(this)
                // An EventFragment delays registration until its view is created. Any other owner
                // registers straight away through onEventInternal.
                if (lifecycleOwner is EventFragment) {
                    lifecycleOwner.doOnViewCreated(OnEventRegistration(operator, lifecycleOwner, callback))
                } else {
                    operator.onEventInternal(lifecycleOwner, RefreshPluginsEvent::class.java, EventForwarder(callback))
                }
            }
            // These are shared hooks on CustomRequest, not per-view state; every instance that
            // reaches this point assigns the same two functions again.
            CustomRequest.customUpload = FileUploadFunction
            CustomRequest.customDownloadA9File = FileDownloadFunction
            // The stored draft is a JSON object with a "text" key and a "replay" key. Nothing is
            // restored when hasExpired() is true. A parsed reply is shown with canAddAt false, so
            // restoring it does not add another @ block.
            this.conversation?.getConversationRO()?.inputText?.let {
                if (hasExpired().not()) {
                    toJSONObject(it).let { json ->
                        json.optString("text").let { text ->
                            val replyMsg = Msg.parse(json.optString("replay"))
                            replyMsg?.let { msg ->
                                showReply(msg, false)
                            }
                            // Blank or missing text skips the insert. Otherwise the text is
                            // inserted 500 ms later by InsertMarkdownRunnable, after the cursor
                            // style runnable queued with the same delay.
                            if (text != null && text.isNotBlank()) {
                                bindView.editText.postDelayed(InsertMarkdownRunnable(this, text), 500)
                            }
                        }
                    }
                }
            }
            // Registered only when the owning fragment is an EventFragment; MarkdownAction then
            // runs when that fragment's view is destroyed.
            findFragment()?.let { (it as? EventFragment)?.doOnDestroyView(action = MarkdownAction(this)) }
            bindView.editText.apply {
                addTextChangedListener(MessageTextWatcher(this@ConversationExtension))
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself before doing anything else, so this setup runs
                    // on the first layout change only.
                    view.removeOnLayoutChangeListener(this)
                    this@ConversationExtension.conversation = findConversation(this@ConversationExtension)
                    bindView.editText.postDelayed(CursorStyleRunnable(this@ConversationExtension), 500)
                    val lifecycleOwner = this@ConversationExtension.findViewTreeLifecycleOwner()
                    val operator = this@ConversationExtension.conversation
                    if (lifecycleOwner != null && operator != null) {
                        val callback: (RefreshPluginsEvent) -> Unit = RefreshPluginsListener(this@ConversationExtension)
                        if (lifecycleOwner is EventFragment) {
                            lifecycleOwner.doOnViewCreated(OnEventRegistration(operator, lifecycleOwner, callback))
                        } else {
                            operator.onEventInternal(lifecycleOwner, RefreshPluginsEvent::class.java, EventForwarder(callback))
                        }
                    }
                    CustomRequest.customUpload = FileUploadFunction
                    CustomRequest.customDownloadA9File = FileDownloadFunction
                    conversation?.getConversationRO()?.inputText?.let {
                        if (hasExpired().not()) {
                            toJSONObject(it).let { json ->
                                json.optString("text").let { text ->
                                    val replyMsg = Msg.parse(json.optString("replay"))
                                    replyMsg?.let { msg ->
                                        showReply(msg, false)
                                    }
                                    if (text != null && text.isNotBlank()) {
                                        bindView.editText.postDelayed(InsertMarkdownRunnable(this@ConversationExtension, text), 500)
                                    }
                                }
                            }
                        }
                    }
                    findFragment()?.let { (it as? EventFragment)?.doOnDestroyView(action = MarkdownAction(this@ConversationExtension)) }
                    bindView.editText.apply {
                        addTextChangedListener(MessageTextWatcher(this@ConversationExtension))
                    }
                }
            })
        }

        bindView.editPanel.setRound(20f)
        bindView.ivSend.setRound(20f)

        // Kept in a local so the detach listener below can reach it through a Ref. It stays null
        // when no activity is found.
        var listener: KeyboardShowListener? = null

        // The keyboard listener is only installed when an activity is found; without one,
        // keyboardShow keeps its last value.
        findActivity()?.let { act ->
            listener = KeyboardShowListener.assistActivity(act)
            listener?.setListener { isShowing: Boolean, height: Int ->
                keyboardShow = isShowing
                // keyboardShow and the focus clearing are updated even while this bar is hidden.
                // Only the panel and container logic below is skipped.
                if (isShowing.not()) {
                    bindView.editText.clearFocus()
                }

                if (visibility != View.VISIBLE) {
                    return@setListener
                }
                // A keyboard opening over an open emoji or plugin panel closes that panel, because
                // both share the same container space.
                if (isShowing && getPanelActive()) {
                    setPanelActive(false)
                }
                // The container stays visible while the keyboard is up, so it reserves the
                // keyboard's height under the input row.
                bindView.pluginContainer.isVisible = getPanelActive() || isShowing

                if (bindView.pluginContainer.isVisible) {
                    // Heights of 162 dp or less are ignored. A larger height that differs from the
                    // container's is applied and saved as "lastKeyboard". For example, at density
                    // 3, 162 dp is 486 px: an 800 px report resizes the container, but a 300 px
                    // report does not.
                    if ((bindView.pluginContainer.height != height) && (height > dpToPx(162f))) {
                        val preferences = BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
                        preferences.edit().putInt("lastKeyboard", height).apply()

                        bindView.pluginContainer.layoutParams.height = height
                        bindView.pluginContainer.requestLayout()
                    }

                }

                postInvalidate()
            }
        }

        // The Ref is filled before it is handed over, so DetachListener sees the listener, or null
        // when no activity was found.
        this.addOnAttachStateChangeListener(DetachListener(this, Ref.ObjectRef<KeyboardShowListener?>().apply { element = listener }))

        bindView.richContentToggle.throttleFirstClick {
            this@ConversationExtension.showRich()
        }

        bindView.emojiToggle.throttleFirstClick {
            if (hasExpired().not()) {
                changeType(GENERAL, this@ConversationExtension.canSend)
                toggleEmoji()
            } else {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
            }

        }

        // Both the photo offer and the panel toggle are skipped when hasExpired() is true; a toast
        // is shown instead.
        bindView.pluginToggle.throttleFirstClick { v ->
            if (hasExpired().not()) {
                LatestPicturesUtils.getLatestPhoto(v.context)?.let {
                    // it.first is compared with the current time in seconds. A photo is offered
                    // only if taken less than 30 s ago, not offered before, and while the plugin
                    // panel is closed. For example, a photo stamped at 1000 with now = 1020 gives
                    // 20 < 30, so it is offered.
                    if (((System.currentTimeMillis() / 1000) - it.first < 30) && (this.picturesPath != it.second) && this.pluginActive.not()) {
                        if (this@ConversationExtension.keyboardShow) {
                            this.hideKeyboard()
                        }
                        // The path is recorded before the delay, so a second tap during the 1.5 s
                        // wait does not schedule a second popup.
                        this@ConversationExtension.picturesPath = it.second

                        // The popup appears 1.5 s later at the toggle's window position, while
                        // changeType and togglePlugin below run straight away.
                        this@ConversationExtension.delay(1500, Dispatchers.Main) {
                            val location = IntArray(2)
                            v.getLocationInWindow(location)
                            val count = Ref.ObjectRef<Job?>()
                            // The Ref is handed to the click listener empty and filled on the next
                            // line with the 10 s auto-dismiss job.
                            val fullPhotoView = LatestPicturesPop(v.context, it.second, LatestPicturesClickListener(count, this@ConversationExtension, it))
                            fullPhotoView.showAtLocation(v, location)
                            count.element = this@ConversationExtension.delay(10000, Dispatchers.Main) {
                                if (fullPhotoView.isShowing) {
                                    fullPhotoView.dismiss()
                                }
                            }
                        }
                    }
                }

                // This runs whether or not a photo was offered; the plugin panel opens or closes
                // on every tap that passes the expiry check.
                changeType(GENERAL, this@ConversationExtension.canSend)
                togglePlugin()
            } else {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
            }
        }

        // Inserts a literal "@" at selectionStart, whatever the current selection is.
        bindView.atToggle.throttleFirstClick {
            val start: Int = this@ConversationExtension.bindView.editText.selectionStart
            this@ConversationExtension.bindView.editText.text.insert(start, "@")
        }

        // Runs ImagePlugin's click directly, without opening the plugin panel.
        bindView.attachToggle.throttleFirstClick {
            ImagePlugin(BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_picture)).onClick(it, this@ConversationExtension)
        }

        // Expired sessions only get a toast. Blank text does nothing. Otherwise the text is sent
        // either as a link (when isJump is true) or as a text message, and afterwards the draft,
        // the input and the reply are reset.
        bindView.flSend.throttleFirstClick {
            if (hasExpired().not()) {
                bindView.editText.text?.toString()?.let {
                    if (it.isNotBlank()) {
                        if (isJump(it)) {
                            // The `!!` throws when there is no current server or serverUrl, so
                            // sending a link requires one.
                            val baseServerUrl = currentServer?.serverUrl?.normalPort()!!
                            // Links on this server that contain either of the two document paths
                            // are resolved by IMRequests.appDocDocInfo. Each message that
                            // Plugin.parseAppDocMsgs returns is then sent.
                            if (it.startsWith(baseServerUrl) &&
                                (it.contains("/docmanagement371717577236826126/") || it.contains("/docmanagement371717577236826126-mobile/"))
                            ) {
                                IMRequests.appDocDocInfo(it).observe {
                                    Plugin.parseAppDocMsgs(it)?.let {
                                        conversation?.send(it)?.observe()
                                    }
                                }
                            } else {
                                var text = it
                                if (!text.startsWith("http://", true) && !text.startsWith("https://", true))
                                    text = "http://$text"

                                // Tries to fetch a preview of the link. The success and failure
                                // handlers each send one WebLinkMsg, so the link is always sent.
                                ShareUtils.urlDecode(ShareActivity.Item(0, 0, "", clickAction = {}), text)
                                    .`catch`(Dispatchers.Main) {
                                        // When the preview fails, the link is sent as a WebLinkMsg
                                        // that carries only contentLink.
                                        conversation?.let { conv ->
                                            WebLinkMsg().apply {
                                                contentLink = text
                                            }.let { content ->
                                                conv.send(content)?.observe()
                                            }
                                        }
                                    }
                                    .observe(Dispatchers.Main) {
                                        // Each missing preview field becomes "", so the message
                                        // never carries a null title, content, image or icon.
                                        conversation?.let { conv ->
                                            WebLinkMsg().apply {
                                                title = it.title ?: ""
                                                content = it.content ?: ""
                                                contentLink = text
                                                imageLink = it.imageLink ?: ""
                                                iconLink = it.iconLink ?: ""
                                            }.let { content ->
                                                conv.send(content)?.observe()
                                            }
                                        }
                                    }
                            }
                        } else {
                            // Passes the emojis found in the text to emojiAdapter for recording.
                            // This is skipped when the emoji panel has never been opened, because
                            // the adapter is still null then.
                            AndroidEmoji.getSendEmoji(SpannableStringBuilder(bindView.editText.text)) { map ->
                                emojiAdapter?.getSendEmojis(context, map)
                            }

                            // AtManager.onSendButtonClick reads the field and supplies the plain
                            // text, the mention info and the additional info that fill the
                            // TextMsg.
                            conversation?.let { conv ->
                                TextMsg().let { content ->
                                    AtManager.onSendButtonClick(this@ConversationExtension.bindView.editText) { info, extraInfo, text ->
                                        content.content = text
                                        content.mentionedInfo = info
                                        content.additionalInfo = extraInfo
                                    }

                                    content
                                }.apply {
                                    // Reply info is attached only when a lifecycle owner exists
                                    // and the conversation state for it holds a replyMsg.
                                    findViewTreeLifecycleOwner()?.let { owner ->
                                        conversation?.getState(owner)
                                    }?.let { state ->
                                        state.replyMsg?.let {
                                            // A recalled reply target shows the recall string.
                                            // Otherwise the "name：content" (or "name：") text built
                                            // by showReply is used.
                                            val replyName = if (isRecallReply) {
                                                this@ConversationExtension.getString(R.string.recall_reply_content)
                                            } else {
                                                replayDetails
                                            }
                                            // The sender's name is looked up synchronously, using
                                            // "private" as the target type, and "" stands in for a
                                            // missing sender id.
                                            replyInfo = ReplyInfo(it.senderUserId, RongUtile.getTargetNameSync(it.senderUserId ?: "", "private"), it.messageUId, replyName, replyStorageKey, replyBase64, replyType)
                                        }
                                    }
                                }.let {
                                    conv.send(it)?.observe()
                                }
                            }
                        }

                        // This runs as soon as the send calls are started. On the link paths, the
                        // message is built later in a callback, so the input is cleared before
                        // that callback runs.
                        conversation?.getConversationRO()?.apply {// 发送完成  清除草稿
                            inputText = ""
                        }?.save()

                        toGeneralCanInput()

                        clearReply()
                    }
                }
                return@throttleFirstClick
            } else {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
                return@throttleFirstClick
            }

        }

        // Reads the saved rich-text draft at construction. The red hint shows when the draft has a
        // non-empty title or content.
        DataManager.getString("rich:" + conversation?.targetId).toObj(RichContentEditPannel.Content::class.java).let {
            if (it != null && (it.title.length > 0 || it.content.length > 0)) {
                bindView.redHint.isVisible = true
            } else {
                bindView.redHint.isVisible = false
            }
        }

        // Needs an activity that is a ComponentActivity. The mode changes only after the audio and
        // storage permissions have been granted.
        bindView.voiceToggle.throttleFirstClick {
            if (hasExpired().not()) {
                (findActivity() as? ComponentActivity)?.let {
                    it.requirePermission(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Switches between VOICE and GENERAL. show = true makes a return to
                        // GENERAL focus the field and raise the keyboard even when canSend is
                        // false.
                        changeType(if (this@ConversationExtension.type == VOICE) GENERAL else VOICE, this@ConversationExtension.canSend, true)
                    }
                }
            } else {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
            }
        }

        // The first touch, made while the voice overlay is hidden and not in TIMEOUT, hides the
        // panel and keyboard and binds the voice UI into fullLayoutProvider.
        bindView.tvSpeak.setOnTouchListener { v, event ->
            if (voiceAdapter.getVisibility() != VISIBLE && voiceAdapter.getCurrentState() != VoiceInputLayout.State.TIMEOUT) {
                bindView.pluginContainer.visibility = GONE
                this@ConversationExtension.hideKeyboard()

                fullLayoutProvider.visibility = View.VISIBLE
                voiceAdapter.setVisibility(View.VISIBLE)
                voiceAdapter.bindView(fullLayoutProvider)
            }
            // Only ACTION_DOWN tells closeMaskAction that an overlay is opening; move and up
            // events go only to the adapter.
            if (event.action == MotionEvent.ACTION_DOWN) {
                closeMaskAction?.invoke(true)
            }
            // Every event is forwarded, and the adapter's return value decides whether the touch
            // is consumed.
            return@setOnTouchListener voiceAdapter.onTouch(event)
        }

        bindView.ivReplyClose.throttleFirstClick { clearReply() }
        // type already equals GENERAL here, so this call can at most swap in the send button, and
        // only if the field already holds non-blank text.
        changeType(this.type, bindView.editText.text.isNotBlank())
    }

    /**
     * changeType acts on GENERAL and VOICE.
     */
    companion object {
        const val GENERAL = 0
        const val VOICE = 1
        const val EMOJI = 2
        const val PLUG = 3

        /**
         * A single callback shared by all instances. It receives true when rich editing or voice
         * recording starts and false when rich editing closes.
         */
        var closeMaskAction: ((isOpen: Boolean) -> Unit)? = null
    }

    /**
     * A new type rebuilds the row for that mode. The same type only re-syncs the send button with
     * canSend. In GENERAL with canSend false, show decides whether the keyboard opens. For
     * example, going from VOICE to GENERAL with show = true focuses the field, and with show =
     * false leaves it closed.
     */
    internal fun changeType(type: Int, canSend: Boolean, show: Boolean = false) {
        if (type != this.type) {
            this.type = type
            when (type) {
                GENERAL -> {
                    bindView.tvSpeak.isVisible = false
                    bindView.llInput.isVisible = true
                    bindView.voiceToggle.setBackgroundResource(R.drawable.ic_icon_voice)
                    setPanelActive(false)
                    this.canSend = canSend
                    if (canSend) {
                        bindView.flSend.isVisible = true
                        bindView.pluginToggle.isVisible = false
                        bindView.editText.focusAndShowInput()
                    } else {
                        bindView.flSend.isVisible = false
                        bindView.pluginToggle.isVisible = true
                        // With canSend true, the keyboard is always raised; with canSend false,
                        // only when the caller asks for it.
                        if (show) {
                            bindView.editText.focusAndShowInput()
                        }
                    }
                }

                VOICE -> {
                    bindView.tvSpeak.isVisible = true
                    bindView.llInput.isVisible = false
                    bindView.voiceToggle
                        .setBackgroundResource(R.drawable.ic_a9_linedkeyboard)
                    setPanelActive(false)
                    bindView.flSend.isVisible = false
                    bindView.pluginToggle.isVisible = true
                    hideKeyboard()
                    bindView.pluginContainer.isVisible = false
                }
            }
        } else if (canSend != this.canSend) {
            this.canSend = canSend
            if (canSend) {
                bindView.flSend.isVisible = true
                bindView.pluginToggle.isVisible = false
            } else {
                bindView.flSend.isVisible = false
                bindView.pluginToggle.isVisible = true
            }
        }

    }

    /**
     * Hides the reply bar, nulls the reply fields and restores the default hint. Without a
     * lifecycle owner it returns early, leaving replyMsg, the @ block and isRecallReply untouched.
     */
    private fun clearReply() {
        bindView.llReply.visibility = GONE
        replyStorageKey = null
        replyBase64 = null
        replyType = null
        replayDetails = null
        bindView.editText.hint = getString(R.string.rc_edit_text_hint)
        val owner = findViewTreeLifecycleOwner() ?: return
        // Only the first @ span is checked, and it is removed only if it points at the replied-to
        // sender, which is the block showReply adds. This check must run before replyMsg is nulled
        // below, since it compares against it.
        bindView.editText.text.getSpans(0, bindView.editText.text.length, AtSpan::class.java).firstOrNull()?.let { span ->
            if (span.id == conversation?.getState(owner)?.replyMsg?.senderUserId) {
                AtManager.deleteBlock(bindView.editText, span)
            }
        }
        conversation?.getState(owner)?.replyMsg = null
        isRecallReply = false
    }

    private fun getPanelActive(): Boolean {
        return this.emojiActive || this.pluginActive
    }

    /**
     * Builds an emoji message from a local file. GIFs become GifEmojiMsg, anything else becomes
     * ImageEmojiMsg. remoteUrl is copied only when it is given.
     */
    private fun parseMedia(path: String, remoteUrl: String? = null): MediaMsg {
        val localPath: String = if (path.startsWith("file://")) {
            path
        } else {
            "file://$path"
        }

        val media: MediaMsg

        // Chosen by FileTypeUtil.isGif on the path as passed, before the scheme is added.
        if (FileTypeUtil.isGif(path)) {
            val file = File(localPath.removeFileScheme())
            media = GifEmojiMsg().apply {
                this.localPath = localPath
                size = file.length()
                // gifDataSize copies the size read from the scheme-stripped path.
                gifDataSize = this.size
                name = file.name
                remoteUrl?.let { this.remoteUrl = it }
                size = file.length()
                val imageSize = getImgSize(localPath)
                width = imageSize[0]
                height = imageSize[1]
            }
        } else {
            media = ImageEmojiMsg().apply {
                thumbUri = localPath
                this.localPath = localPath
                remoteUrl?.let { imageUri = it }
                this.localPath?.let {
                    size = File(it).length()
                    val imageSize = getImgSize(it)
                    width = imageSize[0]
                    height = imageSize[1]
                }
            }
        }

        return media
    }

    /**
     * Does nothing while the plugin panel is closed. Otherwise it replaces all adapter plugins
     * with the given list.
     */
    fun refreshPlugins(plugins: List<Plugin>) {
        if (pluginActive) {
            pluginAdapter?.apply {
                removeAllPlugin()
                addPlugins(plugins)
            }
        }
    }

    /**
     * The toggle shows a keyboard icon while emoji is open, pointing the user back to typing.
     */
    private fun setEmojiActive(isActive: Boolean) {
        if (isActive) {
            setPluginActive(false)
            bindView.emojiToggle.setBackgroundResource(R.drawable.ic_a9_linedkeyboard)
        } else {
            bindView.emojiToggle.setBackgroundResource(R.drawable.a9_emoji)
        }
        this.emojiActive = isActive
    }

    /**
     * true only sets panelActive and opens nothing; false closes both the emoji and the plugin
     * state.
     */
    private fun setPanelActive(isActive: Boolean) {
        if (!isActive) {
            setEmojiActive(false)
            setPluginActive(false)
        }
        this.panelActive = isActive
    }

    /**
     * Turning this on first turns emoji off, which keeps the two flags exclusive.
     */
    private fun setPluginActive(isActive: Boolean) {
        if (isActive) {
            setEmojiActive(false)
            bindView.pluginToggle.setBackgroundResource(R.drawable.a9_add)
        } else {
            bindView.pluginToggle.setBackgroundResource(R.drawable.a9_add)
        }
        this.pluginActive = isActive
    }

    /**
     * Resets the row after a send: it clears the text and shows the input and the plugin toggle.
     * It does not change type, canSend or the panel flags.
     */
    private fun toGeneralCanInput() {
        bindView.apply {
            editText.text.clear()
            tvSpeak.isVisible = false
            llInput.isVisible = true
            bindView.voiceToggle.setBackgroundResource(R.drawable.ic_icon_voice)
            flSend.isVisible = false
            pluginToggle.isVisible = true
        }
    }

    /**
     * Opening hides the keyboard and rebinds the emoji adapter into the shared container,
     * replacing any plugin views. Closing raises the keyboard and hides the container.
     */
    private fun toggleEmoji() {
        setEmojiActive(!emojiActive)
        if (emojiActive) {
            bindView.pluginContainer.isVisible = true
            hideKeyboard()
            bindView.editText.noFocus()

            // Built once and reused, so custom emojis added through addCustomEmoji stay across
            // openings.
            if (emojiAdapter == null) {
                // Appends the emoji at the end of the whole text, not at the cursor. The text is
                // then re-rendered through getMatchingEmoji, so the cursor is moved back to the
                // end.
                emojiAdapter = NewEmoticonTabAdapter(object : NewEmoticonTabAdapter.OnEmojiClickListener {
                    override fun onEmojiClick(emoji: String?) {
                        if (emoji != null) {
                            bindView.editText.apply {
                                setText(AndroidEmoji.getMatchingEmoji(context, SpannableStringBuilder(text).append(emoji)))

                                setSelection(bindView.editText.text.length)
                                bindView.editText.requestFocus()
                            }
                        }
                    }

                    override fun onDeleteClick() {
                        // Deletion is sent as a DEL key-down dispatched through this layout, so it
                        // acts on whichever child has focus.
                        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    }

                    // If the local file is missing, the emoji is downloaded under a nanoTime-based
                    // name and then sent. Otherwise it is sent straight from disk. Both paths keep
                    // imageEmoji.path as the remote URL.
                    override fun sendCustomEmoji(imageEmoji: CustomEmojiManager.CustomEmojiInfo) {
                        val file = File(imageEmoji.localPath)
                        if (file.exists().not()) {
                            EmojiGlide.downloadA9File(imageEmoji.path, System.nanoTime().toString() + ".acmeoa", true, null, currentServer?.serviceUrl, currentUser, null).observe {
                                conversation?.let { conv ->
                                    conv.send(parseMedia(it.absolutePath, imageEmoji.path))?.observe()
                                }
                            }
                        } else {
                            parseMedia(imageEmoji.localPath, imageEmoji.path).let {
                                conversation?.send(it)?.observe()
                            }
                        }
                    }
                })
            }

            bindView.pluginContainer.removeAllViews()
            emojiAdapter?.bindView(bindView.pluginContainer)

            // Posted so the scroll event is raised after the container has been laid out.
            bindView.pluginContainer.post {
                conversation?.event(ScrollEvent(true))
            }
        } else {
            bindView.editText.focusAndShowInput()
            bindView.pluginContainer.isVisible = false
        }
    }

    /**
     * With no conversation, or when getExtensionPlugins returns null, nothing happens, not even a
     * flag change. Otherwise it flips the plugin panel much as toggleEmoji flips the emoji panel.
     */
    fun togglePlugin() {
        conversation?.let { conv ->
            conv.getExtensionPlugins()?.let {
                setPluginActive(!pluginActive)
                if (pluginActive) {
                    bindView.pluginContainer.isVisible = true
                    hideKeyboard()
                    bindView.editText.noFocus()

                    if (pluginAdapter == null) {
                        pluginAdapter = PluginAdapter(this@ConversationExtension)
                    }

                    bindView.pluginContainer.removeAllViews()
                    pluginAdapter?.bindView(bindView.pluginContainer)
                    // pluginActive was set just above, so refreshPlugins fills the adapter here.
                    // Later openings keep the plugins already loaded.
                    if (pluginAdapter?.getPluginCount() == 0) {
                        refreshPlugins(it)
                    }

                    bindView.pluginContainer.post {
                        conversation?.event(ScrollEvent(true))
                    }
                } else {
                    bindView.editText.focusAndShowInput()
                    bindView.pluginContainer.isVisible = false
                }
            }
        }
    }

    /**
     * Adds one @ block per entry. If the field then has text, a space is appended and the cursor
     * moved to the end.
     */
    fun addAt(atInfoArray: ArrayList<RichContentEditView.AtInfo>) {
        atInfoArray.forEach {
            AtManager.addAtBlock(it, bindView.editText, false)
        }
        if (bindView.editText.text.isNotBlank()) {
            bindView.editText.text.insert(bindView.editText.text.length, " ")
            bindView.editText.apply {
                setSelection(this.text.length)
                requestFocus()
            }
        }
    }

    /**
     * Does nothing until the emoji panel has been opened once and the adapter exists.
     */
    fun addCustomEmoji(customEmoji: CustomEmojiManager.CustomEmojiInfo) {
        emojiAdapter?.addCustomEmoji(customEmoji)
    }

    /**
     * Written by the keyboard listener in init. Read by back handling and by the photo popup.
     */
    var keyboardShow = false

    /**
     * Back is handled in this order: hide the keyboard, let an open rich editor handle it, close
     * the bottom panel. Returns false only when none of them applies.
     */
    fun handlePhysicalBack(): Boolean {
        if (keyboardShow) {
            hideKeyboard()
            return true
        }

        // Touching fullLayoutProvider here resolves the lazy lookup if it has not run yet.
        if (fullLayoutProvider.isVisible && richContent.isVisible) {
            if (richContent.handlePhysicalBack()) return true
        }

        // Closing the container also clears both panel flags, so the next tap on a toggle opens
        // its panel again.
        if (bindView.pluginContainer.isVisible) {
            bindView.pluginContainer.isVisible = false
            setPanelActive(false)
            return true
        }

        return false
    }

    /**
     * Marks the pending reply as recalled when the messageUId matches. The mark stays until
     * clearReply runs.
     */
    fun recallReplyMsg(recallMsg: Msg<out Content>) {
        findViewTreeLifecycleOwner()?.let { owner ->
            conversation?.let { conv ->
                conv.getState(owner)?.let { state ->
                    state.replyMsg?.let { replyMsg ->
                        if (recallMsg.messageUId == replyMsg.messageUId) {
                            isRecallReply = true
                        }
                    }
                }
            }
        }
    }

    /**
     * The same visibility is applied to the bar's @ button and to the rich editor's @ control.
     */
    fun setAtToggle(visibility: Int) {
        bindView.atToggle.visibility = visibility
        richContent.showAt(visibility)
    }

    /**
     * Shows the reply bar for msg and stores it as replyMsg in the conversation state. For images
     * and videos it also records the file key, the type and a base64 thumbnail. It may add an @
     * block for the sender and changes the hint.
     */
    fun showReply(msg: Msg<out Content>, canAddAt: Boolean = true) {
        // Without a lifecycle owner there is no conversation state to hold replyMsg, so nothing is
        // shown.
        val owner = findViewTreeLifecycleOwner() ?: return
        // An earlier reply is cleared first, which also removes its @ block.
        conversation?.getState(owner)?.replyMsg?.let {
            clearReply()
        }
        conversation?.getState(owner)?.replyMsg = msg

        bindView.llReply.isVisible = true
        val user: User? = RongUtile.getUserInfoSync(msg.senderUserId)
        var content: String = msg.content.getContentSynopsis().toString()
        if (msg.content is ImageMsg) {
            replyStorageKey = (msg.content as ImageMsg).fileUrl ?: ""
            replyType = "image"
            // The thumbnail source is the first local file that exists among the thumbnail and the
            // local path, and the remote fileUrl otherwise.
            val uri = (msg.content as ImageMsg).thumbUri?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
                    ?: (msg.content as ImageMsg).localPath?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
                    ?: (msg.content as ImageMsg).fileUrl ?: ""
            uri.toReplyBase64 { file, replayBase64 ->
                this.replyBase64 = replayBase64
            }
        } else if (msg.content is VideoMsg) {
            replyStorageKey = (msg.content as VideoMsg).fileUrl ?: ""
            replyType = "video"
            val uri = (msg.content as VideoMsg).localImageUri?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
                    ?: (msg.content as VideoMsg).localPath?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
                    ?: (msg.content as VideoMsg).fileUrl ?: ""
            uri.toReplyBase64 { file, replayBase64 ->
                this.replyBase64 = replayBase64
            }
        }
        // Uses a full-width colon. For a text reply with synopsis S from user N this gives "N：S",
        // while image and video replies get "N：" only. The title below uses "N: S" with an ASCII
        // colon.
        replayDetails =
                if (replyType == null) "${user?.i18nName ?: ""}：${content}" else "${user?.i18nName ?: ""}："
        bindView.ttvTitle.text = "${user?.i18nName ?: ""}: $content"
        // With no user info, no @ block is added, the hint stays the same and no scroll event is
        // raised.
        user?.let { user ->
            if (canAddAt && conversation?.type != "private" && user.id != currentUser?.id) {
                AtManager.addAtBlock(RichContentEditView.AtInfo(user.i18nName, user.id), bindView.editText, false)
            }
            bindView.editText.hint = getString(R.string.rc_dialog_item_message_reply) + user.i18nName
            bindView.ttvTitle.post {
                conversation?.event(ScrollEvent(true))
            }
        }

    }

    /**
     * Opens the rich editor full screen inside fullLayoutProvider and hides the normal panels.
     * onClose either saves a draft or sends a RichTextMsg, then restores the bar.
     */
    fun showRich() {
        fullLayoutProvider.isVisible = true
        // The editor is attached only once, and later calls reuse the attached instance.
        if (richContent.parent == null) {
            fullLayoutProvider.addView(richContent)
        }
        richContent.isVisible = true
        bindView.pluginPanal.isVisible = false
        bindView.editPanel.isVisible = false

        richContent.onShow { richBindView ->
            DataManager.getString("rich:" + conversation?.targetId).toObj(RichContentEditPannel.Content::class.java)?.let {
                richContent.show(it)
            }

            // @-mentions are enabled only in "group" conversations.
            richBindView.content.canAt = conversation?.type == "group"

            closeMaskAction?.invoke(true)
        }

        richContent.show()


        // If isSend is false or the content is blank, the draft is saved and the red hint updated.
        // Otherwise the message is sent and the draft cleared.
        richContent.onClose { content, isSend, atInfo ->
            closeMaskAction?.invoke(false)
            // A saved draft with an empty title and content still hides the red hint.
            if (isSend == false || content.content.isBlank()) {
                DataManager.set("rich:" + conversation?.targetId, content.toJson())
                if (content.title.length > 0 || content.content.length > 0) {
                    bindView.redHint.isVisible = true
                } else {
                    bindView.redHint.isVisible = false
                }
            } else {
                val richMsg = RichTextMsg()
                richMsg.title = content.title
                richMsg.content = content.content

                AndroidEmoji.getSendEmoji(SpannableStringBuilder(content.content)) { map ->
                    emojiAdapter?.getSendEmojis(context, map)
                }
                val postionList = arrayListOf<String>()
                var isAtAll = false
                // The "all" id sets the ALL type, and other ids are added once each. For example,
                // ids [u1, all, u1] give the ALL type with the list [u1].
                atInfo.forEach { at ->
                    if ("all" == at.userId) {
                        isAtAll = true
                    } else if (!postionList.contains(at.userId)) {
                        postionList.add(at.userId)
                    }
                }

                // Mention info is attached only when at least one @ was made.
                if (atInfo.size > 0) {
                    val mentionInfo = if (isAtAll) {
                        MsgMentionedInfo(MentionedInfo.MentionedType.ALL.value, postionList, null)
                    } else {
                        MsgMentionedInfo(MentionedInfo.MentionedType.PART.value, postionList, null)
                    }

                    // additionalInfo holds the list's toString() text, not a JSON encoding.
                    richMsg.additionalInfo = AdditionalInfo(atInfo.toString())
                    richMsg.mentionedInfo = mentionInfo
                }

                conversation?.send(richMsg)?.observe()
                DataManager.set("rich:" + conversation?.targetId, "")
                bindView.redHint.isVisible = false
            }

            // Runs after both the save and the send path: the overlay closes and the plugin panel
            // is rebuilt.
            fullLayoutProvider.isVisible = false
            richContent.isVisible = false
            bindView.editPanel.isVisible = true
            hideKeyboard()
            updatePlugin()
            // Goes through the toggle's throttled handler, so the expiry check and the
            // recent-photo offer apply, and the plugin panel is flipped.
            bindView.pluginToggle.performClick()
        }
    }

    /**
     * Returns the row to text mode like the GENERAL branch of changeType, but it leaves type and
     * canSend unchanged and always hides the keyboard and the container.
     */
    fun toGeneral() {
        bindView.tvSpeak.isVisible = false
        bindView.llInput.isVisible = true
        bindView.voiceToggle
            .setBackgroundResource(R.drawable.ic_icon_voice)
        setPanelActive(false)
        if(canSend) {
            bindView.flSend.isVisible = true
            bindView.pluginToggle.isVisible = false
        }else {
            bindView.flSend.isVisible = false
            bindView.pluginToggle.isVisible = true
        }
        hideKeyboard()
        bindView.pluginContainer.isVisible = false
    }

    /**
     * Replaces all plugins with the current list and rebinds the adapter into the container.
     * Nothing happens when getExtensionPlugins returns null.
     */
    fun updatePlugin() {
        conversation?.let {
            it.getExtensionPlugins()?.let {
                bindView.pluginContainer.removeAllViews()
                if (pluginAdapter == null) {
                    pluginAdapter = PluginAdapter(this)
                } else {
                    pluginAdapter?.removeAllPlugin()
                }
                pluginAdapter?.addPlugins(it)
                pluginAdapter?.bindView(bindView.pluginContainer)

                // The container is left visible only if the plugin panel was open.
                bindView.pluginContainer.isVisible = pluginActive
            }
        }
    }
}
