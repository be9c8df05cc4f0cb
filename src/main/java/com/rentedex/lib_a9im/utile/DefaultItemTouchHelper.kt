/*
 * Wraps ItemTouchHelper around a RecyclerViewSortTouchCallback and keeps that callback, so swipe,
 * long-press drag and clear-view handling can be changed after construction by passing each
 * setting straight through to it.
 */
package com.rentedex.lib_a9im.utile

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class DefaultItemTouchHelper: ItemTouchHelper {

    private val callback : RecyclerViewSortTouchCallback

    /**
     * Builds the sort callback from the given list.
     */
    constructor(list:List<*>) : this(RecyclerViewSortTouchCallback(list))

    constructor(callback : RecyclerViewSortTouchCallback) : super(callback) {
        this.callback = callback
    }

    fun setItemSwipeEnabled(enabled: Boolean){
        callback.setItemSwipeEnabled(enabled)
    }

    fun setLongPressDragEnabled(enabled: Boolean){
        callback.setLongPressDragEnabled(enabled)
    }

    fun setOnClearViewCallback(clearViewCallback: (RecyclerView, RecyclerView.ViewHolder, Boolean)->Unit){
        callback.onClearView = clearViewCallback
    }
}
