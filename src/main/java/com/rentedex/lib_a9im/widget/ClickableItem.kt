/*
 * Shows a row with one label that fills the free width and carries a 25 dp trailing icon, built
 * from the drawable `ic_action_next_item` filtered with `main_fc`. The row is a horizontal
 * LinearLayout with its content centered vertically. All four constructors repeat the same setup.
 * The three that receive an AttributeSet then pass it to `initAttr`. On attach, the row forces its
 * own height to 45 dp, and `setText` returns the item so calls can be chained.
 */
package com.rentedex.lib_a9im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.padding
import com.rentedex.lib_a9im.R

class ClickableItem : LinearLayout {

    /**
     * The only child view. It is created after the superclass constructor has run, so `context` is
     * available here, and every constructor body adds it to the row.
     */
    var tv: TextView = TextView(context)

    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER_VERTICAL
        tv.apply {
            // A width of 0 together with a weight of 1 on the next line makes the label stretch
            // across the whole row. Its end drawable therefore sits at the row's right edge.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).weight = 1f
            gravity = Gravity.CENTER_VERTICAL
            padding(15.dpToPx(), 0)
            addView(this)
        }
        // When the helper returns null, the label simply shows no icon. The bounds must be set by
        // hand because `setCompoundDrawables` draws the drawable at its existing bounds, here 25
        // by 25 dp.
        context.getFilteredDrawable(R.drawable.ic_action_next_item, R.color.main_fc)?.let {
            it.setBounds(0, 0, 25.dpToPx(), 25.dpToPx())
            tv.setCompoundDrawables(null, null, it, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
        tv.apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).weight = 1f
            gravity = Gravity.CENTER_VERTICAL
            padding(15.dpToPx(), 0)
            addView(this)
        }
        context.getFilteredDrawable(R.drawable.ic_action_next_item, R.color.main_fc)?.let {
            it.setBounds(0, 0, 25.dpToPx(), 25.dpToPx())
            tv.setCompoundDrawables(null, null, it, null)
        }
        // Only the constructors that receive attributes make this call. The constructor that takes
        // just a context skips it.
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER_VERTICAL
        tv.apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).weight = 1f
            gravity = Gravity.CENTER_VERTICAL
            padding(15.dpToPx(), 0)
            addView(this)
        }
        context.getFilteredDrawable(R.drawable.ic_action_next_item, R.color.main_fc)?.let {
            it.setBounds(0, 0, 25.dpToPx(), 25.dpToPx())
            tv.setCompoundDrawables(null, null, it, null)
        }
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        gravity = Gravity.CENTER_VERTICAL
        tv.apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).weight = 1f
            gravity = Gravity.CENTER_VERTICAL
            padding(15.dpToPx(), 0)
            addView(this)
        }
        context.getFilteredDrawable(R.drawable.ic_action_next_item, R.color.main_fc)?.let {
            it.setBounds(0, 0, 25.dpToPx(), 25.dpToPx())
            tv.setCompoundDrawables(null, null, it, null)
        }
        initAttr(attrs)
    }

    private fun initAttr(set: AttributeSet) {

    }

    /**
     * Returns the same instance, so `ClickableItem(ctx).setText("Next")` can be used inline.
     */
    fun setText(text: CharSequence): ClickableItem {
        tv.text = text
        return this@ClickableItem
    }

    /**
     * Runs on every attach, so any height set from XML or by the parent is replaced with 45 dp. If
     * the view has no layout params yet, new ones are created with match-parent width.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutParams?.also {
            it.height = 45.dpToPx()
        } ?: run {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 45.dpToPx())
        }
    }
}
