/*
 * Shows a RecyclerView as a vertical linear list inside a popup window. When dropped down, the
 * popup takes its anchor's width. Whenever scrolling comes to rest with the final adapter item on
 * screen, it calls the overridable onLoadMore hook.
 */
package com.rentedex.common.view

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ModalListPopUp(context: Context, val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    PopupWindow(context) {

    val recyclerView: RecyclerView

    init {
        // Lets the popup take focus for keyboard input, and lets it resize when the soft keyboard
        // appears.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        recyclerView = RecyclerView(context)
        contentView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a scroll that has settled counts. With 20 items, stopping with index 19
                // visible calls onLoadMore, but stopping with index 18 as the last visible item
                // does not.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (lastVisibleItemPosition == adapter.itemCount - 1) {
                    onLoadMore(adapter)
                }
            }
        })

    }

    open fun onLoadMore(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {


    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // A null anchor leaves the width as it was before.
        if (anchor != null) {
            width = anchor.width
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
