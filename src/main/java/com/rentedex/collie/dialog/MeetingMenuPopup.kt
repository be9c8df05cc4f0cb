/*
 * Shows a dropdown menu of three items under an anchor view and reports taps through onItemClick.
 * Two state properties restyle the views when assigned. isCollect swaps the collect label, icon
 * glyph and icon color. isDownLoading switches the title text, dims and disables item1, disables
 * item3 and greys the delete text and icon. The getters hand the inner views to callers.
 */
package com.rentedex.collie.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.rentedex.collie.R

class MeetingMenuPopup(val context: Context) : PopupWindow(context) {

    private val collectTv: TextView

    private val collectIcon: TextView
    private val titleTv: TextView
    private val item1: ViewGroup
    private val item3: ViewGroup

    private val deleteTv: TextView

    private val deleteIcon: TextView

    /**
     * The initial false is stored without running the setter, so the layout's own collect text and
     * icon show until the first assignment.
     */
    var isCollect: Boolean = false
        set(value) {
            field = value
            collectTv.text = context.getString(if (value) R.string.un_collect else R.string.collect)
            // The icon is a font glyph built from a code point; true picks one code point and
            // false the other.
            collectIcon.text =
                "${String(Character.toChars(if (value) 59041 else 59031))}"
            collectIcon.setTextColor(context.getColor(if (value) R.color.text_blue else R.color.black90))
        }

    /**
     * Assigning false restores full opacity, re-enables both items and turns the delete views back
     * to red. item2 is never changed by this property.
     */
    var isDownLoading: Boolean = false

    set(value) {
        field = value
        if (value) {
            titleTv.text = context.getString(R.string.exporting)
            // item1 is both dimmed to 0.4 and disabled; item3 is only disabled and keeps its
            // opacity.
            item1.alpha = 0.4f
            item1.isEnabled = false
            item3.isEnabled = false

            deleteTv.setTextColor(context.getColor(R.color.black40))
            deleteIcon.setTextColor(context.getColor(R.color.black40))
        }else{
            titleTv.text = context.getString(R.string.export)
            item1.alpha = 1f
            item1.isEnabled = true
            item3.isEnabled = true

            deleteTv.setTextColor(context.getColor(R.color.text_red))
            deleteIcon.setTextColor(context.getColor(R.color.text_red))
        }
    }

    /**
     * Receives 1, 2 or 3 for item1, item2 or item3; the popup does not close itself on a tap.
     */
    var onItemClick: ((Int) -> Unit)? = null

    init {
        val inflate = View.inflate(context, R.layout.meeting_menu_popup, null)
        setContentView(inflate)
        collectTv = inflate.findViewById(R.id.collect_tv)
        collectIcon = inflate.findViewById(R.id.collect_icon)

        titleTv = inflate.findViewById(R.id.tv_title)
        item1 = inflate.findViewById(R.id.item1)
        item3 = inflate.findViewById(R.id.item3)

        deleteTv = inflate.findViewById(R.id.delete_text)
        deleteIcon = inflate.findViewById(R.id.delete_icon)

        item1.setOnClickListener {
            onItemClick?.invoke(1)
        }
        inflate.findViewById<View>(R.id.item2).setOnClickListener {
            onItemClick?.invoke(2)
        }
        item3.setOnClickListener {
            onItemClick?.invoke(3)
        }
        // Sized to its content. With outside touch and focus on, a tap outside closes it, and the
        // transparent background lets the layout draw its own shape.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getCollectTv(): TextView {
        return collectTv
    }

    fun getCollectIcon(): TextView {
        return collectIcon
    }

    fun getTitleTv(): TextView {
        return titleTv
    }

    fun getItem1(): ViewGroup {
        return item1
    }

    fun getItem3(): ViewGroup {
        return item3
    }

    fun getDeleteTv(): TextView {
        return deleteTv
    }

    fun getDeleteIcon(): TextView {
        return deleteIcon
    }

    /**
     * Places the popup directly below the anchor with no offset.
     */
    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
