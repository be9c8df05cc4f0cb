/*
 * Swaps a RecyclerView for an EmptyView in its parent when the adapter holds exactly fixCount
 * items, and swaps it back once the count differs. The parent and child index are captured on the
 * first data notification, so the list must already sit in a ViewGroup by then. setAdapter moves
 * the observer to the new adapter, and onSwitch runs after each swap.
 */
package com.rentedex.lib_view_style.view.other

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.getString
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.safetyAddView
import com.rentedex.lib_view_style.R
import com.rentedex.lib_view_style.view.inter.EmptyView

class EmptyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Resource id from the noteText attribute; 0 when the attribute is absent.
     */
    private val hintText: Int
    var emptyView: EmptyView = EmptyView.EmptyViewObj()
    lateinit var parentView: ViewGroup
    var index = -1
    private var fixCount = 0
    private var onSwitch:(() -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView)
        hintText = typedArray.getResourceId(R.styleable.EmptyRecyclerView_noteText, 0)
        typedArray.recycle()
        if (hintText != 0) {
            emptyView.setHint(getString(hintText))
        }
    }

    /**
     * Only full changes, insertions and removals trigger the check; moves and item range changes
     * do not.
     */
    private val dataObserver: AdapterDataObserver = object : AdapterDataObserver() {

        private fun handleEmpty() {
            // The first call records the parent and this view's slot in it, so the empty view can
            // take the same position later.
            if (!this@EmptyRecyclerView::parentView.isInitialized) {
                parentView = parent as ViewGroup
                val chindrenCount = parentView.childCount
                for (i in 0 until chindrenCount) {
                    if (parentView.getChildAt(i) == this@EmptyRecyclerView) {
                        index = i
                        break
                    }
                }
            }
            // fixCount lets a list count as empty while it still holds fixed items: with
            // setFixCount(1), an adapter with one item shows the empty view.
            if (adapter?.itemCount == fixCount) {
                // A parent on the empty view means it is already shown, which keeps it from being
                // added twice. The swap is posted to the top activity's UI thread and skipped when
                // there is none.
                if (emptyView.view.parent == null) {
                    getTopActivity()?.runOnUiThread {
                        parentView.removeView(this@EmptyRecyclerView)
                        parentView.safetyAddView(emptyView.view, index)
                        onSwitch?.invoke()
                    }
                }
            } else {
                // A missing parent means the empty swap detached this list, so it goes back into
                // its saved slot.
                if (parent == null) {
                    var mParent = parentView
                    mParent.removeView(emptyView.view)
                    mParent?.apply {
                        safetyAddView(this@EmptyRecyclerView, index)
                    }
                    onSwitch?.invoke()
                }
            }
        }

        override fun onChanged() {
            super.onChanged()
            handleEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            handleEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            handleEmpty()
        }
    }

    fun setFixCount(count: Int) {
        fixCount = count
    }

    fun setOnSwitch(action: () -> Unit) {
        onSwitch = action
    }

    /**
     * Only the current adapter drives the swap; setting an adapter does not itself run the empty
     * check.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = getAdapter()
        oldAdapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
    }
}
