/*
 * Inflates a summary layout showing a title and either content text or a no-content placeholder;
 * setData routes both values through the property setters, which update the views.
 */
package com.rentedex.collie.layout

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R

class CommonSummaryView(context: Activity) : LinearLayout(context) {
    var title: String = ""
        set(value) {
            field = value
            titleTv.text = value
        }
    /**
     * An empty string shows the placeholder and hides contentTv; the initial "" does not run this
     * setter, so both views start with the layout's own visibility.
     */
    var content: String = ""
        set(value) {
            field = value
            if (value.isEmpty()) {
                noContentTv.visibility = View.VISIBLE
                contentTv.visibility = View.GONE
            } else {
                noContentTv.visibility = View.GONE
                contentTv.visibility = View.VISIBLE
            }
            contentTv.text = value
        }
    val titleTv: TextView
    val contentTv: TextView
    val noContentTv: TextView

    init {
        inflate(context, R.layout.layout_common_summary, this)
        titleTv = findViewById(R.id.title)
        contentTv = findViewById(R.id.content)
        noContentTv = findViewById(R.id.no_content)
    }

    fun setData(title: String, content: String) {
        this.title = title
        this.content = content
    }
}
