/*
 * Shows a dimmed popup of width w listing a group's pinned messages, one row per message, each
 * built by the addView extension. The constructor wires dismiss to ivShow and the background, and
 * it subscribes to GroupTopMessageEvent on the group conversation found from v. Events with more
 * than one pin rebuild the rows, and fewer close the popup. setData clears and refills the rows
 * and returns this for chaining. Tapping a row sends ScrollMsgEvent to conversation and dismisses,
 * while the close icon passes the message data to operationGroupTopMessage.
 */
package com.rentedex.im.decorate

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.im.data.GroupTopMessageInfo
import com.rentedex.im.event.GroupTopMessageEvent
import com.rentedex.im.event.ScrollMsgEvent
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemPopGroupTopMessageCreateBinding
import com.rentedex.lib_a9im.databinding.PopOptionGroupTopMessageBinding
import com.rentedex.lib_a9im.utile.addView

class OptionGroupTopMessagePop(var v: View, var w: Int, var conversation: RongGroupConversationOperator?) : PopupWindow(v, w, WRAP_CONTENT) {

    /**
     * Copy of the last list given to setData; replaced on every call.
     */
    private val list = arrayListOf<GroupTopMessageInfo>()

    val binding = PopOptionGroupTopMessageBinding.inflate(LayoutInflater.from(v.context))

    init {
        contentView = binding.root
        isOutsideTouchable = true
        // The translucent black background covers the window area behind the rows, acting as the
        // dim layer.
        setBackgroundDrawable(ColorDrawable(v.context.resources.getColor(R.color.black_a45)))
        (v.findActivity() as? EventActivity)?.doOnConfigurationChanged {
            dismiss()
        }
        binding.ivShow.throttleFirstClick {
            dismiss()
        }
        // Forwards to ivShow so both paths share one throttled dismiss handler.
        binding.viewBg.throttleFirstClick {
            binding.ivShow.performClick()
        }
        isFocusable = true
        // Events come from the conversation found through v, while the row actions use the
        // constructor's conversation; both may be null, in which case nothing is subscribed.
        v.findConversation()?.asRongGroup()?.run {
            // Requires v to sit in a view tree with a lifecycle owner; if it has none, the !!
            // throws and construction fails.
            val viewLifecycleOwner = ViewTreeLifecycleOwner.get(v)!!
            val onTopMessage: (GroupTopMessageEvent) -> Unit = {
                if (it.topsInfo.size > 1) {
                    setData(it.topsInfo)
                } else {
                    dismiss()
                }
            }
            // 在Fragment中需等视图创建后再监听置顶消息变化
            val fragment = viewLifecycleOwner as? EventFragment
            // For an EventFragment the subscription waits until its view exists, and it is then
            // bound to that owner's lifecycle.
            if (fragment != null) {
                fragment.doOnViewCreated {
                    onEventInternal(viewLifecycleOwner, GroupTopMessageEvent::class.java) {
                        onTopMessage(it as GroupTopMessageEvent)
                    }
                }
            } else {
                onEventInternal(viewLifecycleOwner, GroupTopMessageEvent::class.java) {
                    onTopMessage(it as GroupTopMessageEvent)
                }
            }
        }
    }

    /**
     * Rows are rebuilt from scratch each time, so repeated calls do not stack duplicates.
     */
    fun setData(array: List<GroupTopMessageInfo>): OptionGroupTopMessagePop {
        list.clear()
        list += array
        binding.recycler.removeAllViews()
        for (info in list) {
            // Entries whose msg is null are skipped, so there can be fewer rows than list entries.
            info.msg?.let { msg ->
                val itemBinding = ItemPopGroupTopMessageCreateBinding.inflate(LayoutInflater.from(v.context))
                // Clears any child views from the freshly inflated container before the message
                // view is added.
                itemBinding.contentContainer.removeAllViewsInLayout()

                // The lambda passed here dismisses the popup, so actions raised from inside the
                // message view also close it.
                val tempView = itemBinding.contentContainer.addView(msg, conversation) {
                    dismiss()
                }

                tempView.throttleFirstClick {
                    // Asks the conversation to scroll to this message, then closes the popup.
                    conversation?.event(ScrollMsgEvent(msg.data))
                    dismiss()
                }

                // Taps on the container padding are forwarded to the message view, so the whole
                // row behaves the same.
                itemBinding.contentContainer.throttleFirstClick {
                    tempView.performClick()
                }

                // Passes the clicked view and message data to the conversation and does not
                // dismiss; the popup only updates when a later GroupTopMessageEvent arrives.
                itemBinding.ivTopClose.throttleFirstClick {
                    conversation?.operationGroupTopMessage(it, msg.data)
                }

                binding.recycler.addView(itemBinding.root)
            }
        }
        return this
    }

}
