/*
 * Builds the bar of batch-action buttons shown during multi-select. Each MultiAction in the list
 * gets an equal-width cell holding its icon and title. A tap hands the action the tapped cell and
 * a lambda that reads selectMsgGetter only at that moment, so the owner can set or replace the
 * getter after construction. When the getter is null, the action receives an empty list rather
 * than being skipped.
 */
package com.rentedex.im.extension

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.rightOperator.multi.CollectAction
import com.rentedex.im.rightOperator.multi.DeleteAction
import com.rentedex.im.rightOperator.multi.DownloadAction
import com.rentedex.im.rightOperator.multi.ForwardAction
import com.rentedex.im.rightOperator.multi.MultiAction

/**
 * The bar that replaces the input bar in multi-select: one button per batch action, each acting on
 * the messages that selectMsgGetter returns when it is tapped.
 */
class MultiSelectExtension @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Set by the owner and read lazily on each tap, so the action always gets the selection as it
     * is when tapped.
     */
    var selectMsgGetter: (() -> List<Msg<out Content>>)? = null

    init {
        orientation = HORIZONTAL
        // shown while messages are being selected (BaseConversationFragment.startChoose)
        visibility = GONE
        // The order of this list is the left-to-right order of the buttons. Each cell has width 0
        // and weight 1, so the four actions share the row equally.
        listOf<MultiAction>(ForwardAction(), CollectAction(), DownloadAction(), DeleteAction()).forEach { action ->
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, dp(8), 0, dp(8))
                // The icon is set only when getIcon returns an Int resource id; any other value
                // leaves the image empty at 24x24 dp.
                addView(ImageView(context).apply {
                    (action.getIcon(this) as? Int)?.let { setImageResource(it) }
                }, LayoutParams(dp(24), dp(24)))
                addView(TextView(context).apply { text = action.getTitle(this); textSize = 12f })
                // A null selectMsgGetter gives the action an empty list instead of preventing the
                // click.
                throttleFirstClick { v -> action.onClick(v) { selectMsgGetter?.invoke() ?: emptyList() } }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
