/*
 * An EditText that passes every selection change, as start and end offsets, to callbacks added
 * through addOnSelectionChangeListener. The callbacks run in the order they were added, after the
 * base class has handled the change.
 */
package com.rentedex.lib_richcontent

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

open class SelectionEditText : EditText {
    private var selectionChangeListeners: ArrayList<((Int, Int) -> Unit)>? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // The list stays null until the first listener is added, so changes made before then reach
        // no one.
        selectionChangeListeners?.forEach {
            it.invoke(selStart, selEnd)
        }
    }


    /**
     * The same lambda added twice is called twice, and there is no way to remove one.
     */
    fun addOnSelectionChangeListener(action: (Int, Int) -> Unit) {
        if (selectionChangeListeners == null) {
            selectionChangeListeners = ArrayList()
        }
        selectionChangeListeners?.run {
            add(action)
        }
    }
}
