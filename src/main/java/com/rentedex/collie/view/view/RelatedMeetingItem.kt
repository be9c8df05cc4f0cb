/*
 * A selectable row for a related meeting that shows a title and a time and reports its id when
 * tapped. The title and time setters push their text straight into the inflated views. setChecked
 * swaps the container background and the title's color and weight, matching the checked and
 * unchecked looks of RecordTemplateItem.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R

class RelatedMeetingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private lateinit var titleTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var container: LinearLayout
    /**
     * Called with the id property, which stays an empty string unless a caller assigns it before
     * the tap.
     */
    var checkListener: ((String) -> Unit)? = null
    var id = ""
    var title = ""
        set(value) {
            field = value
            titleTv.text = value
        }
    var time = ""
        set(value) {
            field = value
            timeTv.text = value
            // Each assignment also resets the time text color to black60, replacing any color set
            // on the view beforehand.
            timeTv.setTextColor(context.getColor(R.color.black60))
        }
    private var isSelected = false

    init {
        inflate(context, R.layout.item_related_meeting, this)
        container = findViewById(R.id.related_meeting_container)
        titleTv = findViewById(R.id.related_meeting_title)
        timeTv = findViewById(R.id.related_meeting_time)
        // A tap always applies the checked look and never clears it; clearing goes through
        // setChecked(false).
        setOnClickListener {
            isSelected = true
            setChecked(true)
            checkListener?.invoke(id)
        }
    }


    fun setChecked(isChecked: Boolean) {
        isSelected = isChecked
        if (isChecked) {
            container.setBackgroundResource(R.drawable.round_bg_blue_shape)
            titleTv.setTextColor(resources.getColor(R.color.text_blue))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTv.setTypeface(Typeface.create(titleTv.typeface, 600, false))
            } else {
                titleTv.setTypeface(titleTv.typeface, Typeface.BOLD)
            }
        } else {
            container.setBackgroundResource(R.drawable.round_bg_gray)
            titleTv.setTextColor(resources.getColor(R.color.black))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTv.setTypeface(Typeface.create(titleTv.typeface, 400, false))
            } else {
                titleTv.setTypeface(titleTv.typeface, Typeface.NORMAL)
            }
        }
    }

}
