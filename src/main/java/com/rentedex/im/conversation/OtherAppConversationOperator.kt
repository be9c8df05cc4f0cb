package com.rentedex.im.conversation

import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.getTopActivity
import com.rentedex.im.fragment.FragmentMsgSecondary
import com.rentedex.im.msg.Msg
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The "OTHER" app conversation that gathers the collapsed (secondary) app conversations. Opening it
 * shows their list instead of a chat.
 */
class OtherAppConversationOperator(targetId: String, type: String) : A9ConversationOperator(targetId, type) {
    companion object {
        // The collapsed app conversations, in list order; A9MessageManager fills it.
        val items: MutableList<ConversationOperator> = CopyOnWriteArrayList()
    }

    override fun startConversationImpl(title: String, conversationOperator: ConversationOperator, msg: Msg<*>?) {
        getTopActivity()?.let { PadBaseActivity.startFragment(it, FragmentMsgSecondary::class.java) }
    }
}
