/*
 * Base type for every message payload, carrying optional extra, mention, reply and additional
 * info. It also defines summary text and an encode step.
 */
package com.rentedex.im.msg

import android.text.Spannable
import com.rentedex.common.utils.FlowAble
import java.io.Serializable

abstract class Content : Serializable {

    var extra: String? = null
    var additionalInfo: AdditionalInfo? = null
    var mentionedInfo: MsgMentionedInfo? = null
    var replyInfo: ReplyInfo? = null

    open fun encode(): FlowAble<Content> {
        // By default, emits this same object through FlowAble.next.
        return FlowAble.next(this)
    }

    abstract fun getContentSummary(prefix: String = ""): Spannable
    /**
     * Synopsis defaults to the summary with an empty prefix.
     */
    open fun getContentSynopsis(): Spannable = getContentSummary()

    open fun changeConversation(): Boolean = true
}
