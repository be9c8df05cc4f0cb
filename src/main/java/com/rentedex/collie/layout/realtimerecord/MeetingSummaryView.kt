/*
 * Shows the meeting duration and paragraph summary text; both views are made visible only when a
 * summary is present, while the base class handles the title and placeholder.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.rentedex.collie.R
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class MeetingSummaryView(context: Context,sc:SummaryContent): BaseGuideView(context,sc) {
    private lateinit var timeTv:TextView
    private lateinit var contentTv:TextView
    override fun getLayoutId(): Int = R.layout.layout_meeting_summary

    override fun initView() {
        timeTv = findViewById(R.id.meeting_time)
        contentTv = findViewById(R.id.meeting_summary_content)
    }

    override fun initData(args: Args) {
        // An empty or missing duration leaves the layout's own time text in place.
        args.meetingDuration?.let {
            if(it.isNotEmpty())
                timeTv.text = args.meetingDuration
        }
        args.paragraphSummary?.let {
            if(it.isNotEmpty()){
                timeTv.visibility = VISIBLE
                contentTv.visibility = VISIBLE
            }
        }
        // Set even when null or empty; visibility is decided above, not here.
        contentTv.text = args.paragraphSummary

    }

    override fun getTitleView(): TextView = findViewById(R.id.meeting_summary_title)

    override fun getNoContentView(): TextView = findViewById(R.id.meeting_summary_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.meeting_summary_svg)

    /**
     * Only the summary decides emptiness, so a duration alone still shows the placeholder.
     */
    override fun isNoData(args: Args): Boolean = args.paragraphSummary.isNullOrEmpty()
}
