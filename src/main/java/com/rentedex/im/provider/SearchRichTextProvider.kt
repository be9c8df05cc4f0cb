/*
 * Binds a rich-text message as a single-line search result. The markdown is rendered first so that
 * a summary can be taken from it, and title plus summary then replace the text with AtSpan
 * highlights for each mention listed in JSON. Tapping the row opens RollConversationFragment
 * through PadBaseActivity, passing the conversation target, its type and the message as JSON.
 */
package com.rentedex.im.provider

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.toSpanned
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.toJson
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.ProviderTextBinding
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_richcontent.markDown
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_richcontent.toMarkDownSummary
import com.rentedex.lib_view_style.ViewUtils
import io.rong.imkit.widget.LinkTextViewMovementMethod
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchRichTextProvider : BaseProvider<RichTextMsg, ProviderTextBinding>() {

  override fun onBindView(
    bindView: ProviderTextBinding, msg: Msg<RichTextMsg>
  ) {
    prepareBubble(bindView.root, msg)
    // This rendering only produces the spanned text summarized below, and setText then overwrites
    // it.
    bindView.tvContent.markDown(msg.content.content, sendByMe = msg.sendByMe)
    bindView.tvContent.maxWidth = ViewUtils.messageWidth

    // Mention offsets are applied to this combined title-plus-summary string.
    setText(msg, bindView.tvContent, msg.content.title + bindView.tvContent.text.toSpanned().toMarkDownSummary())
    bindView.tvContent.movementMethod = LinkTextViewMovementMethod()
    bindView.tvContent.stripUnderlines()
    // Single line with an end ellipsis.
    bindView.tvContent.setSingleLine(true)
    bindView.tvContent.ellipsize = TextUtils.TruncateAt.END
    bindView.root.throttleFirstClick {
      openRollConversation(msg, it)
    }

  }

  override fun setBubbleBackground(root: View, msg: Msg<*>) {

  }

  /**
   * Builds a spannable from text and highlights mentions taken from
   * additionalInfo.mentionedContent, a JSON array of objects with start, end and userId fields.
   */
  fun setText(msg: Msg<RichTextMsg>, tv: TextView, text: String) {
    val spannable = SpannableStringBuilder(text)
    // Mentions are processed only when mentionedInfo is present and mentionedContent is not blank;
    // otherwise the plain text is set.
    if (msg.content.mentionedInfo != null) {
      val mentionedContent = msg.content.additionalInfo?.mentionedContent ?: ""
      if (mentionedContent.isNotBlank()) {
        try {
          val jsonArray = JSONArray(mentionedContent)
          for (i in 0 until jsonArray.length()) {
            // A null entry becomes an empty object, whose missing fields read as 0 and "".
            val optJSONObject = jsonArray.optJSONObject(i) ?: JSONObject()
            // A range is kept only if start is below the text length and end is at most the
            // length; for length 10, a range of 3 to 10 passes and 3 to 11 is skipped.
            if (optJSONObject.optInt("start") < text.length && optJSONObject.optInt(
                "end"
              ) <= text.length
            ) {
              // On the sender's side, each mention gets an AtSpan carrying the mentioned userId
              // and 1.
              if (msg.sendByMe) {
                spannable.setSpan(
                  AtSpan(optJSONObject.optString("userId"), 1), optJSONObject.optInt("start"), optJSONObject.optInt(
                    "end"
                  ), SPAN_EXCLUSIVE_EXCLUSIVE
                )
              } else {
                // For received messages, mentions of the current user or of "all" get the default
                // AtSpan, and other users get drawType 1.
                if (optJSONObject.optString("userId") == getCurrentUser()?.id || optJSONObject.optString("userId") == "all") {
                  spannable.setSpan(
                    AtSpan(), optJSONObject.optInt("start"), optJSONObject.optInt("end"), SPAN_EXCLUSIVE_EXCLUSIVE
                  )
                } else {
                  spannable.setSpan(
                    AtSpan(drawType = 1), optJSONObject.optInt("start"), optJSONObject.optInt("end"), SPAN_EXCLUSIVE_EXCLUSIVE
                  )
                }
              }
            }
          }

        } catch (e: JSONException) {
          // On malformed JSON the loop stops, spans already set are kept, and the text is still
          // shown.
          e.printStackTrace()
        }
      }
    }
    tv.text = spannable
  }

  companion object {
    /**
     * Nothing happens without a conversation or a host activity; targetId and type come from the
     * found conversation through apply.
     */
    fun openRollConversation(msg: Msg<*>, it: LinearLayout) {
      val operator = it.findConversation()
      operator?.apply {
        val activity = it.findActivity()
        if (activity != null) {
          PadBaseActivity.startFragment(
            activity, RollConversationFragment::class.java, Intent().putExtra("targetId", targetId).putExtra("conversationType", type)
              .putExtra("rollMsgStr", msg.toJson())
          )
        }
      }
    }

  }


}
