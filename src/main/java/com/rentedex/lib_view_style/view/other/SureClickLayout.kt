/*
 * Pairs a LinearLayout of action buttons (child 0) with a confirm TextView (child 1) inside a
 * SwipeMenuLayout. A SureClickTextView in the row stores itself in view and swaps the container
 * for the confirm button. Tapping the confirm button runs that view's action, restores the
 * container and closes the menu. Closing the menu any other way also restores the container.
 */
package com.rentedex.lib_view_style.view.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.view.SwipeMenuLayout

/**
 * 功能：第一个子视图为按钮容器，第二个子视图为确认按钮
 */
class SureClickLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes){

    /**
     * Set only when child 0 is a LinearLayout; while it stays null, each later child add checks
     * child 0 again.
     */
    var ll : LinearLayout? = null
    var tv : TextView? = null
    /**
     * Written by SureClickTextView before the confirm button is shown; the confirm click does
     * nothing while it is null.
     */
    var view : SureClickTextView? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (ll == null && childCount > 0){
            val cs = getChildAt(0)
            ll = if (cs is LinearLayout) cs else null
        }
        if (tv == null && childCount > 1){
            val cs = getChildAt(1)
            tv = if (cs is TextView) cs else null
            tv?.throttleFirstClick { v ->
                val cs = view
                if (cs != null) {
                    if (cs.action != null) {
                        cs.action?.invoke(cs)
                    }
                    ll?.visibility = View.VISIBLE
                    v.visibility = View.GONE
                    (parent as? SwipeMenuLayout)?.quickClose()
                }
            }
        }
    }

    init {
        // Posted so that parent is attached by the time the close listener is registered.
        post {
            (parent as? SwipeMenuLayout)?.setOnCloseListener {
                tv?.visibility = View.GONE
                ll?.visibility = View.VISIBLE
            }
        }
    }
}
