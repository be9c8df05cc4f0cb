/*
 * Renders a cloud-meeting bubble: the subject, the meeting id split into dash-separated groups of
 * three, a start–end time range, and a join button. updateJoinState compares the end time with the
 * clock and switches the button between an ended state (disabled, greyed) and a joinable state. It
 * runs at bind time and again on each click, so a meeting that ended while on screen is refused
 * when tapped. A click launches the meeting through CloudMeetingUtils.
 */
package com.rentedex.im.provider

import android.graphics.Color
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.formatDate
import com.rentedex.im.msg.CloudMeetingMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.CloudMeetingUtils
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderCloudMeetingBinding
import java.util.Calendar

class CloudMeetingMsgProvider : BaseProvider<CloudMeetingMsg, ProviderCloudMeetingBinding>() {
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.setBackgroundResource(R.drawable.rc_ic_bubble_left_shape)
    }

    override fun onBindView(bindView: ProviderCloudMeetingBinding, msg: Msg<CloudMeetingMsg>) {
        bindView.tvTitle.text = msg.content.subject
        msg.content.meetingId?.let { meetingId ->
            bindView.tvID.text = meetingId.chunked(3).mapIndexed { index, s ->
                if (index != meetingId.chunked(3).size - 1) {
                    "$s-"
                } else {
                    "$s"
                }
            }.joinToString("")
        }
        val startCal = Calendar.getInstance().apply { timeInMillis = msg.content.startTime }
        val endCal = Calendar.getInstance().apply { timeInMillis = msg.content.endTime }
        val nowCal = Calendar.getInstance()
        // The year is shown only when the start falls in a different year from now.
        val isDiffSurface = startCal[Calendar.YEAR] != nowCal[Calendar.YEAR]
        // Only day-of-month is compared. A meeting from 09:00 to 11:00 on the same day shows
        // "MM-dd 09:00 - 11:00", while a meeting spanning two days also shows the month and day
        // for the end.
        val isDiffEndCal = startCal[Calendar.DAY_OF_MONTH] != endCal[Calendar.DAY_OF_MONTH]
        bindView.tvTime.text = formatDate(
            startCal.timeInMillis, if (isDiffSurface) {
                "yyyy-MM-dd HH:mm"
            } else {
                "MM-dd HH:mm"
            }
        ) + " - " + formatDate(
            endCal.timeInMillis,
            if (isDiffEndCal) "MM-dd HH:mm" else "HH:mm"
        )
        updateJoinState(endCal, bindView)
        bindView.btJoin.throttleFirstClick {
            // The join link is preferred and the host link is the fallback; if neither has text,
            // the click does nothing.
            var joinUrl=msg.content.joinLink?.blankAsNull() ?: msg.content.hostLink?.blankAsNull() ?: ""
            if(joinUrl.isBlank()){
                return@throttleFirstClick
            }
            // The end time is re-checked at tap time, and the button state is refreshed, before
            // launching.
            if(updateJoinState(endCal, bindView)){
                CloudMeetingUtils.startLunchApk(
                    subject = bindView.tvTitle.text.toString(),
                    shareStartTimes = msg.content.startTime,
                    shareEndTimes = msg.content.endTime,
                    link = joinUrl,
                    id = bindView.tvID.text.toString()
                )
            }
        }
    }

    private fun updateJoinState(endCal: Calendar, bindView: ProviderCloudMeetingBinding):Boolean {
        // An end time equal to now already counts as ended. Returns true only when joining is
        // still allowed.
        return if (endCal.timeInMillis <= System.currentTimeMillis()) {
            bindView.tvJoin.text = BaseApplication.getAppContext().getString(R.string.ended)
            bindView.btJoin.isEnabled = false
            bindView.ivJoin.setColorFilter(Color.parseColor("#C9CDD4"))
            bindView.tvJoin.setTextColor(BaseApplication.getAppContext().getColorSafety(R.color.disabled_medium))
            false
        } else {
            bindView.tvJoin.text = BaseApplication.getAppContext().getString(R.string.join_the_meeting)
            bindView.btJoin.isEnabled = true
            bindView.ivJoin.setColorFilter(Color.parseColor("#131F31"))
            bindView.tvJoin.setTextColor(BaseApplication.getAppContext().getColorSafety(R.color.interactive_secondary))
            true
        }
    }
}
