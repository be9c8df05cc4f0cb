/*
 * Custom RelativeLayout that draws a rounded edit badge. It has a white_bg frame, a full-size
 * rounded child filled with interactive_primary, and a 14dp ic_filled_edit icon centred on top.
 * All three constructors repeat the same setup, so any change to the look must be made in each of
 * them. setEditBgColor later recolours only the inner fill.
 */
package com.rentedex.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.rentedex.common.R
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.common.android.setRound

class FilledEditView : RelativeLayout {

    /**
     * Inner fill view; assigned in every constructor and kept so setEditBgColor can reach it.
     */
    private var editBg: ImageView? = null

    constructor(context: Context) : super(context) {
        // The padding leaves a ring of the white_bg background visible around editBg, which fills
        // the space inside it.
        padding(2)
        setBackgroundColor(this.resources.getColor(R.color.white_bg))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Rounds this frame; editBg is rounded with the same value so both outlines match.
        setRound(500f)

        editBg = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setBackgroundColor(this.getColorSafety(R.color.interactive_primary))
            setRound(500f)
        }
        // Added before the icon, so RelativeLayout draws the icon over it.
        addView(editBg)
        val editIv = ImageView(context).apply {
            // The icon size is fixed at 14dp converted to pixels, whatever the view's own size;
            // the two centre rules keep it in the middle of the frame.
            layoutParams = LayoutParams(14.dpToPx(), 14.dpToPx()).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setImageDrawable(this.resources.getDrawable(R.drawable.ic_filled_edit))
        }
        addView(editIv)
    }

    /**
     * Constructor used when inflated from XML; it runs the same setup unchanged.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        padding(2)
        setBackgroundColor(this.resources.getColor(R.color.white_bg))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setRound(500f)

        editBg = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setBackgroundColor(this.getColorSafety(R.color.interactive_primary))
            setRound(500f)
        }
        addView(editBg)
        val editIv = ImageView(context).apply {
            layoutParams = LayoutParams(14.dpToPx(), 14.dpToPx()).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setImageDrawable(this.resources.getDrawable(R.drawable.ic_filled_edit))
        }
        addView(editIv)
    }

    /**
     * Style-aware constructor with the same setup; defStyleAttr goes only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        padding(2)
        setBackgroundColor(this.resources.getColor(R.color.white_bg))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setRound(500f)

        editBg = ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setBackgroundColor(this.getColorSafety(R.color.interactive_primary))
            setRound(500f)
        }
        addView(editBg)
        val editIv = ImageView(context).apply {
            layoutParams = LayoutParams(14.dpToPx(), 14.dpToPx()).apply {
                addRule(CENTER_HORIZONTAL, TRUE)
                addRule(CENTER_VERTICAL, TRUE)
            }
            setImageDrawable(this.resources.getDrawable(R.drawable.ic_filled_edit))
        }
        addView(editIv)
    }

    /**
     * Takes a resolved colour int and applies it to the inner fill only, leaving the white frame
     * and the icon unchanged.
     */
    fun setEditBgColor(color: Int) {
        editBg?.setBackgroundColor(color)
    }

}
