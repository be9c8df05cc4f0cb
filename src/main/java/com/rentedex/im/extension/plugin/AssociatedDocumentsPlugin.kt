/*
 * Adds an associated-documents entry to a conversation's extension panel. A click opens
 * AssociatedDocumentsWebFragment from the view's EventFragment. When that screen returns RESULT_OK
 * with a "params" extra and a conversation was found, the string is parsed into several app
 * messages. Their send flows are combined by FlowAble.line with the argument 100L and observed.
 */
package com.rentedex.im.extension.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.AssociatedDocumentsWebFragment

/**
 * 关联文档
 */
class AssociatedDocumentsPlugin(val icon: Any?) : Plugin {

    override fun onGetTitle(context: Context): String {
        return context.resources.getString(R.string.associated_documents)
    }

    /**
     * When no icon was given, an empty ColorDrawable is returned, so the result is never null.
     */
    override fun onGetIcon(context: Context): Any {
        if (icon != null) {
            return icon
        }
        return ColorDrawable()
    }

    override fun showRed(): Boolean {
        return super.showRed()
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        // The conversation is looked up when the click happens and captured by the result
        // callback.
        val operator = v.findConversation()
        val fragment = v.findFragment()

        (fragment as? EventFragment)?.let { f ->
            AssociatedDocumentsWebFragment.start(f) { resultCode, data ->
                handleDocumentsResult(operator, resultCode, data)
            }
        }
    }

    private fun handleDocumentsResult(operator: ConversationOperator?, resultCode: Int, data: Intent?) {
        // A non-OK code, missing data or missing conversation each mean nothing is sent.
        if (resultCode == Activity.RESULT_OK && data != null && operator != null) {
            data.getStringExtra("params")?.let { params ->
                // 将返回的参数解析为多个 AppMsg 对象
                val msgs = Plugin.parseAppMsgs(params)
                // Creates one send flow per parsed message, in the order they were parsed.
                val subFlows = msgs.map { msg ->
                    operator.send(msg)
                }
                FlowAble.line(subFlows, 100L).observe()
            }
        }
    }
}
