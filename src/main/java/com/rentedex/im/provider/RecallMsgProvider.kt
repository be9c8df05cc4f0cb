/*
 * Binds a recalled-message row: it shows a summary of the recalled content and decides whether a
 * re-edit button appears. The button is visible only when the recall is under 120000 ms old, was
 * done by the current user on their own message, still has recallContent, and the original type is
 * rich text or plain text. A delayed job posts a RefreshEvent when that window closes, and the job
 * is cancelled if the content view leaves the window. Clicks and refreshes reach the hosting
 * conversation through the companion helpers, which find it from the view.
 */
package com.rentedex.im.provider

import android.view.View
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.delay
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.event.ReEditEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderRecallBinding
import com.rentedex.lib_db.entity.getCurrentUser

/***
 *
 *描述：撤回消息页面
 *
 */

class RecallMsgProvider : BaseProvider<RecallMsg, ProviderRecallBinding>() {

  //position
  var position : Int = 0

  override fun onBindView(
    bindView: ProviderRecallBinding, msg: Msg<RecallMsg>
  ) {
    bindView.content.text = msg.content.getContentSummary()
    //判断时间延迟，设置消息是否可以编辑
    val operator = bindView.root.findConversation()
    // Elapsed milliseconds since the recall, measured from the conversation's deltaNew or from the
    // device clock when no conversation is found; a recall 30000 ms ago gives delta 30000, inside
    // the window.
    val delta = (operator?.deltaNew
      ?: System.currentTimeMillis()) - msg.content.recallTime
    if (delta < 120000L) {
      val findUserById = msg.content.operatorId
      // All three conditions must hold, otherwise the button is hidden; kept recallContent is what
      // a re-edit would restore.
      if (findUserById == getCurrentUser()?.id && msg.sendByMe && msg.content.recallContent != null) {
        // The original type is matched against the msgType in the MsgTag annotation of RichTextMsg
        // and TextMsg, so only those two types can be re-edited.
        if (msg.content.originalObjectName == RichTextMsg::class.java.getAnnotation(
            MsgTag::class.java
          )?.msgType || msg.content.originalObjectName == TextMsg::class.java.getAnnotation(
            MsgTag::class.java
          )?.msgType
        ) {
          bindView.reEdit.visibility = View.VISIBLE
          bindView.reEdit.text = BaseApplication.application.applicationContext.getString(R.string.re_edit,"")
        } else {
          bindView.reEdit.visibility = View.GONE
        }
        // This is scheduled even when the type check hid the button; with delta 30000 it fires
        // after 90000 ms, exactly when the window ends.
        val job = delay(120000L - delta) {
          postRefresh(bindView, msg)
        }
        val content = bindView.content
        // Ties the timer to the view: on detach the pending refresh is cancelled and the listener
        // removes itself.
        content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
          override fun onViewAttachedToWindow(v: View) {

          }

          override fun onViewDetachedFromWindow(v: View) {
            content.removeOnAttachStateChangeListener(this)
            job.cancel()
          }
        })
      } else {
        bindView.reEdit.visibility = View.GONE
      }
    } else {
      bindView.reEdit.visibility = View.GONE
    }
    // The handler is set on every path, including when the button is GONE.
    bindView.reEdit.throttleFirstClick {
      sendReEditEvent(msg, it)
    }
  }

  override fun setBubbleBackground(root: View, msg: Msg<*>) {

  }

  /**
   * Returning true consumes the long press, so no further long-click handling runs for this row.
   */
  override fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
    return true
  }

  companion object {
    /**
     * Posting to the button's queue delays the conversation lookup and event until the view's
     * thread runs it.
     */
    fun postRefresh(bindView: ProviderRecallBinding, msg: Msg<*>) {
      bindView.reEdit.post {
        bindView.root.findConversation()?.event(RefreshEvent(msg))
      }
    }

    /**
     * The content is cast to RecallMsg; if no conversation is found from the clicked view, nothing
     * is sent.
     */
    fun sendReEditEvent(msg: Msg<*>, it: TextView) {
      val conversation = it.findConversation()
      conversation?.event(ReEditEvent((msg.content as RecallMsg)))
    }
  }


}
