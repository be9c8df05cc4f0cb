/*
 * Reorders a backing list in place while the user drags RecyclerView items, and tells the adapter
 * about each step so the drag animates. The datas list must be the same list the adapter reads and
 * must support element replacement, since Collections.swap writes into it. getMovementFlags picks
 * drag directions from the layout manager's orientation and offers no swipe directions. The
 * long-press and swipe switches are read by ItemTouchHelper and can be flipped at runtime. When a
 * drag ends, clearView reports through onClearView whether the last onMove changed the order.
 */
package com.rentedex.lib_a9im.utile

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.util.Collections

open class RecyclerViewSortTouchCallback(
                               private val datas: List<*>,
                               private var isLongPressDragEnabled: Boolean = true,   // 设置是否开启拖拽移动
                               private var isItemSwipeEnabled: Boolean = false)      // 设置是否开启侧滑
    : ItemTouchHelper.Callback() {

    /**
     * Holds the result of the most recent onMove only; it is not reset when a new drag starts.
     */
    private var _isChanged: Boolean = false
    val isChanged: Boolean get() = _isChanged

    /* 拖拽/或离开
    *
    * isChanged  => 发生移动
    * */
    var onClearView: ((recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, isChanged: Boolean) -> Unit)? = null

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    {
        super.clearView(recyclerView, viewHolder)
        // Runs after the default clearView has restored the item view, passing the latest change
        // state.
        onClearView?.invoke(recyclerView, viewHolder, isChanged)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int
    {
        // GridLayoutManager is a LinearLayoutManager subclass, so grids also get only the vertical
        // or the horizontal pair here.
        val dragFlags = when (recyclerView.layoutManager)
        {
            is LinearLayoutManager ->
            {
                if ((recyclerView.layoutManager as LinearLayoutManager).orientation != RecyclerView.HORIZONTAL)
                {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                else
                {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END
                }
            }
            is StaggeredGridLayoutManager ->
            {
                if ((recyclerView.layoutManager as StaggeredGridLayoutManager).orientation != StaggeredGridLayoutManager.HORIZONTAL)
                {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                else
                {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END
                }
            }
            else  -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Swipe flags are always 0, so no swipe direction is offered whatever isItemSwipeEnabled
        // returns.
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * Swiping never changes the data.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
        val toPosition = target.adapterPosition       //得到目标ViewHolder的position
        // Rejects NO_POSITION (-1), equal positions and positions beyond the list, which can occur
        // while the adapter is updating.
        if (fromPosition != toPosition
                && fromPosition >= 0 && toPosition >= 0
                && fromPosition < datas.size && toPosition < datas.size) //防止数组越界
        {
            //交换数据，并更新adapter
            if (fromPosition < toPosition) //A -> B ==> B -> A
            {
                // Moving from 1 to 4 swaps (1,2), (2,3), (3,4): the dragged item lands at 4 and
                // items 2 to 4 shift up by one, keeping the rest in order.
                for (i in fromPosition until toPosition)
                {
                    Collections.swap(datas, i, i + 1)
                }
            }
            else // B -> A ==> A -> B
            {
                var i = fromPosition
                // Moving from 4 to 1 swaps (4,3), (3,2), (2,1), the mirror of the forward case.
                while (i >= toPosition + 1) {
                    Collections.swap(datas, i, i - 1)
                    i--
                }
            }
            _isChanged = true
            //通知移动数据
            recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
            // Returning true tells ItemTouchHelper the holder now sits at the target position.
            return true
        }
        _isChanged = false
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return isItemSwipeEnabled
    }

    override fun isLongPressDragEnabled(): Boolean
    {
        return isLongPressDragEnabled
    }

    fun setLongPressDragEnabled(boolean: Boolean)
    {
        // Takes effect the next time ItemTouchHelper asks isLongPressDragEnabled, i.e. on the next
        // long press.
        isLongPressDragEnabled = boolean
    }

    fun setItemSwipeEnabled(boolean: Boolean)
    {
        isItemSwipeEnabled = boolean
    }

}
