/*
 * Shows one meeting as a clickable card. setData fills the title, time, duration tag and summary,
 * and switches to an empty-summary background and placeholder when there is no summary. A click
 * first notifies the optional listener, then opens MeetingDetailActivity for the bound meeting.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View

import com.rentedex.collie.R
import com.rentedex.collie.ui.meeting.MeetingDetailActivity
import com.rentedex.collie.util.formatTime
import com.rentedex.model.network.MeetingBean

class MeetingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var meeting: MeetingBean? = null
    var contentTv: TextView
    var timeTagTv: TextView
    var titleTv: TextView
    var timeTv: TextView
    val bgLayout: RelativeLayout

    var noContent: View
    init {
        inflate(context, R.layout.item_entrance_meeting, this)
        contentTv = findViewById(R.id.meeting_content)
        timeTagTv = findViewById(R.id.meeting_item_time_tag)
        titleTv = findViewById(R.id.meeting_item_title)
        timeTv = findViewById(R.id.meeting_item_time)
        bgLayout = findViewById(R.id.meeting_item_bg)
        noContent = findViewById(R.id.meeting_item_no_content)
        // The extras come from the meeting last passed to setData; before any such call both are
        // null.
        setOnClickListener {
            listener?.onClick()
            val intent = Intent(context, MeetingDetailActivity::class.java)
            intent.putExtra("id", meeting?.id)
            intent.putExtra("originFlag", meeting?.originFlag)
            context.startActivity(intent)
        }
    }
    /**
     * These run after the init block has found the views, so they hold the layout's original
     * background and placeholder visibility.
     */
    private val defaultBg = bgLayout.background
    private val defaultNoContentVisibility = noContent.visibility
    fun setData(meeting: MeetingBean){
        this.meeting = meeting
        contentTv.text = meeting.summaryText
        // The duration is scaled down by 1000 before formatTime turns it into the tag text.
        timeTagTv.text = (meeting.duration / 1000).formatTime()
        titleTv.text = meeting.title
        timeTv.text = meeting.meetingTime
        if(meeting.summaryText == null || meeting.summaryText?.length == 0){
            bgLayout.setBackgroundResource(R.drawable.meeting_summary_bg_none)
            noContent.visibility = VISIBLE
        } else {
            // Restoring the captured defaults undoes the empty-summary styling when the same item
            // is later given a meeting that has a summary.
            bgLayout.background = defaultBg
            noContent.visibility = defaultNoContentVisibility
        }
    }
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick()
    }
}
