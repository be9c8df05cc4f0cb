/*
 * Base provider for card-style messages. Each bind clears the card root, adds a fresh Box2 that
 * renders the message's card document, and runs checkUpdate right away only if the render callback
 * has already fired or needsUpdate is set. It also registers one CoreBridge cross-event listener
 * per bound root view, stored in boundListeners under that view. A matching
 * "TeamWork.updateAppMessageCard" event re-runs checkUpdate. Recycling a holder unregisters every
 * listener whose view sits inside it.
 */
package com.rentedex.im.provider

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.CardMsg
import com.rentedex.im.msg.Msg
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderCardBinding
import com.rentedex.lib_a9im.provider.card2.Box2
import com.rentedex.lib_view_style.ViewUtils
import org.json.JSONObject

abstract class CardMsgBaseProvider<T : CardMsg> : BaseProvider<CardMsg, ProviderCardBinding>() {
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.run {
            background = context getDrawableSafety R.drawable.card_bg
            setPadding(0,0,0,0)
        }
    }

    /**
     * Holds only the listener from the most recent bind, while boundListeners keeps one listener
     * for each root view.
     */
    var crossEventListener: ((String, JSONObject?) -> Unit)? = null
    /**
     * Keyed by the card root view, so rebinding a reused view replaces its listener instead of
     * stacking a second registration.
     */
    private val boundListeners = HashMap<View, (String, JSONObject?) -> Unit>()
    /**
     * Forces checkUpdate on bind even when rendering has not yet reported completion.
     */
    var needsUpdate = false
    abstract fun checkUpdate(document: JSONObject?,
                             container: View,
                             msg: Msg<CardMsg>,
                             box: Box2)

    /**
     * The listeners registered for views inside this holder are unregistered here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val iterator = boundListeners.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (isInside(entry.key, holder.itemView)) {
                CoreBridge.removeCrossEvent(entry.value)
                iterator.remove()
            }
        }
    }

    /**
     * Walks up the parent chain from view. A view counts as inside itself, and the walk ends when
     * a parent is not a View.
     */
    private fun isInside(view: View, root: View): Boolean {
        var current: Any? = view
        while (current is View) {
            if (current === root) return true
            current = current.parent
        }
        return false
    }

    override fun onBindView(bindView: ProviderCardBinding, msg: Msg<CardMsg>) {
        val contentView = bindView.root
        val contentWidth = ViewUtils.cardMsgWidth

        contentView.layoutParams.width = contentWidth
        // Views are reused, so the Box2 added by an earlier bind must be removed before a new one
        // is added.
        if (contentView.childCount > 0) {
            contentView.removeAllViews()
        }
        val box2 = Box2(contentView.context)
        box2.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView.addView(box2)
        contentView.throttleFirstClick {
            this.onCardClick(msg)
        }
        box2.tag = msg
        box2.setPadding(dpToPx(12), 0, dpToPx(12), 0)
        // Becomes true only if the render callback runs before the check below; a later callback
        // does not trigger checkUpdate.
        var allBoxRendered = false

        if (msg.content.card != null) {
            box2.renderCardMsgContent(msg.content.card!!) {
                allBoxRendered = true
            }
        } else {
            // With no card document, binding counts as finished, and checkUpdate receives a null
            // document.
            allBoxRendered = true
        }

        if (needsUpdate || allBoxRendered) {
            checkUpdate(msg.content.card, contentView, msg, box2)
        }
        bindView.root.let {

            box2.onUpdateCardMsgClick = {
                checkUpdate(msg.content.card, contentView, msg, box2)
            }

            crossEventListener = { event, detail ->
                if (event == "TeamWork.updateAppMessageCard") {
                    // Content must be an AppMsg at this point. Both the source code and the
                    // message id in the event detail must equal this message's values.
                    with(msg.content as AppMsg) {
                        if (detail?.optString("messageSourceCode") == this.messageSourceCode && detail?.optString(
                                "messageId"
                            ) == messageId
                        ) {
                            checkUpdate(msg.content.card, contentView, msg, box2)
                        }
                    }
                }

            }
            crossEventListener?.let {
                // Any listener from a previous bind of this root is unregistered first, so
                // CoreBridge holds one listener per root.
                boundListeners.remove(contentView)?.let { old -> CoreBridge.removeCrossEvent(old) }
                boundListeners[contentView] = it
                CoreBridge.onCrossEvent(it)
            }
        }
    }

    /**
     * Called from the throttled root click. Does nothing here; subclasses override it.
     */
    open fun onCardClick(msg: Msg<CardMsg>) {

    }
}
