/*
 * Pages conversation messages through `conversation.getMessageList` and reacts to two conversation
 * events, each bound to the view lifecycle and run on the UI thread. A ReEditEvent puts recalled
 * content back into the input area. Rich text is stored under a per-target DataManager key and the
 * rich editor is shown. Plain text restores any reply preview, rebuilds mention spans and inserts
 * the text at the start of the edit field. An AtEvent passes its mention list to the extension
 * panel.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.toJSONArrayOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.event.AtEvent
import com.rentedex.im.event.ReEditEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import org.json.JSONObject

class RongConversationFragment2 : BaseConversationFragment() {

    override fun loadMore(
        targetId: Long,
        timestamp: Int,
        isReverse: Boolean
    ): FlowAble<MsgData> {
        // The only difference from loadPre is the trailing "After" argument; both take the same
        // target, timestamp and direction flag.
        return conversation.getMessageList(targetId, timestamp, this, isReverse, "After")
    }

    override fun loadPre(
        targetId: Long,
        timestamp: Int,
        isReverse: Boolean
    ): FlowAble<MsgData> {
        return conversation.getMessageList(targetId, timestamp, this, isReverse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base setup, so the recycler's empty view stays hidden whatever the base
        // class set.
        bindView.recycler.emptyView.visible = false
        conversation.onEvent<ReEditEvent>(viewLifecycleOwner) {
            runOnUiThread {
                // The recalled message's original object name is matched against the msgType in
                // RichTextMsg's MsgTag annotation; if the annotation is absent, the comparison is
                // against null.
                if (it.content.originalObjectName == RichTextMsg::class.java.getAnnotation(MsgTag::class.java)?.msgType) {
                    //回填富文本
                    val msg =
                        it.content.recallContent?.toObj(RichTextMsg::class.java, false) ?: return@runOnUiThread
                    // The key is built from the target id, e.g. target 42 gives "rich:42", and the
                    // rich message is stored as JSON before the rich editor opens.
                    DataManager.set("rich:${conversation.targetId}", msg.toJson())
                    bindView.extension.showRich()
                } else {
                    // If there is no recall content or it does not parse as a TextMsg, the handler
                    // returns and the input is left untouched.
                    val originMsg =
                        it.content.recallContent?.toObj(TextMsg::class.java, false)?:return@runOnUiThread
                    originMsg.replyInfo?.let { replyInfo ->
                        bindView.extension.showReply(Msg<Content>().apply {
                            // Missing reply user or message ids become empty strings.
                            senderUserId=replyInfo.userId?:""
                            messageUId=replyInfo.msgId?:""

                            content=TextMsg().apply {
                                // Drops everything up to and including the first ':' and trims, so
                                // "Tom: hello" becomes "hello"; with no colon indexOfFirst gives
                                // -1, plus one is 0, and nothing is dropped.
                                content = replyInfo.replyContent?.drop((replyInfo.replyContent as String).indexOfFirst { it == ':' } + 1)?.trim()?:""
                            }
                        },false)
                    }
                    val editText = bindView.extension.bindView.editText
                    // The length is taken before inserting, so the later cursor position lands at
                    // the end of all the text, e.g. 5 existing plus 10 restored characters gives
                    // 15.
                    val length = editText.text.length
                    val spannable = SpannableString.valueOf(originMsg.content)
                    // mentionedContent is read as a JSON array of objects with start, end and
                    // userId; each range inside the content becomes an AtSpan, other entries are
                    // skipped, and a missing start or end reads as 0.
                    originMsg.additionalInfo?.mentionedContent?.let { json ->
                        json.toJSONArrayOrNull()?.let { array ->
                            array.forEach<JSONObject> { atBlock ->
                                if (atBlock.optInt("start") < originMsg.content.length && atBlock.optInt("end") <= originMsg.content.length) {
                                    spannable.setSpan(
                                        AtSpan(
                                            atBlock.optString("userId"),
                                            1
                                        ), atBlock.optInt("start"), atBlock.optInt("end"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                    }
                    // Inserted at 0, ahead of anything the user had already typed.
                    editText.editableText.insert(0, spannable)
                    editText.setSelection(spannable.length + length)

                    //在光标处插入一个字符再删除
                    editText.editableText.insert(editText.selectionStart, "1")
                    // Removes the character just before the cursor, which is the one just
                    // inserted, so the text ends as it began.
                    editText.editableText.delete(editText.selectionStart - 1, editText.selectionStart)
                }
            }
        }
        // Mentions from an AtEvent are handed to the extension panel on the UI thread.
        conversation.onEvent<AtEvent>(viewLifecycleOwner) {
            runOnUiThread {
                bindView.extension.addAt(it.atList)
            }
        }

    }
}
