/*
 * Binds a chat text message in one of two forms. Content that isJump accepts is resolved
 * asynchronously into a link preview drawn by a nested WebLinkMsgProvider. Anything else, or a
 * failed resolution, is shown as emoji-converted text with mention highlights and underline-free
 * links. onBindView chooses the form, and the companion helpers swap visibility between tvContent
 * and contentContainer so that only one of them shows; long presses on the text are passed on to
 * the root view.
 */
package com.rentedex.im.provider

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.utils.isJump
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderTextBinding
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_emoji.AndroidEmoji
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.share.ShareUtils
import com.rentedex.share.ui.ShareActivity
import io.rong.imkit.widget.LinkTextViewMovementMethod
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TextMsgProvider : BaseProvider<TextMsg, ProviderTextBinding>() {
    init {
        // Set once at construction, before any view is bound.
        needOpenClose = true
    }

    override fun onCreateView(parent: ViewGroup): View {
        return super.onCreateView(parent)
    }

    fun setText(msg: Msg<TextMsg>, tv: TextView, text: String) {
        // Emoji replacement runs first, and the mention spans are then laid onto the builder it
        // returns.
        val emoji = AndroidEmoji.getMatchingEmoji(tv.context, SpannableStringBuilder(text))
        if (msg.content.additionalInfo != null) {
            val mentionedContent = msg.content.additionalInfo?.mentionedContent ?: ""
            if (mentionedContent.isNotEmpty()) {
                try {
                    val jsonArray = JSONArray(mentionedContent)
                    for (l in 0 until jsonArray.length()) {
                        // A missing or non-object entry becomes an empty object with start and end
                        // both 0, which fails the range check.
                        val optJSONObject = jsonArray.optJSONObject(l) ?: JSONObject()
                        // Only ranges with 0 <= start < end <= text.length are styled; for a
                        // 7-character body, start 0 and end 4 passes while end 9 is skipped.
                        if (optJSONObject.optInt("start") >= 0
                            && optJSONObject.optInt("start") < optJSONObject.optInt("end")
                            && optJSONObject.optInt("start") < text.length && optJSONObject.optInt("end") <= text.length
                        ) {
                            // Your own messages get an AtSpan that carries the mentioned userId
                            // and drawType 1. Received messages separate mentions of the current
                            // user or "all" from mentions of others.
                            if (msg.sendByMe) {
                                emoji.setSpan(
                                    AtSpan(optJSONObject.optString("userId"), 1),
                                    optJSONObject.optInt("start"),
                                    optJSONObject.optInt("end"),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } else {
                                if (optJSONObject.optString("userId") == currentUser?.id
                                    || optJSONObject.optString("userId") == "all"
                                ) {
                                    emoji.setSpan(
                                        AtSpan(),
                                        optJSONObject.optInt("start"),
                                        optJSONObject.optInt("end"),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                } else {
                                    emoji.setSpan(
                                        AtSpan(drawType = 1),
                                        optJSONObject.optInt("start"),
                                        optJSONObject.optInt("end"),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // A parse failure keeps any spans already applied and still shows the text.
                    e.printStackTrace()
                }
            }
        }
        tv.text = emoji
    }

    override fun onBindView(bindView: ProviderTextBinding, msg: Msg<TextMsg>) {
        prepareBubble(bindView.root, msg)
        resetMaxHeight()
        if (isJump(msg.content.content)) {
            // Try to resolve a link preview; fall back to plain text on failure
            ShareUtils.urlDecode(
                ShareActivity.Item(0, 0, "", clickAction = { doNothing() }),
                if (msg.content.content.startsWith("http://", true) ||
                    msg.content.content.startsWith("https://", true)
                ) msg.content.content
                else "http://${msg.content.content}"
            ).catch(dispatcher = Dispatchers.Main) { showTextFallback(bindView, this, msg, it) }
                .observe(dispatcher = Dispatchers.Main) { showLinkPreview(bindView, it) }
        } else {
            // This plain-text path takes the same steps as showTextFallback, including hiding any
            // preview container left from an earlier bind.
            bindView.tvContent.visibility = View.VISIBLE
            bindView.contentContainer.visibility = View.GONE
            bindView.tvContent.maxWidth = ViewUtils.messageWidth
            setText(msg, bindView.tvContent, msg.content.content)
            bindView.tvContent.movementMethod = LinkTextViewMovementMethod()
            bindView.tvContent.stripUnderlines(bindView.root.context.getColorSafety(R.color.text_link))
        }
        // Long presses on the text are forwarded to the root, so the bubble's own long-press
        // handling runs.
        bindView.tvContent.setOnLongClickListener {
            forwardLongClick(bindView, it)
        }
    }

    companion object {
        private fun showLinkPreview(binding: ProviderTextBinding, it: ShareActivity.Item) {
            binding.tvContent.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
            // Clearing the container first keeps repeated binds from stacking several preview
            // views.
            binding.contentContainer.removeAllViews()
            // A fresh WebLinkMsgProvider is created for each preview and bound directly, outside
            // the adapter.
            val provider = WebLinkMsgProvider(false)
            val view = provider.onCreateView(binding.contentContainer)
            binding.contentContainer.addView(view)
            binding.contentContainer.layoutParams.width = ViewUtils.messageWidth
            val msg = Msg<WebLinkMsg>()
            val newMsg = WebLinkMsg()
            // Null item fields become empty strings before they are copied into the synthetic
            // WebLinkMsg.
            newMsg.title = it.title ?: ""
            newMsg.content = it.content ?: ""
            newMsg.contentLink = it.link ?: ""
            newMsg.imageLink = it.imageLink ?: ""
            newMsg.iconLink = it.iconLink ?: ""
            msg.content = newMsg
            // The message is wrapped in MessageAdapter.MsgInfoUI to match the provider's bind
            // signature.
            provider.onBindView(view, MessageAdapter.MsgInfoUI(msg), true)
        }

        /**
         * Ignores the exception and restores the plain-text form, in the same way as the non-link
         * branch of onBindView.
         */
        private fun showTextFallback(
            binding: ProviderTextBinding,
            provider: TextMsgProvider,
            msg: Msg<TextMsg>,
            it: Exception
        ) {
            binding.tvContent.visibility = View.VISIBLE
            binding.contentContainer.visibility = View.GONE
            provider.setText(msg, binding.tvContent, msg.content.content)
            binding.tvContent.maxWidth = ViewUtils.messageWidth
            binding.tvContent.movementMethod = LinkTextViewMovementMethod()
            binding.tvContent.stripUnderlines(binding.root.context.getColorSafety(R.color.text_link))
        }

        /**
         * Used as the seed item's click action, so taps on that item do nothing.
         */
        private fun doNothing() {

        }

        /**
         * Returns the result of the root's performLongClick as the listener's handled flag.
         */
        private fun forwardLongClick(binding: ProviderTextBinding, it: View): Boolean {
            return binding.root.performLongClick()
        }
    }

}
