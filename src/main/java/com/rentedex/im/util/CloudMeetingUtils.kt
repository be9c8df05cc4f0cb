/*
 * Wraps the meeting requests. createMeeting turns the UI choices into a call type and string start
 * and end times before sending the create request. Two methods pass straight through to
 * IMRequests. startLunchApk formats a time range, fills in the invitation text and hands it, with
 * the link, to joinMeeting, which opens a web view on the top activity.
 */
package com.rentedex.im.util

import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTimePlusDay
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.currentUser
import java.util.Calendar

object CloudMeetingUtils {

    fun createMeeting(
        meetingTitle: String,
        startTime: Long,
        duration: Int,
        voiceOn: Boolean,
        videoOn: Boolean,
        userRoomId: String
    ): FlowAble<NetModel.TencentMeetingInfo> {
        // Maps the two switches to a call type: voice on and video off gives "Voice", and both off
        // gives "Data".
        val initType = when {
            voiceOn && !videoOn -> "Voice"
            videoOn && !voiceOn -> "Video"
            voiceOn && videoOn -> "Telepresence"
            else -> "Data"
        }

        val startTimeRes = startTime.toString()
        // Times are epoch milliseconds sent as strings. A 30-minute meeting starting at T ends at
        // T + 1,800,000. Any duration over 180 minutes takes its end from
        // getTimePlusDay(startTime, 1) instead.
        var endTimeRes = if (duration > 180) {
            getTimePlusDay(startTime, 1).toString()
        } else {
            (startTime + duration * 1000 * 60).toString()
        }
        return IMRequests.createEnterpriseMeeting(meetingTitle, duration, startTimeRes, endTimeRes, initType, userRoomId)
    }

    fun getRoomManagerAndMember(): FlowAble<List<NetModel.MeetingInfo>> {
        return IMRequests.getRoomManager()
    }

    fun getVideoManagerDetails(meetingId: String): FlowAble<NetModel.TencentMeetingInfo> {
        return IMRequests.getVideoManagerDetails(meetingId)
    }

    fun joinMeeting(link: String, shareContent: String) {
        // Without a top activity the call does nothing.
        topActivity?.let {
            startWebView(it, link, shareContent, true)
        }
    }

    fun startLunchApk(
        subject: String,
        shareStartTimes: Long,
        shareEndTimes: Long,
        link: String,
        id: String,
    ) {
        val startDate = Calendar.getInstance().apply {
            timeInMillis = shareStartTimes
        }
        val endDate = Calendar.getInstance().apply {
            timeInMillis = shareEndTimes
        }
        val now = Calendar.getInstance()
        // The start omits the year when it falls in the current year. The end shows only HH:mm
        // when its day of month matches the start's, giving for example "MM-dd HH:mm - HH:mm".
        val meetingTime = StringBuilder().apply {
            append(
                formatDate(
                    startDate.timeInMillis,
                    if (startDate[Calendar.YEAR] == now[Calendar.YEAR]) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm",
                )
            )
            append(" - ")

            append(
                formatDate(
                    endDate.timeInMillis,
                    if (startDate[Calendar.DAY_OF_MONTH] == endDate[Calendar.DAY_OF_MONTH]) "HH:mm" else "MM-dd HH:mm"
                )
            )
        }.toString()
        // The placeholders are filled by plain text replacement, the first with the current user's
        // display name from RongUtile.
        joinMeeting(
            link,
            "%1s邀请你加入腾讯会议\n会议主题：%2s\n会议时间：%3s\n\n点击链接入会，或添加至会议列表：%4s\n\n腾讯会议：%5s\n复制该信息，打开手机腾讯会议即可参与\n"
                .replace(
                    "%1s",
                    RongUtile.getUserInfoSync(currentUser?.id ?: "").i18nName
                )
                .replace("%2s", subject)
                .replace("%3s", meetingTime)
                .replace("%4s", link)
                .replace("%5s", id)
        )
    }
}
