/*
 * Keeps @-mentions in an EditText as AtSpan ranges. When onTextEdit sees a single typed '@', it
 * collects picked users and turns each one into a span through addAtBlock. deleteBlock removes a
 * span together with its text. On send, onSendButtonClick walks the spans in text order to build
 * the outgoing string, per-mention offsets and mention info, and passes all three to the caller's
 * action.
 */
package com.rentedex.im.util

import android.text.Spanned
import android.text.TextUtils
import android.widget.EditText
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.toJson
import com.rentedex.im.msg.AdditionalInfo
import com.rentedex.im.msg.MsgMentionedInfo
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import io.rong.imlib.model.MentionedInfo
import org.json.JSONArray
import org.json.JSONObject

object AtManager {
    /**
     * 生成@对象
     */
    fun addAtBlock(atInfo: RichContentEditView.AtInfo, editText: EditText, isDelete: Boolean = true): AtSpan {
        // 覆盖@
        if (isDelete && editText.text.isNotEmpty() && editText.selectionStart > 0) {
            // Removes the character just before the cursor, which in the onTextEdit flow is the
            // typed '@'. Later picks pass isDelete false, so it is removed once.
            editText.text.delete(editText.selectionStart - 1, editText.selectionStart)
        }
        // 首先insert空格
        editText.text.insert(editText.text.length, " ")
        val atStr = "@${atInfo.name}"
        val atLength = atStr.length
        val selectionIndex = editText.selectionStart
        editText.editableText.insert(selectionIndex, atStr)
        val atSpan = AtSpan(atInfo.userId, 1)
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention out of the span.
        editText.editableText.setSpan(atSpan, selectionIndex, selectionIndex + atLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.setSelection(selectionIndex + atLength)
        return atSpan
    }

    fun deleteBlock(editText: EditText, atSpan: AtSpan?) {
        if (atSpan != null) {
            editText.editableText?.let { editable ->
                if (editable.getSpanStart(atSpan) >= 0) {
                    editable.delete(editable.getSpanStart(atSpan), editable.getSpanEnd(atSpan))
                }
            }
            editText.editableText.removeSpan(atSpan)
        }
    }

    /**
     * 发送 组装信息
     */
    fun onSendButtonClick(editText: EditText, action: (MsgMentionedInfo?, AdditionalInfo?, String) -> Unit) {
        val editable = editText.editableText
        // 生成content
        val contentArray = ArrayList<AtInfoBlock>()
        var contentBuilder = StringBuilder()
        var lastIndex = 0
        var indexOffset = 0

        // Spans are sorted by start because lastIndex and indexOffset only accumulate left to
        // right.
        editable.getSpans(0, editable.length, AtSpan::class.java)
                .sortedWith { o1, o2 -> editable.getSpanStart(o1) - editable.getSpanStart(o2) }
                .forEach { span ->
                    val start = editable.getSpanStart(span)
                    val end = editable.getSpanEnd(span)
                    contentBuilder.append(editable.subSequence(lastIndex, start).toString())
                    contentBuilder.append(span.str)
                    // Each mention is written out as span.str, and its offsets are shifted by how
                    // much earlier mentions shrank. Example: a span over 3..7 with a 3-char str
                    // gives startIndex 3, indexOffset 1 and endIndex 6, so a later span at 10..14
                    // starts at 9.
                    val startIndex = start - indexOffset
                    indexOffset += end - start - span.str.length
                    val endIndex = end - indexOffset
                    lastIndex = end
                    contentArray.add(AtInfoBlock(span.str, span.id, startIndex, endIndex))
                }
        contentBuilder = contentBuilder.append(editable.subSequence(lastIndex, editable.length).toString())

        // 生成mentionInfo
        var msgMentionedInfo: MsgMentionedInfo? = null
        val mentionIds = ArrayList<String>()
        val atArray = JSONArray()
        var type = 0
        contentArray.forEach {
            // The id "all" switches the type to everyone and is kept out of mentionIds. Other ids
            // are added once each, but atArray keeps one entry per span.
            if ("all" == it.userId) {
                type = 1
            } else {
                if (!mentionIds.contains(it.userId)) {
                    mentionIds.add(it.userId)
                }
            }
            atArray.put(JSONObject(it.toJson()))
        }
        // 生成additionInfo
        var additionalInfo: AdditionalInfo? = null
        // With no spans, both infos stay null and only the text is passed on.
        if (atArray.length() > 0) {
            if (type == 1) {
                msgMentionedInfo = MsgMentionedInfo(MentionedInfo.MentionedType.ALL.value, mentionIds, null)
            } else {
                msgMentionedInfo = MsgMentionedInfo(MentionedInfo.MentionedType.PART.value, mentionIds, null)
            }
            additionalInfo = AdditionalInfo(atArray.toString())
        }
        action.invoke(msgMentionedInfo, additionalInfo, contentBuilder.toString())
    }

    /**
     * 文本更新@监听
     */
    fun onTextEdit(editText: EditText, start: Int, count: Int, text: String) {
        // Reacts only to one inserted character, which sits at index start of the text passed in.
        if (count == 1 && !TextUtils.isEmpty(text)) {
            var isDoAt = false
            if (start == 0) {
                isDoAt = text.substring(0, 1) == "@"
            } else {
                text.substring(start - 1, start)
                isDoAt = text.substring(start, start + 1) == "@"
            }
            if (isDoAt) {
                (editText.findFragment() as? EventFragment)?.let { fragment ->
                    findConversation(editText)?.onAt(fragment) { atInfoArray ->
                        // 输入选择结果 并且显示
                        atInfoArray.forEachIndexed { index, atInfo ->
                            addAtBlock(atInfo, editText, index == 0)
                        }
                        editText.postDelayed({
                            focusAndAppendSpace(editText)
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * 聚焦并且显示键盘 拼接空格
     */
    private fun focusAndAppendSpace(editText: EditText) {
        // A blank field gets no focus change and no trailing space.
        if (editText.text.isNotBlank()) {
            editText.focusAndShowInput()
            editText.text.insert(editText.text.length, " ")
            editText.setSelection(editText.text.length)
        }
    }
}
