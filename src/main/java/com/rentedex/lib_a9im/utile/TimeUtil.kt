/*
 * Formats timestamps relative to the current date for chat messages and the chat list, tests a
 * daily "HH:mm" window, and formats durations. Each date method compares the timestamp's year,
 * month and day with now through Calendar.getInstance(), so results follow the device's default
 * time zone and locale. The quiet-time check turns both bounds and the current time into
 * comparable values via getTime, handling windows that cross midnight.
 */
package com.rentedex.lib_a9im.utile

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTime
import com.rentedex.lib_a9im.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {

    /**
     * 获取聊天consent msg日期显示格式
     */
    fun getMessageContentFormat(time: Long) : String
    {
        val date = Date(time)
        // 获取数据时间
        val calendar = Calendar.getInstance()
        calendar.time = date
        val msgYear = calendar[Calendar.YEAR]
        val msgMounth = calendar[Calendar.MONTH]
        val msgDay = calendar[Calendar.DAY_OF_MONTH]
        // 获取当前时间
        val calendarNow = Calendar.getInstance()
        val yearn = calendarNow[Calendar.YEAR]
        val mounthn = calendarNow[Calendar.MONTH]
        val dayn = calendarNow[Calendar.DAY_OF_MONTH]
        // Same day shows only the time, the day before shows yesterday plus time, and older dates
        // add month and day or, in another year, the year too.
        return if (yearn == msgYear) {
            if (mounthn == msgMounth) {
                if (msgDay == dayn) { // 今天
                    formatDate(time, "HH:mm")
                } else if (msgDay + 1 == dayn) { // 昨天
                    getAppContext().getString(R.string.common_yesterday) + " " + formatDate(time, "HH:mm")
                } else { // 其他时间 显示月日
                    // The pattern "MM-dd- HH:mm" splits on "-" into three parts, e.g. "03-07-
                    // 14:05" gives "03", "07", " 14:05", the last keeping its leading space before
                    // the time.
                    val times = formatDate(time, "MM-dd- HH:mm").split("-")
                    "${times[0]}${getAppContext().getString(R.string.time_mounth)}${times[1]}${getAppContext().getString(R.string.time_day)}${times[2]}"
                }
            } else {
                val times = formatDate(time, "MM-dd- HH:mm").split("-")
                "${times[0]}${getAppContext().getString(R.string.time_mounth)}${times[1]}${getAppContext().getString(R.string.time_day)}${times[2]}"
            }
        } else {
            // With the year in front, the split yields four parts, e.g. "2023", "03", "07", "
            // 14:05".
            val times = formatDate(time, "yyyy-MM-dd- HH:mm").split("-")
            "${times[0]}${getAppContext().getString(R.string.time_year)}${times[1]}${getAppContext().getString(R.string.time_mounth)}${times[2]}${getAppContext().getString(R.string.time_day)}${times[3]}"
        }
    }

    /**
     * 获取聊天list date显示格式
     */
    fun getMessageListFormat(time: Long): String
    {
        val date = Date(time)
        // 获取数据时间
        val calendar = Calendar.getInstance()
        calendar.time = date
        val msgYear = calendar[Calendar.YEAR]
        val msgMounth = calendar[Calendar.MONTH]
        val msgDay = calendar[Calendar.DAY_OF_MONTH]
        // 获取当前时间
        val calendarNow = Calendar.getInstance()
        val yearn = calendarNow[Calendar.YEAR]
        val mounthn = calendarNow[Calendar.MONTH]
        val dayn = calendarNow[Calendar.DAY_OF_MONTH]
        return if (yearn == msgYear) {
            if (mounthn == msgMounth) {
                if (msgDay == dayn) { // 今天
                    formatDate(time, "HH:mm")
                } else if (msgDay + 1 == dayn) { // 昨天
                    // Unlike the content format, the list shows only the yesterday label without
                    // the time.
                    getAppContext().getString(R.string.common_yesterday)
                } else // 其他时间 显示月日
                {
                    formatDate(time, "MM/dd")
                }
            } else
            {
                formatDate(time, "MM/dd")
            }
        } else {
            formatDate(time, "yyyy/MM/dd")
        }
    }

    /**
     * 当前时间不在开启时间与结束时间之间时返回 true，任一时间为 null 时返回 false
     * @param noDisturbStartTime 开启时间
     * @param noDisturbEndTime 结束时间
     */
    fun isInQuietTime(noDisturbStartTime: String?, noDisturbEndTime: String?): Boolean
    {
        var isQuietTime = false
        if (null != noDisturbStartTime)
        {
            val startTime = getTime(noDisturbStartTime, "HH:mm")
            if (null != noDisturbEndTime)
            {
                val endTime = getTime(noDisturbEndTime, "HH:mm")
                // The current time goes through the same "HH:mm" text round trip, so it is
                // compared at minute precision on the same footing as the two bounds.
                val now = getTime(formatDate(System.currentTimeMillis(), "HH:mm"), "HH:mm")
                // Both bounds are inclusive; when start is later than end the window crosses
                // midnight, e.g. 22:00 to 07:00 contains 23:30, so the result there is false,
                // while 12:00 gives true.
                isQuietTime = !(if (startTime <= endTime) {
                    now in startTime..endTime
                } else {
                    now >= startTime || now <= endTime
                })
            }
        }
        return isQuietTime
    }

    fun millisecondToString(milliseconds: Long): String
    {
        // Sub-second remainders are truncated, e.g. 3,725,999 ms becomes 3725 s.
        var second = milliseconds / 1000
        var mounth = ""
        // The hour prefix appears only for at least one full hour: 3725 s gives "01:" and leaves
        // 125 s, so the result is "01:02:05", while 65 s gives "01:05".
        if (second / 60 / 60 > 0)
        {
            mounth = "${String.format(Locale.getDefault(), "%02d", second / 60 / 60)}:"
            second -= (second / 60 / 60) * 60 * 60
        }

        val minute = second / 60
        return "$mounth${String.format(Locale.getDefault(), "%02d", minute)}:${String.format(Locale.getDefault(), "%02d", second - minute * 60)}"
    }

    /**
     * Returns the epoch milliseconds of today's local midnight as a decimal string.
     */
    fun nowDayZeroMillisecond(): String {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis.toString()
    }

    // application context used for string resources
    private fun getAppContext() = BaseApplication.getAppContext()

}
