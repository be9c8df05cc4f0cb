/*
 * A row view showing an optional time, an optional title and a content text, inflated from
 * item_section_view into itself. Each property setter stores the value and pushes it into its
 * TextView, so setData just assigns title, time and content in that order.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.rentedex.collie.R

class SectionItemView : LinearLayout {

    val timeTv: TextView
    val titleTv: TextView
    val contentTv: TextView

    var title = ""
        set(value) {
            field = value
            // An empty title hides titleTv; a non-empty one only sets its text and leaves its
            // visibility as it is.
            if (value.isEmpty()) {
                titleTv.isVisible = false
            } else {
                titleTv.text = value
            }
        }

    var time = ""
        set(value) {
            field = value
            if (value.isEmpty()) {
                timeTv.isVisible = false
            } else {
                timeTv.text = value
            }
        }

    var content = ""
        set(value) {
            field = value
            contentTv.text = value
        }

    /**
     * Both constructors inflate the same layout before the val TextViews are looked up, because
     * findViewById can only find them once the layout is inflated.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.item_section_view, this)
        timeTv = findViewById(R.id.section_time)
        titleTv = findViewById(R.id.section_title)
        contentTv = findViewById(R.id.section_content)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        inflate(getContext(), R.layout.item_section_view, this)
        timeTv = findViewById(R.id.section_time)
        titleTv = findViewById(R.id.section_title)
        contentTv = findViewById(R.id.section_content)
    }

    fun setData(title: String, time: String, content: String) {
        this.title = title
        this.time = time
        this.content = content
    }

}
