/*
 * Binds a merged chat-record message into a card with a title, up to three preview lines and a
 * divider, and opens the full record on click. The title comes from the JSON array in
 * userNameList, and the preview comes from the JSON array in content. Malformed JSON is logged and
 * leaves that part as it was. The click opens A9ConversationMergeFragment through PadBaseActivity,
 * passing the message and the title as shown.
 */
package com.rentedex.im.provider

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.i18n
import com.rentedex.im.fragment.A9ConversationMergeFragment
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderMergeBinding
import com.rentedex.lib_view_style.ViewUtils
import org.json.JSONArray
import org.json.JSONException

class MergeMsgProvider : BaseProvider<MergeMsg, ProviderMergeBinding>() {

    override fun onBindView(bindView: ProviderMergeBinding, msg: Msg<MergeMsg>) {
        // The card is 64dp narrower than the shared message width.
        bindView.root.layoutParams.width = ViewUtils.messageWidth - 64.dp()
        msg.content.userNameList?.let {
            try {
                val jsonArray = JSONArray(it)
                // One name gives the fixed group chat record title; two or more use only the first
                // two names, each passed through i18n; an empty array leaves the title unchanged.
                if (jsonArray.length() == 1) {
                    val name = BaseApplication.instance.applicationContext.getString(R.string.group_chat_record)
                    bindView.tvTitle.text = name
                } else if (jsonArray.length() > 1) {
                    val name = BaseApplication.instance.applicationContext.getString(
                        io.rong.imkit.R.string.rc_combine_and,
                        jsonArray.optString(0).i18n(),
                        jsonArray.optString(1).i18n()
                    )
                    bindView.tvTitle.text = name
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        prepareBubble(bindView.root, msg)

        val content = msg.content.content

        if (content != null) {
            try {
                val jsonArray = JSONArray(content)
                // At most three records are previewed: with five records the loop stops after
                // indices 0, 1 and 2.
                val count = 3
                // Rows are cleared first so that rows from an earlier bind of this view are not
                // kept alongside the new ones.
                bindView.llContent.removeAllViews()
                var i = 0
                while (i < jsonArray.length() && i < count) {
                    val record = jsonArray.getJSONObject(i)
                    // getString throws when a key is missing, which ends the loop through the
                    // catch below and keeps the rows already added.
                    val messageType = record.getString("messageType")
                    val textContent = record.getString("content")
                    val creatorName = record.getString("creatorName")
                    val textView = TextView(BaseApplication.instance.applicationContext)
                    textView.text = "$creatorName:$textContent"
                    textView.textSize = 14f
                    textView.maxLines = 1
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.gravity = Gravity.CENTER_VERTICAL
                    // Preview text uses the strong color on the sender's side and the medium color
                    // otherwise.
                    textView.setTextColor(textView.getColorSafety(if (msg.sendByMe) io.rong.imkit.R.color.text_strong else io.rong.imkit.R.color.text_medium))
                    bindView.llContent.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, 20.dpToPx())
                    i++
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            bindView.divider.setBackgroundResource(if (msg.sendByMe) R.color.border_inverse_im else R.color.border_medium)

            // The click handler is attached only when content is present.
            bindView.root.throttleFirstClick { openMergeRecord(bindView, msg, it) }
        }
    }

    companion object {
        private fun openMergeRecord(
            binding: ProviderMergeBinding,
            msg: Msg<*>,
            it: LinearLayout
        ) {
            // The record opens only when the view's context is an Activity.
            val activity = binding.root.context as? Activity ?: return
            Intent()
                .putExtra("msg", msg)
                .putExtra("title", binding.tvTitle.text).let {
                    PadBaseActivity.startFragment(
                        activity,
                        A9ConversationMergeFragment::class.java, it
                    )
                }

        }
    }
}
